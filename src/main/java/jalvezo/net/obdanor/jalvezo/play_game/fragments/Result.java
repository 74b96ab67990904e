/*
 * Shows the end-of-game result. It reads the total of correct answers and, in time-challenge mode,
 * the remaining time from shared preferences. The mode in the arguments under START_GAME_KEY
 * chooses the share-button color and the next level number, or loads the time, and then the
 * message and score text are chosen from the total. A full score can raise the stored unlocked
 * level by one step. The OK button hands control back to the host through OnExitGame, and the
 * share button sends a plain-text ACTION_SEND intent.
 */
package jalvezo.net.obdanor.jalvezo.play_game.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OnExitGame;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class Result extends CocoonFragment implements View.OnClickListener, OnExitGame {

    private TextView message, messageTimer1, correctedAnswers, totalResultTime;
    private Button shareButton;
    private OnExitGame onExitGame;
    private String checkChoiceLevel;
    /**
     * Stays -1 for time challenge and for unknown modes, so checkAndUnlockNextLevel matches none
     * of its cases and changes nothing.
     */
    private int nextLevel = -1;
    private int totalCorrectedAnswers = 0;
    /**
     * Whole seconds left on the challenge countdown, set only in time-challenge mode.
     */
    private long totalTime = 0;

    public Result() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_result, container, false);
            initViewAndData();
        }
        return rootView;
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    private void initViewAndData() {
        Button ok = rootView.findViewById(R.id.okBackButton);
        shareButton = rootView.findViewById(R.id.share);
        correctedAnswers = rootView.findViewById(R.id.correctedAnswers);
        message = rootView.findViewById(R.id.message);
        messageTimer1 = rootView.findViewById(R.id.messageTimer1);
        totalResultTime = rootView.findViewById(R.id.totalResultTime);
        onExitGame = (OnExitGame) getActivity();
        ok.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //get the total number of the corrected answers
        totalCorrectedAnswers = PrefsUtilities.instance().getIntegerFromPrefs(Constants.GeneralVariables.TOTAL_CORRECTED_ANSWER);
        // Must be set before the two calls below, because both branch on it.
        checkChoiceLevel = getArguments().getString(Constants.GeneralVariables.START_GAME_KEY);
        initBackgroundForShareButton();
        showTheMessagesAtResultScreen();
    }

    /**
     * Unlocks only one step at a time from the expected stored value: 0 to 2, 2 to 3, 3 to 4. For
     * example, finishing level 3 while the stored value is still 0 changes nothing, so levels
     * cannot be skipped and the stored level is never lowered.
     */
    private void checkAndUnlockNextLevel() {
        int unlocked = PrefsUtilities.instance().getIntegerFromPrefs(Constants.GeneralVariables.UNLOCK_LEVEL_KEY);
        if (nextLevel == 2 && unlocked == 0) {
            PrefsUtilities.instance().saveIntegerToPrefs(Constants.GeneralVariables.UNLOCK_LEVEL_KEY, nextLevel);
        } else if (nextLevel == 3 && unlocked == 2) {
            PrefsUtilities.instance().saveIntegerToPrefs(Constants.GeneralVariables.UNLOCK_LEVEL_KEY, nextLevel);
        } else if (nextLevel == 4 && unlocked == 3) {
            PrefsUtilities.instance().saveIntegerToPrefs(Constants.GeneralVariables.UNLOCK_LEVEL_KEY, nextLevel);
        }
    }

    private void initBackgroundForShareButton() {
        switch (checkChoiceLevel) {
            case Constants.GeneralVariables.LEVEL_1:
                shareButton.setBackground(getResources().getDrawable(R.drawable.share_blue));
                nextLevel = 2;
                break;
            case Constants.GeneralVariables.LEVEL_2:
                shareButton.setBackground(getResources().getDrawable(R.drawable.share_green));
                nextLevel = 3;
                break;
            case Constants.GeneralVariables.LEVEL_3:
                shareButton.setBackground(getResources().getDrawable(R.drawable.share_purple));
                nextLevel = 4;
                break;
            case Constants.GeneralVariables.TIME_CHALLENGE:
                shareButton.setBackground(getResources().getDrawable(R.drawable.share_orange));
                // Converts to whole seconds by integer division. For example, 37800 ms gives 37.
                totalTime = PrefsUtilities.instance().getLongFromPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES) / 1000;
                break;
            default:
                break;
        }
    }

    private void showTheMessagesAtResultScreen() {
        if (checkChoiceLevel.equals(Constants.GeneralVariables.TIME_CHALLENGE)) {
            // QuestionAnswer stores 0 when its countdown finishes. Any stored value below 1000 ms
            // also becomes 0 here, so 800 ms left also counts as time up. The score is still
            // shown, but the time fields are hidden.
            if (totalTime == 0) {
                message.setText(R.string.time_is_up);
                correctedAnswers.setText(totalCorrectedAnswers + "/20");
                messageTimer1.setVisibility(View.INVISIBLE);
                totalResultTime.setVisibility(View.INVISIBLE);
            } else {
                resultMessageAndShareTimeChallenge();
            }
        } else {
            resultMessageAndShare();
        }
    }

    private void resultMessageAndShare() {

        // Ranges: 0, then 1 to 19, then any other value up to 20. Only a total above 20 reaches
        // the last branch.
        if (totalCorrectedAnswers == 0) {
            correctedAnswers.setText("0/20");
            message.setText(R.string.try_again);

        } else if (totalCorrectedAnswers > 0 && totalCorrectedAnswers <= 19) {
            correctedAnswers.setText(totalCorrectedAnswers + "/20");
            message.setText(R.string.congratulation);

        } else if (totalCorrectedAnswers <= 20) {
            checkAndUnlockNextLevel();
            correctedAnswers.setText(totalCorrectedAnswers + "/20");
            message.setText(R.string.all_correct);

        } else {
            correctedAnswers.setText("0/20");
            message.setText(R.string.something_wrong);

        }
    }


    private void resultMessageAndShareTimeChallenge() {
        if (totalCorrectedAnswers == 0) {
            messageTimer1.setVisibility(View.INVISIBLE);
            totalResultTime.setVisibility(View.INVISIBLE);
            messageTimer1.setVisibility(View.VISIBLE);
            totalResultTime.setVisibility(View.VISIBLE);
            totalResultTime.setText(totalTime + getString(R.string.second_symbol));
            correctedAnswers.setText("0/20");
            message.setText(R.string.try_again);

        } else if (totalCorrectedAnswers > 0 && totalCorrectedAnswers <= 19) {
            messageTimer1.setVisibility(View.INVISIBLE);
            totalResultTime.setVisibility(View.INVISIBLE);
            messageTimer1.setVisibility(View.VISIBLE);
            totalResultTime.setVisibility(View.VISIBLE);
            totalResultTime.setText(totalTime + getString(R.string.second_symbol));
            correctedAnswers.setText(totalCorrectedAnswers + "/20");
            message.setText(R.string.congratulation);

        } else if (totalCorrectedAnswers <= 20) {
            // Called in time-challenge mode too, but nextLevel is -1 there, so nothing is
            // unlocked.
            checkAndUnlockNextLevel();
            messageTimer1.setVisibility(View.VISIBLE);
            totalResultTime.setVisibility(View.VISIBLE);
            totalResultTime.setText(totalTime + getString(R.string.second_symbol));
            correctedAnswers.setText(totalCorrectedAnswers + "/20");
            message.setText(R.string.all_correct);

        } else {
            correctedAnswers.setText("0/20");
            message.setText(R.string.something_wrong);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okBackButton:
                // Leaving is delegated to the host activity; nothing happens if the host reference
                // is null.
                if (onExitGame != null) onExitGame.onExitCurrentGame();
                break;
            case R.id.share:
                shareProcess();
                break;

            default:
                break;
        }
    }

    private void shareProcess() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is fixed and does not include the score.
        intent.putExtra(Intent.EXTRA_TEXT, "Some text/link here to share!");
        startActivity(intent);
    }

    @Override
    public void onExitCurrentGame() {

    }
}
