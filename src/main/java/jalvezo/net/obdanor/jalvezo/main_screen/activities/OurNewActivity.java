/*
 * Shows one news item, loaded by id through the database session held by JalveZoApplication. The
 * id comes from the "POSITION_FOR_EACH_OUR_NEW" long extra. An AsyncTask on the application's
 * thread pool reads the row, and its main-thread completion fills the action-bar title, an image
 * through Glide, the title and the text. The load starts in onCreate, is cancelled in onPause, and
 * restarts in onResume only if it was cancelled.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.obdanor.template.database.OurNewModel;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.JalveZoApplication;

public class OurNewActivity extends AppCompatActivity {
    private ImageView ourNewImage;
    private TextView ourNewTitle;
    private TextView ourNewText;
    private long ourNewId;
    private AsyncTask<Void , Void , Void> loadOurNewAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_news);
        initDataAndView();
        loadOurNew();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so views are not updated after pausing.
        // onResume loads the item again.
        if(loadOurNewAsyncTask != null){
            loadOurNewAsyncTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the task from onCreate is not cancelled, so no second load starts. A
        // task cancelled by onPause triggers a fresh read.
        if(loadOurNewAsyncTask.isCancelled()){
            loadOurNew();
        }
    }

    private void initDataAndView() {
        ourNewImage = findViewById(R.id.ourNewImage);
        ourNewTitle = findViewById(R.id.ourNewTitle);
        ourNewText = findViewById(R.id.ourNewText);
        // -1 is used when the extra is missing.
        ourNewId = getIntent().getLongExtra("POSITION_FOR_EACH_OUR_NEW" , -1);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadOurNew() {
        loadOurNewAsyncTask = new AsyncTask<Void, Void, Void>() {
            // Written on the worker thread and read in onPostExecute; AsyncTask makes the
            // background result visible to the main thread.
            private OurNewModel ourNewModel;

            @Override
            protected Void doInBackground(Void... voids) {
                // Looks up the row by its primary key off the main thread, because the database
                // read may block.
                ourNewModel = JalveZoApplication.getInstance()
                        .getDaoSession().getOurNewModelDao().load(ourNewId);
                return null;
            }

            // views may only be touched on the main thread
            @Override
            protected void onPostExecute(Void result) {
                getSupportActionBar().setTitle(ourNewModel.getTitleOurNew());
                // Glide ties the request to this activity's lifecycle, so the request stops when
                // the activity is destroyed.
                Glide.with(OurNewActivity.this).load(ourNewModel.getImageOurNew())
                                                .into(ourNewImage);
                ourNewTitle.setText(ourNewModel.getTitleOurNew());
                ourNewText.setText(ourNewModel.getTextOurNew());
            }
        }.executeOnExecutor(JalveZoApplication.getInstance().getThreadPoolExecutor());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case android.R.id.home:
                // The home arrow acts as back.
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
