/*
 * Hosts the main tabbed screen: a ViewPager fed by MainViewPager, with titles from the tabs_titles
 * array, mirrored by a TabLayout. On creation it first parses the bundled quiz XML into
 * QuestionModels through the inherited addParser, then builds the pager. The activity listens to
 * its own pager, remembering the selected page and recolouring the tab strip and status bar for
 * pages 0 and 1. The selected page is saved across recreation and restored once the pager exists.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

import net.obdanor.template.database.QuestionModels;
import net.obdanor.template.utilities.CocoonActivity;
import net.obdanor.template.utilities.CocoonAsyncParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.main_screen.adapters.MainViewPager;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

public class MainActivity extends CocoonActivity implements ViewPager.OnPageChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViewAndData();
        // The restore has to follow initViewAndData, because the pager it moves is created there.
        // A fresh start keeps page 0.
        if (savedInstanceState != null){
            currentTabSelected = savedInstanceState.getInt(CURRENT_TAB_SELECTED_KEY_SAVE_INSTANCE , currentTabSelected);
        }
        // For example, if page 1 was saved before a rotation, the pager is moved back to page 1
        // here.
        viewPager.setCurrentItem(currentTabSelected , true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that recreation, such as a rotation, reopens the same tab.
        outState.putInt(CURRENT_TAB_SELECTED_KEY_SAVE_INSTANCE , currentTabSelected);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static final String CURRENT_TAB_SELECTED_KEY_SAVE_INSTANCE = "current_tab";
    //By default the first tab is selected
    private int currentTabSelected = 0;

    private void initializedTheDatabase(){
        handleQuestionModelAtFirstTimeRunApp();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViewAndData() {
        initializedTheDatabase();
        tabLayout = findViewById(R.id.TableLayout);
        // The first colour applies to unselected tabs and the second to the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.unSelected), getResources().getColor(R.color.white));
        viewPager = findViewById(R.id.main_view_pager);
        // Registering this activity lets onPageSelected keep currentTabSelected and the colours in
        // step with both swipes and tab taps.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new MainViewPager(getSupportFragmentManager() , getResources().getStringArray(R.array.tabs_titles)));
        // setupWithViewPager creates one tab per pager page, titled from the adapter's page
        // titles, and turns tab taps into page changes.
        tabLayout.setupWithViewPager(viewPager);
    }
    private void changeColorStatusBarAndTabBackground(int colorStatusBar , int colorTabBackground){
        tabLayout.setBackgroundColor(colorTabBackground);
        // setStatusBarColor exists only from Lollipop onward, so older devices change only the tab
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set color
            window.setStatusBarColor(colorStatusBar);
        }
    }
    /**
     * Parses the bundled JalveZoQuiz.xml asset as UTF-8 and hands it to addParser for
     * QuestionModels. This runs on every onCreate, including recreation. A missing or unreadable
     * asset is caught, and the screen still opens.
     */
    private void handleQuestionModelAtFirstTimeRunApp() {
        try {
            Document document = Jsoup.parse(getAssets().open(Constants.PathFile.XML_FILE_PATH), "UTF-8", "");
            addParser(new CocoonAsyncParser<>(QuestionModels.class, document , null));
        } catch (IOException e) {
            e.getStackTrace();
        }
    }
    @Override
    public <T> void onResponse(T response, String requestcode) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recorded for every page, including pages without a colour case, so onSaveInstanceState
        // always has the latest page.
        currentTabSelected = position;
        // Only pages 0 and 1 change colours; any other page keeps the previous scheme.
        switch (position){
            case 0:
                changeColorStatusBarAndTabBackground(getResources().getColor(R.color.colorPrimaryDark) , getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                changeColorStatusBarAndTabBackground(getResources().getColor(R.color.infoStatusBar) , getResources().getColor(R.color.info));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
