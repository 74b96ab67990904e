package jalvezo.net.obdanor.jalvezo.play_game.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.QuestionModels;
import net.obdanor.template.utilities.CocoonActivity;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.interfaces.OnExitGame;
import jalvezo.net.obdanor.jalvezo.interfaces.OnStartGame;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.CardGameTimerFragment;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.QuestionAnswer;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.Result;
import jalvezo.net.obdanor.jalvezo.play_game.fragments.StartGame;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

/**
 * Runs one game inside the single container answer_question_fragment, switching between start
 * screen (flag 0), questions (1), result (2) and card game (3). currentFlag always holds the flag
 * last passed to changeFragment.
 */
public class PlayGameActivity extends CocoonActivity implements View.OnClickListener, OnStartGame, OnExitGame {

    //options in the SaveInstance bundle
    private static final String CURRENT_KEY_QUESTION_SAVE_INSTANCE = "current_question";
    private static final String CURRENT_KEY_FLAG_SAVE_INSTANCE = "current_flag";
    private static final String QUESTION_MODEL_SAVE_INSTANCE = "question_model";

    //initializing object for know the current question and list of all questions for current level
    private int currentQuestion = -1;
    private int currentFlag = 0; //0 == start game, 1== question game, 2==result, 3==card game

    //initialize control and view and all other useful things
    private TextView titleToolBar;
    private TextView question1;
    private TextView numberOfAnswer;
    private ImageView exit;
    private ImageView backgroundForEachLevel;
    private Handler handler;
    private Runnable runnable;
    //bundle to share with the result fragment
    private Bundle fragmentShareBundle;
    //listener called when the user asks to leave the game
    private OnExitGame onExitGame;

    //choice of the user, read from the intent
    private String levelsChoice;
    private int difficultyLevel;
    //it creates a list of Question_models after we click in new Level
    private List<QuestionModels> questionModelsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty. A restored instance replaces it with the saved list, and a new game fills
        // it after the start screen is shown.
        questionModelsList = new ArrayList<>();

        setContentView(R.layout.activity_play_game);
        initViewAndData();
        // Must run after initViewAndData, because levelsChoice is read from the intent there. A
        // null level would make the string switch throw NullPointerException.
        initColorAndBackgroundForEachLevel();


