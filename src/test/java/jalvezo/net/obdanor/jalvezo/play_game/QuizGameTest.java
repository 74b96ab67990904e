/*
 * Robolectric tests that drive the quiz from MainActivity into PlayGameActivity through the
 * TestApp helpers. They cover the question table loaded at start, the level buttons gated by the
 * saved unlock stage, a game's twenty questions and its answer buttons, the result screen and
 * unlocking, leaving with or without a confirmation dialog, and keeping the game across a stop or
 * a recreate. Most tests call startMain first, so the table MainActivity fills is in place before
 * any question is read. The clock is moved with idle, and after each answer the tests wait 1000 ms
 * before checking the next screen.
 */
package jalvezo.net.obdanor.jalvezo.play_game;

import static jalvezo.net.obdanor.jalvezo.TestApp.answer;
import static jalvezo.net.obdanor.jalvezo.TestApp.answerRight;
import static jalvezo.net.obdanor.jalvezo.TestApp.idle;
import static jalvezo.net.obdanor.jalvezo.TestApp.play;
import static jalvezo.net.obdanor.jalvezo.TestApp.question;
import static jalvezo.net.obdanor.jalvezo.TestApp.shown;
import static jalvezo.net.obdanor.jalvezo.TestApp.startMain;
import static jalvezo.net.obdanor.jalvezo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.QuestionModels;
import net.obdanor.template.database.QuestionModelsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jalvezo.net.obdanor.jalvezo.JalveZoApplication;
import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;
import jalvezo.net.obdanor.jalvezo.play_game.activity.PlayGameActivity;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.QuestionAnswer;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.Result;

@RunWith(RobolectricTestRunner.class)
public class QuizGameTest {

    /**
     * Looked up through the application on each call rather than kept in a field, so it reaches
     * the question table of the application running the current test.
     */
    private QuestionModelsDao dao() {
        return JalveZoApplication.getInstance().getDaoSession().getQuestionModelsDao();
    }

    /** MainActivity replaces the question table with the quiz file's questions, at least 20 a level. */
    @Test
    public void mainActivityLoadsTheQuizFile() throws Exception {
        // The row goes in before MainActivity starts, so the null load below shows the old rows
        // were dropped, not just added to.
        dao().insert(new QuestionModels(999L, "old?", "a", "b", "", "", 1));
        startMain(0);
        assertNull(dao().load(999L));
        // Each graded level needs at least 20 rows because one game draws 20 different questions
        // of its level.
        for (int level = 1; level <= 3; level++) {
            assertTrue(dao().queryBuilder().where(QuestionModelsDao.Properties.DifficultyLevel.eq(level)).count() >= 20);
        }
    }

