/*
 * Runs a pausable countdown for a card game round from a single start/pause button, keeping the
 * remaining milliseconds in shared preferences under one key so the count survives leaving the
 * screen. onClick either builds and starts a CountDownTimer from remainTime or cancels it. Each
 * tick writes the remaining time to preferences and to the label. When the count ends, the stored
 * time is reset to 120000 ms, the button is restored, and a notification sound and vibration are
 * triggered; a Handler stops the sound three seconds later. onPause saves the time and cancels the
 * timer, and onResume reloads it.
 */
package jalvezo.net.obdanor.jalvezo.play_game.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class CardGameTimerFragment extends CocoonFragment implements View.OnClickListener {

    private TextView timer_card_play;
    private Button start_card_game_timer;
    /**
     * Remaining milliseconds of the round. It is loaded from preferences at setup and in onResume,
     * overwritten on each tick, and set back to 120000 when the count finishes.
     */
    private long remainTime;
    /**
     * True while the count runs. It decides whether a button press pauses or starts the count, and
     * whether onResume restarts the timer.
     */
    private boolean isRun = false;
    private CountDownTimer countDownTimer;
    private Ringtone ringtone;
    private Handler handler;
    /**
     * Kept in a field so onPause can remove the pending ringtone stop that stopAlarm posted.
     */
    private Runnable runnable;

    public CardGameTimerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so views are looked up and the listener
        // is attached only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_card_game_timer, container, false);
            initViewAndData();
        }
        return rootView;
    }


    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    private void initViewAndData() {
        timer_card_play = rootView.findViewById(R.id.timer_card_play);
        start_card_game_timer = rootView.findViewById(R.id.start_card_game);
        start_card_game_timer.setOnClickListener(this);
        // Starts from whatever remaining time was last saved, so a round paused earlier continues
        // where it stopped.
        remainTime = PrefsUtilities.instance().getLongFromPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES);
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_card_game:
                if (!isRun) {
                    countDownTimer();
                    start_card_game_timer.setText(getString(R.string.pause_timer));
                    start_card_game_timer.setBackground(getResources().getDrawable(R.drawable.pause_card_game_button));
                    isRun = true;
                } else {
                    // Cancelling leaves remainTime at the last tick's value, so the next start
                    // resumes from there. For example, pausing after the tick at 95000 starts the
                    // next timer at 95000, not at 120000.
                    countDownTimer.cancel();
                    start_card_game_timer.setText(getString(R.string.start_timer));
                    start_card_game_timer.setBackground(getResources().getDrawable(R.drawable.share_green));
                    isRun = false;
                }
                break;

            default:
                break;

        }
    }

    private void countDownTimer() {
        // A new timer is created on every start and replaces the previous reference, so pause and
        // onPause cancel only the latest one. It ticks every 1000 ms.
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The time is stored on every tick, so the value saved in preferences is never
                // more than about one second stale.
                remainTime = millisUntilFinished;
                //save remaining time
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, millisUntilFinished);

                timer_card_play.setText(convertMillisecondToMinute(remainTime));
            }

            @Override
            public void onFinish() {
                timer_card_play.setText(convertMillisecondToMinute(0));
                // The label shows 00:00 now; the reset value of 120000 appears as 02:00 the next
                // time onResume refreshes the label.
                remainTime = 120000L;
                //save remaining time
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, remainTime);
                start_card_game_timer.setText(getString(R.string.start_timer));
                start_card_game_timer.setBackground(getResources().getDrawable(R.drawable.share_green));
                isRun = false;
                notifyTimerFinished();
            }
        }.start();
    }

    //Method to notify once the timer has finished counting
    private void notifyTimerFinished() {
        // Plays the default notification sound and vibrates for 500 ms.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getActivity().getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
        // Stored in a field so the delayed runnable in stopAlarm can stop this same ringtone.
        ringtone = RingtoneManager.getRingtone(getActivity(), notification);
        ringtone.play();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
        }
        stopAlarm();
    }

    //stop alarm after 3 seconds
    private void stopAlarm() {
        // Assigns the runnable field while posting, so onPause can remove this callback before it
        // fires.
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                if (ringtone != null) ringtone.stop();
            }
        }, 3000L);
    }

    //Method to convert millisecond to minutes
    @SuppressLint("DefaultLocale")
    private String convertMillisecondToMinute(long millisecond) {
        // Whole minutes, then the leftover seconds. For example, 95000 ms gives toMinutes 1 and
        // toSeconds 95, so the seconds part is 95 - 60 = 35 and the text is "01:35".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisecond),
                TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)));
    }

    //region Lifecycle Methods
    private void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saves before cancelling, so the last known time is stored even if no further tick
        // happens.
        PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, remainTime);
        cancelCountDown();
        if (handler != null) handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        remainTime = PrefsUtilities.instance().getLongFromPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES);
        // Goes on from the saved time, and only when the count was running.
        if (isRun) countDownTimer();
        // The label is refreshed even when the count is not running, so a paused or reset time is
        // still shown.
        timer_card_play.setText(convertMillisecondToMinute(remainTime));
        super.onResume();
    }
    //endregion
}
