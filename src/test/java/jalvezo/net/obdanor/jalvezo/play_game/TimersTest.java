/*
 * Robolectric tests for the timed parts of PlayGameActivity. They cover the time challenge
 * countdown and how its end shows on the result screen, and the card game timer with its Start and
 * Pause button, its sound and vibration at zero, and its run across leaving the screen. The clock
 * is moved with idle, so each check follows a known number of milliseconds. startTimeChallenge is
 * the shared setup for the time challenge tests.
 */
package jalvezo.net.obdanor.jalvezo.play_game;

import static jalvezo.net.obdanor.jalvezo.TestApp.answer;
import static jalvezo.net.obdanor.jalvezo.TestApp.answerRight;
import static jalvezo.net.obdanor.jalvezo.TestApp.idle;
import static jalvezo.net.obdanor.jalvezo.TestApp.play;
import static jalvezo.net.obdanor.jalvezo.TestApp.shown;
import static jalvezo.net.obdanor.jalvezo.TestApp.startMain;
import static jalvezo.net.obdanor.jalvezo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.obdanor.template.caching.PrefsUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.play_game.activity.PlayGameActivity;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.CardGameTimerFragment;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.Result;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    /**
     * Starts at stage 4 so that the time challenge button is enabled, checks the title and, with
     * no answers given, leaves the game on its first question.
     */
    private PlayGameActivity startTimeChallenge() throws Exception {
        PlayGameActivity game = play(startMain(4).get(), R.id.timeChallenge).get();
        assertEquals(game.getString(R.string.time_challenge), text(game, R.id.titleLevel));
        answerRight(game, 0);
        return game;
    }

    /** The time challenge counts 190 s down in seconds; running out ends it with "time is up" and no time row. */
    @Test
    public void timeChallengeRunsOut() throws Exception {
        PlayGameActivity game = startTimeChallenge();
        TextView timer = shown(game).getView().findViewById(R.id.timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The timer text is whole seconds with an s suffix, such as 190s, so removing the s leaves
        // the number.
        int seconds = Integer.parseInt(timer.getText().toString().replace("s", ""));
        // The range from 188 to 190 allows for time spent while the game was set up.
        assertTrue("shows " + seconds, seconds >= 188 && seconds <= 190);
        idle(2000);
        // Two idle seconds take exactly 2 off the display, so it counts down in whole seconds.
        assertEquals((seconds - 2) + "s", timer.getText().toString());
        // 190 s more is past any value the timer could show, so the countdown must have ended.
        idle(190000);
        assertTrue(shown(game) instanceof Result);
        assertEquals(game.getString(R.string.time_is_up), text(game, R.id.message));
        // When time ran out, both the label and the value of the time row are hidden.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.messageTimer1).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.totalResultTime).getVisibility());
    }

    /** A time challenge that ends on an answer shows the seconds left. */
    @Test
    public void timeChallengeEndingOnAnAnswerShowsTheSecondsLeft() throws Exception {
        PlayGameActivity game = startTimeChallenge();
        // 10 s pass before the first answer is given.
        idle(10000);
        answer(game, true).performClick();
        idle(1000);
        // The wrong answer ends the game with one right answer.
        answer(game, false).performClick();
        idle(1000);
        assertEquals("1/20", text(game, R.id.correctedAnswers));
        assertEquals(View.VISIBLE, game.findViewById(R.id.totalResultTime).getVisibility());
        int secondsLeft = Integer.parseInt(text(game, R.id.totalResultTime).replace("s", ""));
        // The range allows for the seconds used before and between the answers.
        assertTrue("left " + secondsLeft, secondsLeft >= 178 && secondsLeft <= 180);
    }

    /** 20 right answers in the time challenge show all correct with the time, and unlock nothing. */
    @Test
    public void timeChallengeAllRight() throws Exception {
        PlayGameActivity game = startTimeChallenge();
        // Each answer is followed by 1 s of idle so the next question is on screen before the next
        // click.
        for (int i = 0; i < 20; i++) {
            answer(game, true).performClick();
            idle(1000);
        }
        assertEquals("20/20", text(game, R.id.correctedAnswers));
        assertEquals(game.getString(R.string.all_correct), text(game, R.id.message));
        assertEquals(View.VISIBLE, game.findViewById(R.id.totalResultTime).getVisibility());
        // The stage stays at 4, the value the game was started with.
        assertEquals(4, PrefsUtilities.instance().getIntegerFromPrefs("unlock_level"));
    }

    /** The card timer: 02:00, Start and Pause, and at 00:00 a new 02:00 round, the sound for 3 s and a 500 ms vibration. */
    @Test
    public void cardGameTimer() throws Exception {
        PlayGameActivity game = play(startMain(0).get(), R.id.card_game_button).get();
        assertEquals(game.getString(R.string.card_timer_toolbar), text(game, R.id.titleGame));
        // The card game screen has no question text and no counter.
        assertFalse(game.findViewById(R.id.question1TextView).isShown());
        assertFalse(game.findViewById(R.id.numberOfAnswer).isShown());
        assertEquals("02:00", text(game, R.id.timer_card_play));
        Button start = game.findViewById(R.id.start_card_game);
        start.performClick();
        assertEquals(game.getString(R.string.pause_timer), start.getText().toString());
        // After 1.5 s, 118.5 s are left and the display drops the part second, so it shows 01:58,
        // not 01:59.
        idle(1500);
        assertEquals("01:58", text(game, R.id.timer_card_play));
        start.performClick();
        assertEquals(game.getString(R.string.start_timer), start.getText().toString());
        // While paused, the display stays at 01:58 through 5 s.
        idle(5000);
        assertEquals("01:58", text(game, R.id.timer_card_play));

        // A notification sound with a 5000 ms media entry and a ring volume above zero are set up
        // so the ringtone can play in the test.
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(game.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        start.performClick();
        // 120 s covers the 118.5 s left on the timer.
        idle(120000);
        assertEquals("00:00", text(game, R.id.timer_card_play));
        assertEquals(game.getString(R.string.start_timer), start.getText().toString());
        // ringtone is a private field of CardGameTimerFragment, read by reflection from the
        // fragment on screen.
        Field field = CardGameTimerFragment.class.getDeclaredField("ringtone");
        field.setAccessible(true);
        Ringtone ringtone = (Ringtone) field.get(shown(game));
        assertTrue(ringtone.isPlaying());
        assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The sound stops after 3 s, although its media lasts 5 s.
        idle(3000);
        assertFalse(ringtone.isPlaying());
        // Starting again runs a fresh 02:00 round, which shows 01:58 after 1.5 s.
        start.performClick();
        idle(1500);
        assertEquals("01:58", text(game, R.id.timer_card_play));
    }

    /** Leaving the card timer's screen and coming back goes on from the time left, only if it was running. */
    @Test
    public void cardGameTimerGoesOnAfterLeavingTheScreen() throws Exception {
        ActivityController<PlayGameActivity> controller = play(startMain(0).get(), R.id.card_game_button);
        Button start = controller.get().findViewById(R.id.start_card_game);
        start.performClick();
        // 10.5 s run before leaving, which leaves 109.5 s.
        idle(10500);
        controller.pause().stop();
        // 20 s pass while the activity is stopped, yet it shows 01:49 on return, so the time away
        // is not counted.
        idle(20000);
        controller.start().resume();
        assertEquals("01:49", text(controller.get(), R.id.timer_card_play));
        idle(1500);
        // 1.5 s more takes 109.5 s down to 108 s, shown as 01:48.
        assertEquals("01:48", text(controller.get(), R.id.timer_card_play));

        // This click pauses the timer before leaving, so coming back must not restart it.
        start.performClick();
        controller.pause().stop();
        controller.start().resume();
        idle(5000);
        assertEquals("01:48", text(controller.get(), R.id.timer_card_play));
    }
}
