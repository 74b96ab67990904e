/*
 * Shows one multiple-choice question taken from the parcelable in the arguments and reports the
 * outcome to the host activity through OnStartGame. The correct answer and the three wrong answers
 * go into a map. How many of them are non-empty (four, three or two, checked in that order)
 * decides how many buttons receive shuffled answers; the unused buttons are greyed out and
 * disabled. A tap compares the button text with the correct answer, disables all buttons and
 * updates the running count of correct answers in preferences. It then calls startGame(1) to go on
 * or startGame(2) to end the game. In time-challenge mode, a countdown shares its remaining time
 * through the same preferences key across questions and ends the game when it reaches zero.
 */
package jalvezo.net.obdanor.jalvezo.play_game.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.QuestionModels;
import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OnStartGame;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class QuestionAnswer extends CocoonFragment implements OnStartGame, View.OnClickListener {

    private Button answer1_Button;
    private Button answer2_Button;
    private Button answer3_Button;
    private Button answer4_Button;
    private TextView timer;
    private TextView messageTimer;

    /**
     * The host activity cast to OnStartGame. In this file, startGame(1) requests the next question
     * and startGame(2) ends the game.
     */
    private OnStartGame onStartGame;
    private Iterator<Map.Entry<String, String>> iterator;
    private String answer_1;
    private String answer_2;
    private String answer_3;
    private String answer_4;
    private String question;
    private TextView questionTextView;

    private List<String> shuffledAnswersList = new ArrayList<>();
    /**
     * Keyed by the four constant names, so the correct answer can still be found by value after
     * the displayed order is shuffled.
     */
    private HashMap<String, String> answersHashMap = new HashMap<>();

    private static final String CORRECT_ANSWER_HASH_MAP_KEY = "correct";
    private static final String WRONG_ANSWER_1_HASH_MAP_KEY = "wrong_1";
    private static final String WRONG_ANSWER_2_HASH_MAP_KEY = "wrong_2";
    private static final String WRONG_ANSWER_3_HASH_MAP_KEY = "wrong_3";
    private long remainTime;
    private CountDownTimer countDownTimer;
    private boolean isCountDownTimerStarted = false;
    /**
     * Loaded from preferences rather than starting at zero, so the total carries over from one
     * question fragment to the next. Reaching 20 ends the game.
     */
    private int countCorrectedAnswer = 0;

    public QuestionAnswer() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_answer_questions, container, false);
            initViewAndData();
        }
        // Runs on every view creation, even when rootView is reused, so the map is refilled and
        // the list is rebuilt each time.
        initQuestionsAndAnswersOnButtons();
        return rootView;
    }

    private void initViewAndData() {
        answer1_Button = rootView.findViewById(R.id.answer_1_button);
        answer2_Button = rootView.findViewById(R.id.answer_2_button);
        answer3_Button = rootView.findViewById(R.id.answer_3_button);
        answer4_Button = rootView.findViewById(R.id.answer_4_button);
        messageTimer = rootView.findViewById(R.id.messageTimer);
        questionTextView = rootView.findViewById(R.id.question1TextView);
        timer = rootView.findViewById(R.id.timer);
        isTimeChallengeGame();
        // Obtained once with rootView. answeredButton checks it for null before use.
        onStartGame = (OnStartGame) getActivity();
        answer1_Button.setOnClickListener(this);
        answer2_Button.setOnClickListener(this);
        answer3_Button.setOnClickListener(this);
        answer4_Button.setOnClickListener(this);

        //get the correct answers count
        countCorrectedAnswer = PrefsUtilities.instance().getIntegerFromPrefs(Constants.GeneralVariables.TOTAL_CORRECTED_ANSWER);
    }

    private void isTimeChallengeGame() {
        // getString is dereferenced directly, so the arguments must contain START_GAME_KEY.
        if (getArguments().getString(Constants.GeneralVariables.START_GAME_KEY).equals(Constants.GeneralVariables.TIME_CHALLENGE)) {
            // The timer exists only in this mode, and cancelCountDown, onPause and onResume check
            // for this mode before touching it. onResume builds and starts it from the saved time.
            messageTimer.setVisibility(View.VISIBLE);
            timer.setVisibility(View.VISIBLE);
        }
    }

    private void initQuestionsAndAnswersOnButtons() {

        //initialize the data and make arrayList for answers and questions
        QuestionModels questionModels = getArguments().getParcelable(Constants.GeneralVariables.QUESTION_AND_ANSWER_KEY);
        question = questionModels != null ? questionModels.getQuestion() : null;
        answer_1 = questionModels != null ? questionModels.getCorrectAnswer() : null;
        answer_2 = questionModels != null ? questionModels.getWrongAnswer1() : null;
        answer_3 = questionModels != null ? questionModels.getWrongAnswer2() : null;
        answer_4 = questionModels != null ? questionModels.getWrongAnswer3() : null;

        // answer_1 always holds the correct answer. Repeated puts overwrite the same four keys, so
        // the map never holds more than four entries.
        answersHashMap.put(CORRECT_ANSWER_HASH_MAP_KEY, answer_1);
        answersHashMap.put(WRONG_ANSWER_1_HASH_MAP_KEY, answer_2);
        answersHashMap.put(WRONG_ANSWER_2_HASH_MAP_KEY, answer_3);
        answersHashMap.put(WRONG_ANSWER_3_HASH_MAP_KEY, answer_4);

        // The list is a field, and this method can run again on a reused view. Without clearing,
        // the answers from an earlier run would build up in the list.
        shuffledAnswersList.clear();
        // A layout whose gaps are not at the end, for example wrong_1 empty but wrong_2 filled,
        // matches none of the three checks and leaves the buttons untouched.
        if (checkForEmptyAnswerForFour()) {
            getHashMapValueIntoList();
            setShuffledDataOnButton();

        } else if (checkForEmptyAnswerForThree()) {
            getHashMapValueIntoList();
            setShuffledDataOnButton();

        } else if (checkForEmptyAnswerForTwo()) {
            getHashMapValueIntoList();
            setShuffledDataOnButton();
        }
    }

    /**
     * Collects only the non-empty values, so the list size equals the number of filled answers.
     * For example, with wrong_3 empty the list has three entries, which is exactly the number
     * setShuffledDataOnButton reads.
     */
    private void getHashMapValueIntoList() {
        //collect the non-empty answers and shuffle them
        Set<Map.Entry<String, String>> set = answersHashMap.entrySet();
        iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!entry.getValue().isEmpty()) {
                shuffledAnswersList.add(entry.getValue());
            }
        }
        Collections.shuffle(shuffledAnswersList);
        Collections.shuffle(shuffledAnswersList);
        Collections.shuffle(shuffledAnswersList);
    }

    /**
     * Repeats the same three checks as the caller, so each branch reads only the list indices that
     * its answer count guarantees to exist.
     */
    private void setShuffledDataOnButton() {
        if (checkForEmptyAnswerForFour()) {
            questionTextView.setText(question);
            answer1_Button.setText(shuffledAnswersList.get(0));
            answer2_Button.setText(shuffledAnswersList.get(1));
            answer3_Button.setText(shuffledAnswersList.get(2));
            answer4_Button.setText(shuffledAnswersList.get(3));

        } else if (checkForEmptyAnswerForThree()) {
            questionTextView.setText(question);
            answer1_Button.setText(shuffledAnswersList.get(0));
            answer2_Button.setText(shuffledAnswersList.get(1));
            answer3_Button.setText(shuffledAnswersList.get(2));
            // answer_4 is empty in this branch, so the fourth button shows no text. It is marked
            // as unused and disabled so it cannot be tapped.
            answer4_Button.setText(answer_4);
            answer4_Button.setBackground(getResources().getDrawable(R.drawable.no_answer));
            answer4_Button.setEnabled(false);

        } else if (checkForEmptyAnswerForTwo()) {
            questionTextView.setText(question);
            answer1_Button.setText(shuffledAnswersList.get(0));
            answer2_Button.setText(shuffledAnswersList.get(1));
            answer3_Button.setText(answer_3);
            answer4_Button.setText(answer_4);
            answer3_Button.setBackground(getResources().getDrawable(R.drawable.no_answer));
            answer4_Button.setBackground(getResources().getDrawable(R.drawable.no_answer));
            answer3_Button.setEnabled(false);
            answer4_Button.setEnabled(false);
        }
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void startGame(int startGame) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_1_button:
                answeredButton(answer1_Button);
                break;
            case R.id.answer_2_button:
                answeredButton(answer2_Button);
                break;
            case R.id.answer_3_button:
                answeredButton(answer3_Button);
                break;
            case R.id.answer_4_button:
                answeredButton(answer4_Button);
                break;
            default:
                break;
        }
    }

    private void answeredButton(Button answerButton) {
        if (onStartGame != null) {
            //chek for correct answer
            boolean isCorrect = checkForCorrectedAnswer(answerButton);
            // checkForCorrectedAnswer has already incremented the count at this point. For
            // example, a count of 19 followed by a correct tap becomes 20, so the game ends with
            // startGame(2) even though the answer was right.
            if (countCorrectedAnswer == 20 || !isCorrect) {
                onStartGame.startGame(2);
            } else {
                //go to next question
                onStartGame.startGame(1);
            }
        }
    }

    private boolean checkForCorrectedAnswer(Button answerButton) {
        boolean isCorrectAnswered;
        // The match is by text, so any button whose text equals the correct answer's string counts
        // as correct.
        if (answerButton.getText().toString().equals(answersHashMap.get(CORRECT_ANSWER_HASH_MAP_KEY))) {
            //set the background of the correct answer
            answerButton.setBackground(getResources().getDrawable(R.drawable.correct_answer));
            // All four buttons are disabled so a second tap on the same question cannot score
            // again or trigger another startGame.
            afterAnsweredDisableTheButtons();

            //store the counts of the correct answers
            countCorrectedAnswer++;
            // Persisted right away so the next question fragment and the Result screen read the
            // updated total.
            PrefsUtilities.instance().saveIntegerToPrefs(Constants.GeneralVariables.TOTAL_CORRECTED_ANSWER, countCorrectedAnswer);
            isCorrectAnswered = true;

        } else {
            //set the background of the wrong answer
            answerButton.setBackground(getResources().getDrawable(R.drawable.wrong_answer));
            afterAnsweredDisableTheButtons();

            // Only a wrong answer stops the countdown here; after a correct answer it keeps
            // running until onPause.
            cancelCountDown();
            isCorrectAnswered = false;
        }
        return isCorrectAnswered;
    }

    private void afterAnsweredDisableTheButtons() {
        answer1_Button.setEnabled(false);
        answer2_Button.setEnabled(false);
        answer3_Button.setEnabled(false);
        answer4_Button.setEnabled(false);
    }

    /**
     * Each check calls isEmpty on every value, so all four map entries must be non-null before it
     * runs.
     */
    private boolean checkForEmptyAnswerForFour() {
        return !answersHashMap.get(CORRECT_ANSWER_HASH_MAP_KEY).isEmpty() && !answersHashMap.get(WRONG_ANSWER_1_HASH_MAP_KEY).isEmpty()
                && !answersHashMap.get(WRONG_ANSWER_2_HASH_MAP_KEY).isEmpty() && !answersHashMap.get(WRONG_ANSWER_3_HASH_MAP_KEY).isEmpty();
    }

    private boolean checkForEmptyAnswerForThree() {
        return !answersHashMap.get(CORRECT_ANSWER_HASH_MAP_KEY).isEmpty() && !answersHashMap.get(WRONG_ANSWER_1_HASH_MAP_KEY).isEmpty()
                && !answersHashMap.get(WRONG_ANSWER_2_HASH_MAP_KEY).isEmpty() && answersHashMap.get(WRONG_ANSWER_3_HASH_MAP_KEY).isEmpty();
    }

    private boolean checkForEmptyAnswerForTwo() {
        return !answersHashMap.get(CORRECT_ANSWER_HASH_MAP_KEY).isEmpty() && !answersHashMap.get(WRONG_ANSWER_1_HASH_MAP_KEY).isEmpty()
                && answersHashMap.get(WRONG_ANSWER_2_HASH_MAP_KEY).isEmpty() && answersHashMap.get(WRONG_ANSWER_3_HASH_MAP_KEY).isEmpty();
    }


    /**
     * Only builds the timer; onResume calls start. The flag is set first so that cancelCountDown
     * knows a timer object exists.
     */
    private void countDownTimer() {
        isCountDownTimerStarted = true;
        countDownTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;
                //save remaining time
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, millisUntilFinished);
                // Integer division drops the fraction. For example, 45300 ms shows as 45 followed
                // by the second symbol.
                timer.setText(millisUntilFinished / 1000 + getString(R.string.second_symbol));
            }

            @Override
            public void onFinish() {
                timer.setText("0" + getString(R.string.second_symbol));
                // Stores 0 so the Result screen, which reads this key, can tell that the time ran
                // out.
                remainTime = 0L;
                //save remaining time
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, 0L);
                // Running out of time ends the game the same way a wrong answer does.
                onStartGame.startGame(2);
            }
        };
    }

    //region Lifecycle Methods
    private void cancelCountDown() {
        // The flag is true only after countDownTimer() has created the object, so the cancel call
        // has a timer to act on.
        if (isCountDownTimerStarted && getArguments().getString(Constants.GeneralVariables.START_GAME_KEY).equals(Constants.GeneralVariables.TIME_CHALLENGE))
            countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (getArguments().getString(Constants.GeneralVariables.START_GAME_KEY).equals(Constants.GeneralVariables.TIME_CHALLENGE)) {
            // Saves before cancelling, so the next question's onResume continues from this value.
            PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, remainTime);
            cancelCountDown();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getArguments().getString(Constants.GeneralVariables.START_GAME_KEY).equals(Constants.GeneralVariables.TIME_CHALLENGE)) {
            remainTime = PrefsUtilities.instance().getLongFromPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES);
            // Each resume builds a fresh timer from the saved value. Because every question
            // fragment uses the same key, one countdown effectively runs across the whole
            // challenge.
            countDownTimer();
            countDownTimer.start();
        }
        super.onResume();
    }
    //endregion
}
