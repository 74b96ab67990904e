/*
 * Base activity that caps the system font scale at 1.0, installs a default Calligraphy font and
 * gives subclasses shared dialog, background-task and error helpers. Font scale is clamped in
 * onCreate and again in onResume, so a setting changed while paused is caught. AsyncTasks
 * registered with addParser are cancelled in onPause. Each show method dismisses the previous
 * dialog of its kind, and onError turns a VolleyError into alert text through getErrorMessage.
 */
package net.obdanor.template.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obdanor.template.R;
import net.obdanor.template.network.RequestActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class CocoonActivity extends RequestActivity {

    /**
     * Created on the first addParser call; entries stay in the list after being cancelled, so each
     * onPause cancels every task ever added.
     */
    private List<AsyncTask> parserList;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    /**
     * mCanExit is true only for BACK_PRESS_EXIT_DELAY milliseconds (1500) after a first call to
     * doubleBackPressExit; mHandler posts the reset.
     */
    private Handler mHandler = new Handler();
    private boolean mCanExit = false;
    private static final long BACK_PRESS_EXIT_DELAY = 1500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For example a fontScale of 1.3 becomes 1.0, while 0.85 is left as is; the change is
        // written back to the resources.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        initCalligraphy();
    }

    /**
     * The font path and attribute only reach views because attachBaseContext wraps the context
     * with CalligraphyContextWrapper.
     */
    private void initCalligraphy() {
        // Remove this in case custom font not used
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-SemiBold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        adjustFontScale(getResources().getConfiguration());
    }

    /**
     * Sets scaledDensity to fontScale times density so text stops scaling above normal: with
     * density 2.0 and fontScale 1.3 it goes from 2.6 to 2.0. On API 17 and later the configuration
     * goes to createConfigurationContext, before that straight into the base context's resources.
     */
    private void adjustFontScale(Configuration configuration) {

        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(configuration);
            } else {
                getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            }

        }
    }

    public void setTitle(String title) {
        // If action bar is required
    }

    /**
     * Subclasses return the id of the view hosting their fragments; the default -1 makes
     * getCurrentFragment return null without asking the fragment manager.
     */
    @IdRes
    public int getContainerViewId() {
        // The container id where fragments will be attached
        return -1;
    }

    @Nullable
    protected Fragment getCurrentFragment() {
        return getContainerViewId() == -1 ? null : getSupportFragmentManager().findFragmentById(getContainerViewId());
    }

    /**
     * Register each AsyncTask started for this screen so onPause can stop it; null entries are
     * accepted and skipped when cancelling.
     */
    protected void addParser(AsyncTask parser) {
        if (parserList == null) {
            parserList = new ArrayList<>();
        }

        parserList.add(parser);
    }

    private void cancelAllParsers() {
        if (parserList != null) {
            for (AsyncTask parser : parserList) {
                if (parser != null) {
                    // cancel(true) may interrupt the worker, and AsyncTask then skips
                    // onPostExecute, so parser listeners do not run after the pause.
                    parser.cancel(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelAllParsers();
    }

    protected void showAlertDialog(String title, String message, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, dialogInterface)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithButton(String title, String message, String positiveButtonText, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogInterface)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    /**
     * The negative button has no listener and only dismisses; dialogInterface runs for the
     * positive button alone.
     */
    protected void showAlertDialogWithTwoButtons(String title, String message, String positiveButtonText, String negativeButtonText, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogInterface)
                .setNegativeButton(negativeButtonText, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onError(VolleyError volleyError) {

        hideProgressDialog();

        String errorMessage = getErrorMessage(volleyError);
        if (errorMessage != null && !errorMessage.isEmpty()) {
            showAlertDialog(null, errorMessage, null);
        }
    }

    protected void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    protected void showProgressDialog() {
        hideProgressDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showProgressDialog(String title) {
        hideProgressDialog();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns no_internet_connection for NoConnectionError and null when there is no response
     * body. Otherwise the body is read as JSON: an object gives its detail, else the first element
     * of its first key's array; an array gives its first element. Empty text becomes
     * an_error_occured, and a body that is neither gives Error.
     */
    public String getErrorMessage(VolleyError volleyError) {
        String errorMessage = null;
        if (volleyError instanceof NoConnectionError) {
            errorMessage = getString(R.string.no_internet_connection);
        } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Log.d("Error message", " : " + new String(volleyError.networkResponse.data));
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            try {
                jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
            } catch (JSONException ex) {
                ex.printStackTrace();
                // Checked only when object parsing fails, so a 413 carrying a JSON object is
                // reported from its contents instead of File is too large.
                if (volleyError.networkResponse.statusCode == 413) {
                    return "File is too large";
                }
            }
            try {
                jsonArray = new JSONArray(new String(volleyError.networkResponse.data));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (jsonObject == null && jsonArray == null) {
                errorMessage = "Error";
            } else {
                if (jsonObject != null) {
                    errorMessage = jsonObject.optString("detail");
                    if (errorMessage.isEmpty()) {

                        // Fall back to the first error of the first field
                        Iterator<String> iterator = jsonObject.keys();
                        // Only the first key from keys() is tried; if its value is not an array
                        // the message stays empty and the generic string below is used.
                        if (iterator.hasNext()) {
                            String fieldName = iterator.next();
                            JSONArray fieldError = jsonObject.optJSONArray(fieldName);
                            if (fieldError != null) {
                                errorMessage = fieldError.optString(0);
                            }
                        }
                    }
                } else {
                    errorMessage = jsonArray.optString(0);
                }

                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.an_error_occured);
                }

            }
        }
        return errorMessage;
    }

    /**
     * The first call shows a toast and arms mCanExit; a second call within 1500 ms sends the task
     * to the back. Once the delay passes the flag resets, so a press after 2 s starts over with
     * the toast.
     */
    protected void doubleBackPressExit() {

        if (mCanExit) {
            // Move the task to back so that the app does not get destroyed
            moveTaskToBack(true);
        } else {
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            mCanExit = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanExit = false;
                }
            }, BACK_PRESS_EXIT_DELAY);
        }
    }
}
