/*
 * Shows one fragment per tab inside a single activity, keyed by fragment class name.
 * setFragmentClasses must run first: it stores the classes in tab order along with their names,
 * which serve as fragment tags. changeFragment adds the tab's fragment under its tag the first
 * time and reattaches it on later calls. In the same transaction it detaches every other known tab
 * fragment, so only the chosen tab stays attached. Subclasses implement onTabSelected, and
 * onResponse is ignored here.
 */
package net.obdanor.template.utilities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract class provides fragment change functionality for tabs,
 * performing the transactions in a single activity.
 *
 * Usage:
 * USE setFragmentClasses() METHOD TO SET THE FRAGMENTS IN THE RIGHT ORDER. They are indexed
 * as per the order shown in the navigation view.
 *
 * Fragment instances are looked up by keying them with the value of
 * fragment.getName().
 */

public abstract class TabsActivity extends CocoonActivity {

    public static final String LAST_TAB_SELECTED = "last_tab_selected";

    private Class[] fragmentClasses;
    private List<String> tagsList;
    public int lastSelectedItem = 0;

    /**
     * Order matters: the position of each class is the tab number that changeFragment accepts.
     */
    protected void setFragmentClasses(Class... fragmentClasses) {
        this.fragmentClasses = fragmentClasses;
        setFragmentTags();
    }

    private void setFragmentTags() {
        tagsList = new ArrayList<>();
        for (Class mClass : fragmentClasses) {
            tagsList.add(mClass.getName());
        }
    }

    protected void changeFragment(int tabNumber) {
        Object fInstance;
        String backStateName;
        // Does nothing when the classes have not been set or the tab number is past the end.
        if (fragmentClasses != null && tabNumber < fragmentClasses.length) {
            try {
                // A new instance is made on every call through the no-argument constructor, but it
                // is added only when no fragment with this tag exists yet. A class that is not a
                // Fragment is skipped without error.
                fInstance = fragmentClasses[tabNumber].newInstance();
                if (fInstance instanceof Fragment) {
                    Fragment fragment = (Fragment) fInstance;

                    backStateName = fragmentClasses[tabNumber].getName();

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    // Lookup by tag lets a tab reuse the same fragment instance, since detached
                    // fragments stay in the manager.
                    Fragment nFragment = manager.findFragmentByTag(backStateName);
                    if (nFragment == null) {
                        transaction.add(getContainerViewId(), fragment, backStateName);
                        Log.d("Change Fragment Add", backStateName);
                    } else {
                        transaction.attach(nFragment);
                        Log.d("Change Fragment Replace", backStateName);
                    }
                    // The other tabs are detached in this same transaction, so after commit only
                    // the chosen tab is attached.
                    hideAllExcept(backStateName, manager, transaction);
                    transaction.commit();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    abstract public void onTabSelected(int tabNumber);

    private void hideAllExcept(String fragmentToShow, FragmentManager manager, FragmentTransaction transaction) {
        for (String tag : tagsList) {
            if (!tag.equals(fragmentToShow)) {
                Log.d("Change Fragment Hide", tag);
                hideFromStack(transaction, manager.findFragmentByTag(tag));
            }
        }
    }

    /**
     * The fragment is null when that tab has never been shown, so there is nothing to detach.
     */
    private void hideFromStack(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.detach(fragment);
        }
    }

    @Override
    public <T> void onResponse(T response, String requestcode) {

    }
}
