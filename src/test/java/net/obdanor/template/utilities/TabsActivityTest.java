/*
 * Checks TabsActivity's fragment switching through a minimal subclass whose two tabs are bare-view
 * fragments placed in the window's content frame. Each choose call selects a tab, runs the main
 * looper so the fragment transaction commits, and returns the current fragment. That fragment is
 * then looked up by its class-name tag and checked for its detached state.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obdanor.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    public static class FirstTab extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View needs no layout resource, and its parent later shows which container the
            // fragment went into.
            return new View(getContext());
        }
    }

    /**
     * A separate subclass gives the second tab its own class name, which is also its fragment tag.
     */
    public static class SecondTab extends FirstTab {
    }

    public static class TwoTabsActivity extends TabsActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme is in place for anything the base class
            // creates there.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // List order gives the tab numbers: 0 is FirstTab and 1 is SecondTab.
            setFragmentClasses(FirstTab.class, SecondTab.class);
        }

        @Override
        public int getContainerViewId() {
            // The window's own content frame serves as the container, so no layout file is needed.
            return android.R.id.content;
        }

        @Override
        public void onTabSelected(int tabNumber) {
            changeFragment(tabNumber);
        }
    }

    private static Fragment choose(TwoTabsActivity activity, int tab) {
        activity.onTabSelected(tab);
        // Fragment transactions commit asynchronously on the main looper, so the looper is run
        // before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    /** A tab's fragment is added to the container once under its class name, detached for the other tab and re-attached after. */
    @Test
    public void switchesBetweenTheTabsFragments() {
        TwoTabsActivity activity = Robolectric.buildActivity(TwoTabsActivity.class).setup().get();
        Fragment first = choose(activity, 0);
        assertTrue(first instanceof FirstTab);
        assertSame(first, activity.getSupportFragmentManager().findFragmentByTag(FirstTab.class.getName()));
        // The parent having the content id shows the fragment was put into getContainerViewId's
        // container.
        assertEquals(android.R.id.content, ((View) first.getView().getParent()).getId());

        Fragment second = choose(activity, 1);
        assertTrue(second instanceof SecondTab);
        assertSame(second, activity.getSupportFragmentManager().findFragmentByTag(SecondTab.class.getName()));
        assertTrue(first.isDetached());

        // Returning to tab 0 must reuse the same instance found by tag rather than create a new
        // one.
        assertSame(first, choose(activity, 0));
        assertFalse(first.isDetached());
        assertTrue(second.isDetached());
    }
}
