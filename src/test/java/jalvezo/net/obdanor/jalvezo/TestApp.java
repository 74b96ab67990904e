package jalvezo.net.obdanor.jalvezo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.QuestionModels;
import net.obdanor.template.database.QuestionModelsDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;
import jalvezo.net.obdanor.jalvezo.play_game.activity.PlayGameActivity;

/** Drives the app as a user would, for the tests. */
public final class TestApp {
    private static final int[] ANSWER_BUTTONS = {R.id.answer_1_button, R.id.answer_2_button, R.id.answer_3_button, R.id.answer_4_button};

    private TestApp() {
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves the unlock stage, then starts MainActivity and waits until it has parsed the quiz file. */
    public static ActivityController<MainActivity> startMain(int unlockStage) throws Exception {
        PrefsUtilities.instance().clearPreferences();
        PrefsUtilities.instance().saveIntegerToPrefs("unlock_level", unlockStage);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        QuestionModelsDao dao = JalveZoApplication.getInstance().getDaoSession().getQuestionModelsDao();
        ThreadPoolExecutor executor = JalveZoApplication.getInstance().getThreadPoolExecutor();
        for (int i = 0; i < 1000 && (dao.count() != quizSize() || executor.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The number of questions in the shipped quiz file. */
    public static int quizSize() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("JalveZoQuiz.xml")) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("<question_model>").length - 1;
        }
    }

    /** Clicks a button of the Play tab and starts the game it asks for. */
    public static ActivityController<PlayGameActivity> play(MainActivity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PlayGameActivity.class, intent).setup();
    }

    public static Fragment shown(PlayGameActivity game) {
        return game.getSupportFragmentManager().findFragmentById(R.id.answer_question_fragment);
    }

    public static QuestionModels question(PlayGameActivity game) {
        return shown(game).getArguments().getParcelable("question");
    }

    /** The enabled answer button that holds the right answer, or a wrong one. */
    public static Button answer(PlayGameActivity game, boolean right) {
        for (int id : ANSWER_BUTTONS) {
            Button button = shown(game).getView().findViewById(id);
            if (button.isEnabled() && button.getText().toString().equals(question(game).getCorrectAnswer()) == right) {
                return button;
            }
        }
        throw new AssertionError("no such answer");
    }

    /** Presses Start, then answers the given number of questions right, waiting for each next screen. */
    public static void answerRight(PlayGameActivity game, int count) {
        game.findViewById(R.id.start_game_button).performClick();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < count; i++) {
            answer(game, true).performClick();
            idle(1000);
        }
    }

    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
