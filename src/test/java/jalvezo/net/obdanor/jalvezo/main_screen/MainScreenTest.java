/*
 * Exercises MainActivity's two tabs and the screens they open under Robolectric, driving real
 * clicks and reading the results from views, shadows and the next started intent. Preferences are
 * cleared before each test so that what one test writes does not carry into the next. The helpers
 * find pager pages by FragmentPagerAdapter's tag, switch tabs by clicking the tab view and
 * flushing the main looper, and compare the tab strip and status bar colours against resources.
 * Each started activity is rebuilt from the captured intent, so a test checks both that the intent
 * is right and that its target renders it.
 */
package jalvezo.net.obdanor.jalvezo.main_screen;

import static jalvezo.net.obdanor.jalvezo.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.OurNewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvezo.net.obdanor.jalvezo.JalveZoApplication;
import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.InfoActivity;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.OurNewActivity;
import jalvezo.net.obdanor.jalvezo.main_screen.adapters.OurNewsAdapter;
import jalvezo.net.obdanor.jalvezo.main_screen.fragments.ChooseLevel;
import jalvezo.net.obdanor.jalvezo.main_screen.fragments.InfoFragment;
import jalvezo.net.obdanor.jalvezo.main_screen.fragments.OurNewsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void clearPrefs() {
        PrefsUtilities.instance().clearPreferences();
    }

    /** The Play and Info tabs show ChooseLevel and InfoFragment and recolour the tab and status bars. */
    @Test
    public void tabsShowTheirPagesAndRecolourTheBars() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.TableLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Play", tabs.getTabAt(0).getText().toString());
        assertEquals("Info", tabs.getTabAt(1).getText().toString());
        // Both pages are found before any tab is clicked, so the pager has already added page 1
        // next to page 0.
        assertTrue(page(main, 0) instanceof ChooseLevel);
        assertTrue(page(main, 1) instanceof InfoFragment);

        // Tab 1 must both move the pager and switch to the info colours; going back to tab 0
        // checks that the colours are restored, not just set once.
        selectTab(main, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertColours(main, R.color.info, R.color.infoStatusBar);
        selectTab(main, 0);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertColours(main, R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    /** Recreating MainActivity shows the tab that was shown, with its colours. */
    @Test
    public void recreationShowsTheSameTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        selectTab(controller.get(), 1);
        // recreate destroys and rebuilds the activity through its saved state; idle(0) runs
        // anything posted during the rebuild before the pager and tabs are read.
        MainActivity main = controller.recreate().get();
        idle(0);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(1, ((TabLayout) main.findViewById(R.id.TableLayout)).getSelectedTabPosition());
        assertColours(main, R.color.info, R.color.infoStatusBar);
    }

    /** The Team and Terms rows open InfoActivity on their page; its up arrow closes it. */
    @Test
    public void teamAndTermsRowsOpenTheirInfoPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = infoRows(main);
        // Indexed by row: Team, Contact us, Terms. The null at 1 stands for the contact row, which
        // opens mail and is skipped here.
        String[] pages = {"Team", null, "Terms and conditions"};
        for (int row : new int[] {0, 2}) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this relies on infoRows having idled after the tab switch.
            View item = rows.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(pages[row], ((TextView) item).getText().toString());
            item.performClick();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), sent.getComponent().getClassName());

            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, sent).setup().get();
            // Both the action bar title and the page heading must match the row text, showing that
            // the position extra chose the page.
            assertEquals(pages[row], info.getSupportActionBar().getTitle().toString());
            assertEquals(pages[row], ((TextView) info.findViewById(R.id.titleInfo1)).getText().toString());
            // Clicking the home menu item acts as the up arrow, and InfoActivity must finish in
            // response.
            shadowOf(info).clickMenuItem(android.R.id.home);
            assertTrue(info.isFinishing());
        }
    }

    /** The Contact us row sends a mail to the app's contact address. */
    @Test
    public void contactRowSendsAMail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View item = infoRows(main).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Contact us", ((TextView) item).getText().toString());
        item.performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // Uri equality compares the whole string, so the address must match exactly.
        assertEquals(Uri.parse("mailto:" + main.getString(R.string.contact_email)), sent.getData());
    }

    /** Tapping a news row opens OurNewActivity, which shows that stored item's title, image and text. */
    @Test
    public void newsRowOpensTheStoredItem() throws Exception {
        // With another row stored, a lookup that ignored the tapped item could show "Other" and
        // fail the asserts below.
        JalveZoApplication.getInstance().getDaoSession().getOurNewModelDao()
                .insert(new OurNewModel(null, "Other", null, "Other text"));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4 x 4 PNG on disk gives the image loader a file it can decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        OurNewModel item = new OurNewModel(null, "Quiz night", image.getPath(), "Friday at eight");
        JalveZoApplication.getInstance().getDaoSession().getOurNewModelDao().insert(item);
        // A bare AppCompatActivity hosts OurNewsFragment on its own, so the list is tested apart
        // from MainActivity's tabs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OurNewsFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.ourNewsRecyclerView);
        ((OurNewsAdapter) rows.getAdapter()).refreshOurNewsData(new ArrayList<>(Arrays.asList(item)));
        // The list is fed directly, so the only row is item, whose id insert has filled in.
        idle(0);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(OurNewActivity.class.getName(), sent.getComponent().getClassName());
        OurNewActivity news = Robolectric.buildActivity(OurNewActivity.class, sent).setup().get();
        TextView title = news.findViewById(R.id.ourNewTitle);
        ImageView picture = news.findViewById(R.id.ourNewImage);
        // The image arrives asynchronously, so the loop sleeps and flushes the looper up to 200
        // times, about 2 s, until a drawable appears.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals("Quiz night", news.getSupportActionBar().getTitle().toString());
        assertEquals("Quiz night", title.getText().toString());
        assertEquals("Friday at eight", ((TextView) news.findViewById(R.id.ourNewText)).getText().toString());
        // The drawable must be Glide's bitmap type, not merely present.
        assertTrue(picture.getDrawable() instanceof GlideBitmapDrawable);
    }

    private static Object page(MainActivity main, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds a page without going through the adapter.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_view_pager + ":" + position);
    }

    private static void selectTab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.TableLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        // idle(0) runs the looper's pending work without moving the clock, letting the page change
        // and its listeners finish.
        idle(0);
    }

    private static RecyclerView infoRows(MainActivity main) {
        // The info list exists only once page 1 is built and laid out, so the tab is selected
        // first.
        selectTab(main, 1);
        return main.findViewById(R.id.infoRecyclerView);
    }

    private static void assertColours(MainActivity main, int tabColour, int statusBarColour) {
        TabLayout tabs = main.findViewById(R.id.TableLayout);
        // The cast expects the tab background to be a plain colour drawable.
        assertEquals(main.getColor(tabColour), ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(main.getColor(statusBarColour), main.getWindow().getStatusBarColor());
    }
}