        //check if the activity will be created from scratch or save
        if (savedInstanceState == null) {

            // Difficulty 5 is the card game. It goes straight to its own fragment and loads no
            // questions.
            if (difficultyLevel == 5) {
                changeFragment(3);
            } else {
                //it will be first created normally
                changeFragment(0);
                //after inflating with the first fragment, we start loading questions and update the view
                loadRandomQuestionsAndAnswer();
            }
        } else {
            //from this part, categories save instance for instance Save instance of level =2 is different of Card_game
            if (difficultyLevel != 5) {
                //it will be created because save instance not null

                //intialize the first private object
                currentQuestion = savedInstanceState.getInt(CURRENT_KEY_QUESTION_SAVE_INSTANCE);
                //set the current question -1, because the application restart with the next question to show
                currentQuestion = currentQuestion - 1;
                // Net effect for the question index: a saved 2 becomes 1 here and
                // changeFragment(1) adds one back, so question index 2 is shown again after the
                // 900 ms delay. A saved 0 becomes -1 and is reset to 0, so it is shown at once.
                currentFlag = savedInstanceState.getInt(CURRENT_KEY_FLAG_SAVE_INSTANCE);
                questionModelsList = savedInstanceState.getParcelableArrayList(QUESTION_MODEL_SAVE_INSTANCE);

                //restart the view screen with the right currentFlag
                changeFragment(currentFlag);

                //changing the view for toolbar
                setTitleAndVisibilityForToolBarView(currentFlag);

                //changing the number of answer
                numberOfAnswer.setText((currentQuestion + 1) + "/" + questionModelsList.size());

            } else {
                //if it is card game
                currentFlag = savedInstanceState.getInt(CURRENT_KEY_FLAG_SAVE_INSTANCE);
                // Only the flag is restored for the card game. changeFragment(3) creates a new
                // CardGameTimerFragment.
                changeFragment(currentFlag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly while a game is running. It goes through the same
        // confirmation as the exit button.
        alertDialogExitFromGame();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //because card game is go to straight to one fragment, do not need to do anything about him in terms of go to the right position
        if (difficultyLevel != 5) {
            // The cast needs questionModelsList to be an ArrayList. It is created as one in
            // onCreate and restored as one from getParcelableArrayList.
            outState.putInt(CURRENT_KEY_FLAG_SAVE_INSTANCE, currentFlag);
            outState.putInt(CURRENT_KEY_QUESTION_SAVE_INSTANCE, currentQuestion);
            outState.putParcelableArrayList(QUESTION_MODEL_SAVE_INSTANCE, (ArrayList) questionModelsList);
        } else{
            outState.putInt(CURRENT_KEY_FLAG_SAVE_INSTANCE, currentFlag);
        }
    }

    private void initViewAndData() {
        //initializing all control
        titleToolBar = findViewById(R.id.titleGame);
        question1 = findViewById(R.id.question1TextView);
        numberOfAnswer = findViewById(R.id.numberOfAnswer);
        exit = findViewById(R.id.exitButtonFromGame);
        backgroundForEachLevel = findViewById(R.id.backgroundForEachLevel);

        handler = new Handler();
        onExitGame = this;

        //set click listener on views
        exit.setOnClickListener(this);

        //get intent values
        levelsChoice = getIntent().getStringExtra(Constants.GeneralVariables.LEVELS_KEY);
        // A missing "difficulty" extra defaults to 1.
        difficultyLevel = getIntent().getIntExtra(Constants.GeneralVariables.DIFFICULTY_KEY, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed fragment change, so no transaction runs on a destroyed
        // activity.
        handler.removeCallbacks(runnable);
    }

    private void loadRandomQuestionsAndAnswer() {
        // Appends to the list created in onCreate, so it must be called only once per new game.
        questionModelsList.addAll(QuestionModels.getRandomQuestionsAndAnswers(difficultyLevel));
    }

    private void initColorAndBackgroundForEachLevel() {
        // A level name not listed here keeps the layout's default background and colors.
        switch (levelsChoice) {
            case Constants.GeneralVariables.LEVEL_1:
                changeColorStatusBarAndTabColorBackground(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary), R.drawable.background_cloud_blue);
                break;
            case Constants.GeneralVariables.LEVEL_2:
                changeColorStatusBarAndTabColorBackground(getResources().getColor(R.color.ourNewsStatusBar), getResources().getColor(R.color.ourNews), R.drawable.background_leaf_green);
                break;
            case Constants.GeneralVariables.LEVEL_3:
                changeColorStatusBarAndTabColorBackground(getResources().getColor(R.color.infoStatusBar), getResources().getColor(R.color.info), R.drawable.background_rain_purple);
                break;
            case Constants.GeneralVariables.TIME_CHALLENGE:
                changeColorStatusBarAndTabColorBackground(getResources().getColor(R.color.orangeStatusBar), getResources().getColor(R.color.orangeToolbar), R.drawable.background_sun_orange);
                break;
            case Constants.GeneralVariables.CARD_GAME:
                changeColorStatusBarAndTabColorBackground(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimary), R.drawable.background_cloud_blue);
                break;

        }
    }

    private void changeColorStatusBarAndTabColorBackground(int colorStatusBar, int backgroundActionBar, int backgroundActivity) {
        backgroundForEachLevel.setBackground(getResources().getDrawable(backgroundActivity));
        // setStatusBarColor exists only from API 21 (Lollipop). FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for the window to draw that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorStatusBar);
        }
        //we update the color for the toolbar
        Toolbar toolbar = findViewById(R.id.customToolbar);
        // The default action bar title is hidden because titleToolBar shows the title instead.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setBackgroundColor(backgroundActionBar);
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    /**
     * currentFlag is set before any delay, so the delayed runnable, onSaveInstanceState and the
     * Back dialog already see the new screen.
     */
    private void changeFragment(int fragmentOrder) {

        //remember which fragment is shown
        currentFlag = fragmentOrder;

        switch (fragmentOrder) {
            case 0:
                //case when start the game
                setTitleAndVisibilityForToolBarView(currentFlag);
                //we send the choice of the user to the host fragment
                Bundle bundle = new Bundle();
                bundle.putString(Constants.GeneralVariables.START_GAME_KEY, levelsChoice);
                Fragment startGameFragment = new StartGame();
                startGameFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.answer_question_fragment, startGameFragment, null).commit();
                break;
            case 1:
                //case of a question
                setTitleAndVisibilityForToolBarView(currentFlag);
                Bundle bundle1 = new Bundle();
                //increase the currentquestion by one and other but if current question is equal to -1, we set it as the first to show it
                if (currentQuestion < 0) {
                    currentQuestion = 0;
                } else {
                    currentQuestion = currentQuestion + 1;
                }
                bundle1.putString(Constants.GeneralVariables.START_GAME_KEY, levelsChoice);
                bundle1.putParcelable(Constants.GeneralVariables.QUESTION_AND_ANSWER_KEY, questionModelsList.get(currentQuestion));
                Fragment question_fragment = new QuestionAnswer();
                question_fragment.setArguments(bundle1);

                //the first question is shown straight away, the next ones after a delay
                if (currentQuestion == 0) {
                    numberOfAnswer.setText((currentQuestion + 1) + "/" + questionModelsList.size());
                    beginFragmentTransactionWithAnimation(question_fragment);
                } else {
                    delayToChangeFragment(question_fragment);
                }


                break;
            case 2:
                //case when the game is terminated
                fragmentShareBundle = new Bundle();
                Fragment resultFragment = new Result();
                resultFragment.setArguments(fragmentShareBundle);
                delayToChangeFragment(resultFragment);
                break;
            case 3:
                //this is the Card game case
                setTitleAndVisibilityForToolBarView(currentFlag);
                Fragment card_fragment = new CardGameTimerFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.answer_question_fragment, card_fragment, null).commit();
                break;
        }
    }

    /**
     * Every call overwrites runnable, so onDestroy can cancel only the most recently posted
     * change.
     */
    private void delayToChangeFragment(final Fragment fragment) {
        //change the fragment after 900 ms
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                //case of the result game
                if (currentFlag == 2) {
                    //send the level from local variable to the host fragment
                    fragmentShareBundle.putString(Constants.GeneralVariables.START_GAME_KEY, levelsChoice);
                    setTitleAndVisibilityForToolBarView(2);
                } else if (currentFlag == 1) {
                    numberOfAnswer.setText((currentQuestion + 1) + "/" + questionModelsList.size());
                }

                //animation
                beginFragmentTransactionWithAnimation(fragment);

            }
        }, 900);
    }

    private void beginFragmentTransactionWithAnimation(Fragment fragment) {
        getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).
                replace(R.id.answer_question_fragment, fragment, null).commitAllowingStateLoss();
    }

    /**
     * Flag 3 leaves question1 and numberOfAnswer with whatever visibility they already had.
     */
    private void setTitleAndVisibilityForToolBarView(int flag) {

        switch (flag) {
            //titles for current questions
            case 0:
                question1.setVisibility(View.INVISIBLE);
                exit.setVisibility(View.VISIBLE);
                titleToolBar.setVisibility(View.VISIBLE);
                numberOfAnswer.setVisibility(View.GONE);
                titleToolBar.setText(getText(R.string.play_quiz));
                break;
            case 1:
                question1.setVisibility(View.VISIBLE);
                exit.setVisibility(View.VISIBLE);
                titleToolBar.setVisibility(View.INVISIBLE);
                numberOfAnswer.setVisibility(View.VISIBLE);
                titleToolBar.setText("");
                break;
            case 2:
                question1.setVisibility(View.INVISIBLE);
                exit.setVisibility(View.INVISIBLE);
                titleToolBar.setVisibility(View.VISIBLE);
                numberOfAnswer.setVisibility(View.GONE);
                titleToolBar.setText(getText(R.string.result));
                break;
            case 3:
                exit.setVisibility(View.VISIBLE);
                titleToolBar.setVisibility(View.VISIBLE);
                titleToolBar.setText(getText(R.string.card_timer_toolbar));
        }
    }

    @Override
    public void startGame(int flag) {
        // Only flags 0 to 2 are forwarded. The card game screen is reached only from onCreate.
        switch (flag) {
            case 0:
                changeFragment(0);
                break;
            case 1:
                changeFragment(1);
                break;
            case 2:
                changeFragment(2);
                break;
        }
    }

    private void alertDialogExitFromGame() {
        //we check if the current game is already finished or not
        if (currentFlag != 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.are_you_sure))
                    .setMessage(getResources().getString(R.string.leave_from_current_game))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            exit();
                        }
                    })
                    .setNegativeButton(R.string.nooo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
            builder.create();
            builder.show();


        } else {
            exit();
        }
    }

    private void exit() {
        Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
        // finish() also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onExitCurrentGame() {
        alertDialogExitFromGame();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitButtonFromGame:
                // onExitGame is always this activity, so the button takes the same confirmation
                // path as Back.
                if (onExitGame != null) {
                    onExitGame.onExitCurrentGame();
                }
                break;
        }
    }
}