    /** The Play tab enables the later levels by the saved unlock stage; each button sends its level. */
    @Test
    public void chooseLevelFollowsTheUnlockStage() throws Exception {
        // Level 1 is left out here; it is checked below as enabled at every stage.
        int[] buttons = {R.id.level2, R.id.level3, R.id.timeChallenge};
        // The row index is the stage and the columns follow buttons: stages 0 and 1 enable none,
        // stage 2 enables level 2, stage 3 adds level 3 and stage 4 adds the time challenge.
        boolean[][] enabled = {{false, false, false}, {false, false, false}, {true, false, false}, {true, true, false}, {true, true, true}};
        for (int stage = 0; stage <= 4; stage++) {
            // A fresh MainActivity for each stage, because the buttons are checked on an activity
            // set up with that stage.
            MainActivity main = startMain(stage).get();
            for (int i = 0; i < buttons.length; i++) {
                assertEquals("stage " + stage, enabled[stage][i], main.findViewById(buttons[i]).isEnabled());
            }
            assertTrue(main.findViewById(R.id.level1).isEnabled());
        }
        // Stage 4 enables every button, so each click below can start a game.
        MainActivity main = startMain(4).get();
        // Each pair is the level extra and the difficulty extra expected for the button at the
        // same index in all. The time challenge sends difficulty 0 and the card game sends 5.
        String[][] sent = {{"level_1", "1"}, {"level_2", "2"}, {"level_3", "3"}, {"time_challenge", "0"}, {"card_game", "5"}};
        int[] all = {R.id.level1, R.id.level2, R.id.level3, R.id.timeChallenge, R.id.card_game_button};
        for (int i = 0; i < all.length; i++) {
            main.findViewById(all[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PlayGameActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sent[i][0], intent.getStringExtra("level"));
            // The default of -1 makes a missing extra fail, where 0 would match the time
            // challenge.
            assertEquals(Integer.parseInt(sent[i][1]), intent.getIntExtra("difficulty", -1));
        }
    }

    /** Start shows "1/20" and the question's answers; a right answer goes on, a wrong one ends the game. */
    @Test
    public void playingALevel() throws Exception {
        PlayGameActivity game = play(startMain(0).get(), R.id.level2).get();
        assertEquals("Level 2", text(game, R.id.titleLevel));
        // After one right answer the counter reads 2/20, so it shows the number of the question on
        // screen, not the right answers so far.
        answerRight(game, 1);
        assertEquals("2/20", text(game, R.id.numberOfAnswer));
        QuestionModels question = question(game);
        assertEquals(2, question.getDifficultyLevel());
        assertEquals(question.getQuestion(), ((TextView) shown(game).getView().findViewById(R.id.question1TextView)).getText().toString());
        // Only enabled buttons count, because empty answer slots stay on screen but disabled.
        Set<String> shownAnswers = new HashSet<>();
        for (int id : new int[]{R.id.answer_1_button, R.id.answer_2_button, R.id.answer_3_button, R.id.answer_4_button}) {
            Button button = shown(game).getView().findViewById(id);
            if (button.isEnabled()) {
                shownAnswers.add(button.getText().toString());
            }
        }
        // Comparing sets ignores the order of the buttons; empty strings stand for missing wrong
        // answers and are dropped.
        Set<String> answers = new HashSet<>(Arrays.asList(question.getCorrectAnswer(), question.getWrongAnswer1(), question.getWrongAnswer2(), question.getWrongAnswer3()));
        answers.remove("");
        assertEquals(answers, shownAnswers);

        // false gives a wrong answer, and the first wrong answer ends the game.
        answer(game, false).performClick();
        // The switch to the result screen happens after a delay, so the clock is moved past it
        // first.
        idle(1000);
        assertTrue(shown(game) instanceof Result);
        // The score counts the right answers before the wrong one, here 1 of 20, and a partly
        // right game gets the congratulation message rather than all_correct.
        assertEquals("1/20", text(game, R.id.correctedAnswers));
        assertEquals(game.getString(R.string.congratulation), text(game, R.id.message));
    }

    /** A game draws 20 distinct questions of its level in random order; the time challenge draws from all levels. */
    @Test
    public void gamesDrawTwentyRandomQuestionsOfTheirLevel() throws Exception {
        // Started only so that the question table is filled; the activity itself is not used.
        startMain(0);
        List<QuestionModels> first = QuestionModels.getRandomQuestionsAndAnswers(1);
        Set<Long> ids = new HashSet<>();
        for (QuestionModels question : first) {
            assertEquals(1, question.getDifficultyLevel());
            ids.add(question.getId());
        }
        // A set of 20 ids means 20 different questions came back; a repeat among 20 would shrink
        // it.
        assertEquals(20, ids.size());
        // A second draw of level 1 must differ from the first, which shows the choice or order is
        // random.
        assertNotEquals(first, QuestionModels.getRandomQuestionsAndAnswers(1));
        Set<Integer> levels = new HashSet<>();
        // Difficulty 0 is the value the time challenge button sends.
        for (QuestionModels question : QuestionModels.getRandomQuestionsAndAnswers(0)) {
            levels.add(question.getDifficultyLevel());
        }
        // More than one level among the questions drawn shows this draw is not limited to a single
        // level.
        assertTrue(levels.size() > 1);
    }

    /** Questions with three or two answers grey out and disable the empty slots. */
    @Test
    public void emptyAnswerSlotsAreDisabled() throws Exception {
        MainActivity main = startMain(0).get();
        // The table is cleared after MainActivity has loaded it, so the game can only draw these
        // two level 1 questions.
        dao().deleteAll();
        // Question 1 has three answers and question 2 has two; the empty strings are the missing
        // wrong answers.
        dao().insert(new QuestionModels(1L, "Three?", "a", "b", "c", "", 1));
        dao().insert(new QuestionModels(2L, "Two?", "a", "b", "", "", 1));
        PlayGameActivity game = play(main, R.id.level1).get();
        // With no answers given the game is on its first question, and which of the two it is
        // depends on the random draw.
        answerRight(game, 0);
        // empty is the number of blank slots: 1 for the three answer question and 2 for the two
        // answer one, whose second wrong answer is empty.
        int empty = question(game).getWrongAnswer2().isEmpty() ? 2 : 1;
        Button[] buttons = {shown(game).getView().findViewById(R.id.answer_3_button), shown(game).getView().findViewById(R.id.answer_4_button)};
        for (int i = 0; i < 2; i++) {
            // Blank slots come last: 2 - empty is 1 or 0, so with empty 1 only the fourth button
            // is blank and with empty 2 both are.
            boolean isEmpty = i >= 2 - empty;
            assertEquals(!isEmpty, buttons[i].isEnabled());
            if (isEmpty) {
                assertEquals("", buttons[i].getText().toString());
                // getCreatedFromResId gives the drawable resource the background was loaded from.
                assertEquals(R.drawable.no_answer, shadowOf(buttons[i].getBackground()).getCreatedFromResId());
            }
        }
    }

    /** 20 right answers end the game at 20/20 and unlock the next level, which the Play tab then shows. */
    @Test
    public void twentyRightAnswersUnlockTheNextLevel() throws Exception {
        MainActivity main = startMain(0).get();
        PlayGameActivity game = play(main, R.id.level1).get();
        // Twenty right answers with no wrong one carry the game through to the result screen.
        answerRight(game, 20);
        assertTrue(shown(game) instanceof Result);
        assertEquals("20/20", text(game, R.id.correctedAnswers));
        assertEquals(game.getString(R.string.all_correct), text(game, R.id.message));
        // Winning level 1 from stage 0 saves 2, the stage at which the Play tab enables level 2 in
        // the table above.
        assertEquals(2, PrefsUtilities.instance().getIntegerFromPrefs("unlock_level"));

        game.findViewById(R.id.share).performClick();
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The OK button both starts MainActivity and finishes the game.
        game.findViewById(R.id.okBackButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // A new MainActivity reads the saved stage, so level 2 is enabled on it.
        assertTrue(org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.level2).isEnabled());
    }

    /** Unlocking goes one step at a time: level 2 won from stage 0 unlocks nothing. */
    @Test
    public void unlockingSkipsNoStage() throws Exception {
        startMain(0);
        // Stage 2 is saved before this MainActivity is built, so it is set up with level 2
        // enabled.
        PrefsUtilities.instance().saveIntegerToPrefs("unlock_level", 2);
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stage is then set back to 0, so the level 2 game is won from stage 0.
        PrefsUtilities.instance().saveIntegerToPrefs("unlock_level", 0);
        PlayGameActivity game = play(main, R.id.level2).get();
        answerRight(game, 20);
        assertEquals("20/20", text(game, R.id.correctedAnswers));
        // The saved stage stays 0 rather than jumping to a later stage.
        assertEquals(0, PrefsUtilities.instance().getIntegerFromPrefs("unlock_level"));
    }

    /** The exit button and Back ask first: No stays, Yes returns to MainActivity; on the result they leave at once. */
    @Test
    public void leavingAGameAsksFirst() throws Exception {
        PlayGameActivity game = play(startMain(0).get(), R.id.level1).get();
        // With no answers given, the game is on its first question when the exit button is
        // pressed.
        answerRight(game, 0);
        game.findViewById(R.id.exitButtonFromGame).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is No.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Queued work is run before the dialog is checked as closed.
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        // No queued intent means No did not start MainActivity.
        assertNull(shadowOf(game).getNextStartedActivity());

        // Back opens a confirmation too, and its positive button is Yes.
        game.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested with a bit mask because other flags may be set as
        // well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());

        // A second game is played so that its result screen can be reached.
        game = play(startMain(0).get(), R.id.level1).get();
        answerRight(game, 0);
        answer(game, false).performClick();
        idle(1000);
        // The reset clears the first game's dialogs, so the null check below sees only a dialog
        // opened by Back on the result.
        ShadowDialog.reset();
        game.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(game.isFinishing());
    }

    /** Leaving the app within the 900 ms after an answer shows the next question on return. */
    @Test
    public void leavingRightAfterAnAnswerShowsTheNextQuestionOnReturn() throws Exception {
        ActivityController<PlayGameActivity> controller = play(startMain(0).get(), R.id.level1);
        // One right answer leads to question 2, and the next right answer starts the delay before
        // question 3.
        answerRight(controller.get(), 1);
        answer(controller.get(), true).performClick();
        // The activity is paused, saved and stopped within that delay, before the next question
        // shows.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The clock runs past the delay while the activity is stopped.
        idle(1000);
        controller.start().resume();
        // 3/20 shows the answer given before leaving was counted and the next question is on
        // screen.
        assertEquals("3/20", text(controller.get(), R.id.numberOfAnswer));
        assertTrue(shown(controller.get()) instanceof QuestionAnswer);
    }

    /** Turning the device mid-game keeps the questions, the current one and the screen. */
    @Test
    public void turningTheDeviceKeepsTheGame() throws Exception {
        ActivityController<PlayGameActivity> controller = play(startMain(0).get(), R.id.level1);
        // Two right answers put the game on question 3.
        answerRight(controller.get(), 2);
        QuestionModels before = question(controller.get());
        // recreate runs the whole destroy and create path of a configuration change.
        controller.recreate();
        idle(1000);
        PlayGameActivity game = controller.get();
        assertTrue(shown(game) instanceof QuestionAnswer);
        // The same id shows the question list was kept, not drawn again.
        assertEquals(before.getId(), question(game).getId());
        assertEquals("3/20", text(game, R.id.numberOfAnswer));
        // Answering after the recreate checks that the game still moves on, to 4/20.
        answer(game, true).performClick();
        idle(1000);
        assertEquals("4/20", text(game, R.id.numberOfAnswer));
    }
}
