/*
 * Shows a splash layout, then after one second opens MainActivity and finishes itself. The delayed
 * jump is posted on every resume and withdrawn on pause, so leaving early cancels it, and coming
 * back restarts the full second.
 */
package jalvezo.net.obdanor.jalvezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import net.obdanor.template.utilities.CocoonActivity;

import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;

public class Launcher extends CocoonActivity {
    private Handler launcher_handler;
    private Runnable launcher_runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        launcher_process();
    }
    private void launcher_process() {
        launcher_handler = new Handler();
        // The runnable is stored while it is being posted so that onPause can remove that same
        // instance, since removeCallbacks matches by reference.
        launcher_handler.postDelayed(launcher_runnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Launcher.this , MainActivity.class));
                // Finishing drops the splash from the back stack, so back from MainActivity does
                // not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(launcher_handler != null){
            launcher_handler.removeCallbacks(launcher_runnable);
        }

    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }
}
