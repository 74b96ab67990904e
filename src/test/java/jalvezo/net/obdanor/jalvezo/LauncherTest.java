/*
 * Checks the app's start sequence under Robolectric, advancing the main looper's clock by hand
 * with idleFor so the splash delay can be pinned to exactly one second: nothing has started at 999
 * ms, and MainActivity has started at 1000 ms. The first test finds the launcher through the
 * package manager, as a home screen would. The second builds Launcher directly to check that
 * pausing cancels the pending start and that resuming schedules a fresh full delay.
 */
package jalvezo.net.obdanor.jalvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvezo.net.obdanor.jalvezo.main_screen.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The app's start: the manifest's launcher activity shows its splash, then MainActivity's tabs. */
    @Test
    public void startsFromTheLauncherThroughTheSplashToMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity must answer the launcher intent, so a second launcher entry in the
        // manifest fails here.
        assertEquals(1, launchers.size());
        // The class comes from the manifest by name, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcherClass = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).create().start().resume().get();

        // Advancing 999 ms and then 1 more brackets the delay: a start earlier than 1000 ms fails
        // the null check, and a later one fails the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so it is not left beneath MainActivity.
        assertTrue(launcher.isFinishing());

        // Built from the splash's own intent, so MainActivity gets exactly what the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.TableLayout);
        System.out.println(launcherClass.getSimpleName() + " opened " + main.getClass().getSimpleName()
                + " after 1 s, tabs: " + tabs.getTabAt(0).getText() + ", " + tabs.getTabAt(1).getText());
    }

    @Test
    public void leavingTheSplashEarlyKeepsMainActivityFromOpeningAndComingBackWaitsOneSecondAgain() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Pausing at 600 ms, before the one-second mark, must cancel the pending start: five more
        // seconds pass with nothing started.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // After resume the wait restarts from zero rather than using the 400 ms left, so 999 ms
        // later nothing has started and the splash is still open.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
