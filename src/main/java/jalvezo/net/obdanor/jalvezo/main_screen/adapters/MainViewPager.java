/*
 * Supplies the main screen's ViewPager with its pages: getItem builds a fresh fragment for a
 * position, getCount takes the page count from a shared constant, and getPageTitle feeds the tab
 * strip from the titles passed in.
 */
package jalvezo.net.obdanor.jalvezo.main_screen.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jalvezo.net.obdanor.jalvezo.main_screen.fragments.ChooseLevel;
import jalvezo.net.obdanor.jalvezo.main_screen.fragments.InfoFragment;
import jalvezo.net.obdanor.jalvezo.utils.Constants;

/**
 * The main screen's pages: 0 is ChooseLevel (Play) and 1 the info list, titled by tabsTitles.
 */
public class MainViewPager extends FragmentPagerAdapter {
    /**
     * Indexed by page position, so it needs at least getCount() entries or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabsTitles;

    public MainViewPager(FragmentManager fragmentManager, String[] tabsTitles) {
        super(fragmentManager);
        this.tabsTitles = tabsTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields InfoFragment; FragmentPagerAdapter keeps what it gets
        // here and calls getItem again only when no fragment is stored for that position.
        return position == 0 ? new ChooseLevel() : new InfoFragment();
    }

    @Override
    public int getCount() {
        return Constants.GeneralVariables.NUMBER_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabsTitles[position];
    }
}
