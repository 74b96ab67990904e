/*
 * A fragment that shows the title for the chosen game mode and, when its button is pressed, asks
 * the host activity to start the game. The mode string comes from the fragment arguments. Views
 * are inflated and wired only when rootView is null, while the title switch runs on every
 * onCreateView. Wiring the views resets the stored correct-answer count to zero. Choosing the time
 * challenge stores a starting remaining time.
 */
package jalvezo.net.obdanor.jalvezo.play_game.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OnStartGame;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class StartGame extends CocoonFragment implements View.OnClickListener, OnStartGame {
    private Button start_game;
    private TextView levelTitle;
    private String titleLevelText;
    private OnStartGame onStartGame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView skips inflation and wiring, so the answer count is not reset again
        // when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_start_game, container, false);
            initViewAndData();
        }
        // Runs on each view creation, so a time-challenge fragment rewrites the stored remaining
        // time every time its view is created.
        initTitleLevelAtStartGame();
        return rootView;
    }

    private void initViewAndData() {
        start_game = rootView.findViewById(R.id.start_game_button);
        levelTitle = rootView.findViewById(R.id.titleLevel);

        // The fragment must be created with arguments holding this key, because the switch on
        // titleLevelText throws if the string is null.
        titleLevelText = getArguments().getString(Constants.GeneralVariables.START_GAME_KEY);

        start_game.setOnClickListener(this);
        // The host activity must implement OnStartGame or this cast throws ClassCastException.
        onStartGame = (OnStartGame) getActivity();
        PrefsUtilities.instance().saveIntegerToPrefs(Constants.GeneralVariables.TOTAL_CORRECTED_ANSWER,0);
    }

    private void initTitleLevelAtStartGame() {
        switch (titleLevelText) {
            case Constants.GeneralVariables.TIME_CHALLENGE:
                levelTitle.setText(getText(R.string.time_challenge));
                // Only the time challenge seeds the remaining time; level modes leave whatever
                // value is already stored.
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES, 190000L);
                break;
            case Constants.GeneralVariables.LEVEL_1:
                levelTitle.setText(getText(R.string.level_1));
                break;
            case Constants.GeneralVariables.LEVEL_2:
                levelTitle.setText(getText(R.string.level_2));
                break;
            case Constants.GeneralVariables.LEVEL_3:
                levelTitle.setText(getText(R.string.level_3));
                break;
            // An unknown mode string leaves the title text as the layout defines it.
            default:
                break;
        }
    }


    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void startGame(int gameCallingState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_game_button:
                // The host receives 1 as the calling state.
                if (onStartGame != null)
                    onStartGame.startGame(1);
                break;
            default:
                break;
        }
    }
}
