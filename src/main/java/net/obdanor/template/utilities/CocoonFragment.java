/*
 * Base fragment with the same helpers as CocoonActivity. onCreateView inflates the layout named by
 * getLayoutResource into rootView and then calls init, so subclasses set up views there and look
 * them up with findViewById. AsyncTasks passed to addParser are cancelled in every onPause, and
 * each dialog show method dismisses the previous dialog of its kind. onError turns a VolleyError
 * into alert text, and setTitle reaches the host only when it is a CocoonActivity.
 */
package net.obdanor.template.utilities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obdanor.template.R;
import net.obdanor.template.network.RequestFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CocoonFragment extends RequestFragment {

    private static final String TAG = "CocoonFragment";
    private List<AsyncTask> parserList;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private boolean isVisible;

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // -1, the default, means the subclass names no layout and the superclass's view is used
        // instead.
        if (getLayoutResource() != -1) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Called on every view creation, including when the view is rebuilt, and always after
        // rootView is set.
        init(savedInstanceState);
        return rootView;
    }

    /**
     * Created lazily; tasks stay in the list after cancel(true) in onPause, and a task cancelled
     * before it finishes never calls its listener.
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
                    parser.cancel(true);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        cancelAllParsers();
    }

    @LayoutRes
    protected int getLayoutResource() {
        // Return your layout resource id
        return -1;
    }

    protected void init(@Nullable Bundle savedInstanceState) {
        // Use instead of onCreateView
    }

    /**
     * Searches rootView so subclasses can look views up as in an activity; returns null before
     * onCreateView.
     */
    protected View findViewById(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Forwards to CocoonActivity.setTitle; with any other host getCocoonActivity throws, and the
     * exception is only logged.
     */
    protected void setTitle(String title) {
        try {
            getCocoonActivity().setTitle(title);
        } catch (CocoonException cocoonException) {
            cocoonException.printStackTrace();
        }
    }

    protected void showAlertDialog(String title, String message, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        // Built on getContext(), so the alert helpers need the fragment to be attached; back
        // presses and outside taps do not close it, only its button does.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, dialogInterface)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithButton(String title, String message, String positiveButtonText, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogInterface)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void showAlertDialogWithTwoButtons(String title, String message, String positiveButtonText, String negativeButtonText, @Nullable DialogInterface.OnClickListener dialogInterface) {
        hideAlertDialog();

        // Only the positive button calls dialogInterface; the negative one just dismisses.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogInterface)
                .setNegativeButton(negativeButtonText, null)
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    protected void hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    protected void showProgressDialog() {
        hideProgressDialog();

        // Replaces any earlier progress dialog, so repeated calls keep one on screen;
        // hideProgressDialog or onError removes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(null);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showProgressDialog(String title) {
        hideProgressDialog();

        progressDialog = new ProgressDialog(getContext());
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

    private CocoonActivity getCocoonActivity() throws CocoonException {
        if (getActivity() instanceof CocoonActivity) {
            return (CocoonActivity) getActivity();
        } else {
            throw new CocoonException("Parent activity should extend CocoonActivity to use this method");
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

        hideProgressDialog();

        String errorMessage = getErrorMessage(volleyError);
        if (errorMessage != null && !errorMessage.isEmpty()) {
            showAlertDialog(null, errorMessage, null);
        }
    }

    /**
     * Examples: NoConnectionError gives no_internet_connection; {"detail":"Bad input"} gives Bad
     * input; {"name":["Required"]} gives Required; a 413 with an HTML body gives File is too
     * large; a 500 with an HTML body gives Error; an error with no response gives null.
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
                // Reached only when the body is not a JSON object, so a 413 with JSON object
                // content is reported from that content.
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
                        // Only the first key from keys() is tried; a non-array value leaves the
                        // message empty for the fallback below.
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

                // An empty detail with no usable field error, or an empty first array element,
                // falls back to an_error_occured.
                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.an_error_occured);
                }

            }
        }
        return errorMessage;
    }
}
