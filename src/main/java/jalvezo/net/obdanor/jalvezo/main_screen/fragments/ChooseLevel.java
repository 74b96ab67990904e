/*
 * Shows the level picker and starts a game from it. The view is inflated once and cached in
 * rootView, but checkForUnlockLevel runs on every onCreateView, so the lock states follow the
 * stored unlock level each time the screen comes back. Every button goes through the shared
 * onClick to initializeTheLevelStartGame. That method launches PlayGameActivity with a level
 * string and a difficulty number.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.utilities.CocoonFragment;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.play_game.activity.PlayGameActivity;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class ChooseLevel extends CocoonFragment implements View.OnClickListener{

    private Button level1;
    private Button level2;
    private Button level3;
    private Button timeChallenge;
    private Button card_game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so inflating and wiring the listeners happen only
        // once. Repeating them would attach duplicate work to views that are already set up.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_choose_level, container,false);
            initViewAndData();
        }

        //we check if the unlock levels has been added
        checkForUnlockLevel();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through rootView. The
     * fragment is the single listener, and onClick tells the buttons apart by view id.
     */
    private void initViewAndData(){
        //intialize control
        level1 = rootView.findViewById(R.id.level1);
        level2 = rootView.findViewById(R.id.level2);
        level3 = rootView.findViewById(R.id.level3);
        timeChallenge = rootView.findViewById(R.id.timeChallenge);
        card_game = rootView.findViewById(R.id.card_game_button);

        //setting up click listener
        level1.setOnClickListener(this);
        level2.setOnClickListener(this);
        level3.setOnClickListener(this);
        timeChallenge.setOnClickListener(this);
        card_game.setOnClickListener(this);
    }

    /**
     * Unlocks build on each other. Value 2 opens level 2, value 3 adds level 3, and value 4 adds
     * the time challenge. Any other stored value (for example 0, 1 or 5) disables all three. Level
     * 1 and the card game button are never changed here.
     */
    private void checkForUnlockLevel(){
        int unlock_level = PrefsUtilities.instance().getIntegerFromPrefs(Constants.GeneralVariables.UNLOCK_LEVEL_KEY);
         if (unlock_level == 2){
            level2.setEnabled(true);
            level2.setBackground(getResources().getDrawable(R.drawable.level_2_unlock));
            level2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_green),null);
            // The buttons that are still locked are disabled explicitly. Because the view is
            // cached, this keeps them in line with the current stored value rather than an earlier
            // one.
            level3.setEnabled(false);
            timeChallenge.setEnabled(false);
        }
        else  if (unlock_level == 3){
            level2.setEnabled(true);
            level3.setEnabled(true);
            level2.setBackground(getResources().getDrawable(R.drawable.level_2_unlock));
            level2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_green),null);
            level3.setBackground(getResources().getDrawable(R.drawable.level_3_unlock));
            level3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_purple),null);
             timeChallenge.setEnabled(false);
        }
        else  if (unlock_level == 4){
            level2.setEnabled(true);
            level3.setEnabled(true);
            timeChallenge.setEnabled(true);
            level2.setBackground(getResources().getDrawable(R.drawable.level_2_unlock));
            level2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_green),null);
            level3.setBackground(getResources().getDrawable(R.drawable.level_3_unlock));
            level3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_purple),null);
            timeChallenge.setBackground(getResources().getDrawable(R.drawable.time_challenge));
            timeChallenge.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.tick_unlocked_orange),null);
        }
         else {
             level2.setEnabled(false);
             level3.setEnabled(false);
             timeChallenge.setEnabled(false);
         }
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void onClick(View v) {
        // Each case passes a level string and a difficulty. Levels 1 to 3 use 1 to 3, the time
        // challenge uses 0, and the card game uses 5. PlayGameActivity checks for 5 to open its
        // card-game fragment instead of loading questions.
        switch (v.getId()){
            case R.id.level1:
                initializeTheLevelStartGame(Constants.GeneralVariables.LEVELS_KEY,Constants.GeneralVariables.DIFFICULTY_KEY,Constants.GeneralVariables.LEVEL_1,1);
                break;
            case R.id.level2:
                    initializeTheLevelStartGame(Constants.GeneralVariables.LEVELS_KEY,Constants.GeneralVariables.DIFFICULTY_KEY,Constants.GeneralVariables.LEVEL_2,2);
                break;
            case R.id.level3:
                    initializeTheLevelStartGame(Constants.GeneralVariables.LEVELS_KEY,Constants.GeneralVariables.DIFFICULTY_KEY,Constants.GeneralVariables.LEVEL_3,3);
                break;
            case R.id.timeChallenge:
                    initializeTheLevelStartGame(Constants.GeneralVariables.LEVELS_KEY,Constants.GeneralVariables.DIFFICULTY_KEY,Constants.GeneralVariables.TIME_CHALLENGE,0);
                break;
            case R.id.card_game_button:
                initializeTheLevelStartGame(Constants.GeneralVariables.LEVELS_KEY,Constants.GeneralVariables.DIFFICULTY_KEY,Constants.GeneralVariables.CARD_GAME,5);

                //saving the remain time for the card game
                PrefsUtilities.instance().saveLongToPrefs(Constants.GeneralVariables.REMAIN_TIME_SHARE_PREFERENCES,120000);
                break;
        }
    }

    /**
     * bundleKey1 carries the level string and bundleKey2 the int difficulty. PlayGameActivity
     * reads the difficulty with getIntExtra and falls back to 1 if it is missing.
     */
    private void initializeTheLevelStartGame(String bundleKey1, String bundleKey2, String levelChoice, int difficultyLevel){
        Intent intent = new Intent(getActivity(), PlayGameActivity.class);
        intent.putExtra(bundleKey1,levelChoice);
        intent.putExtra(bundleKey2,difficultyLevel);
        startActivity(intent);
    }
}
