/*
 * Drives a SwipeToDeleteView in a 400-wide activity by sending touch events straight to its
 * firstLayout and reading that layout's translationX. A drag moves the layout left, up to
 * THRESHOLD. On release it settles either closed at 0 or open at -THRESHOLD. A touch without
 * movement counts as a tap for the listener set with init.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeToDeleteViewTest {

    /**
     * The open distance the tests expect, in translationX units. Half of it, 36, is where a
     * release switches from closing to opening.
     */
    private static final float THRESHOLD = 72;

    private SwipeToDeleteView swipe;
    private int taps;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        swipe = new SwipeToDeleteView(activity);
        swipe.init(() -> taps++);
        // A width of 400 keeps the x positions 100 to 300 used below inside the view.
        activity.setContentView(swipe, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the queued layout pass so the view has its size before any touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float touch(int action, float rawX) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Every event of a gesture shares the down time of its ACTION_DOWN, as MotionEvent
            // expects.
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, rawX, 10, 0);
        swipe.firstLayout.dispatchTouchEvent(event);
        event.recycle();
        // Reads translationX right after the event, before any settle animation has run.
        return swipe.firstLayout.getTranslationX();
    }

    private float release(float rawX) {
        touch(MotionEvent.ACTION_UP, rawX);
        // Idling 500 ms lets the settle after release finish, so the final position is what gets
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return swipe.firstLayout.getTranslationX();
    }

    /** The first layout follows a left drag, snaps back below half the threshold, stays open at it otherwise, and a tap tells the listener. */
    @Test
    public void dragOpensToTheThresholdAndTapTellsTheListener() {
        touch(MotionEvent.ACTION_DOWN, 300);
        assertEquals(-30, touch(MotionEvent.ACTION_MOVE, 270), 0f);
        // A 30 px drag is below 36 and snaps back to 0, while the 40 px drag below is past 36 and
        // opens to -72.
        assertEquals(0, release(270), 0f);

        touch(MotionEvent.ACTION_DOWN, 300);
        assertEquals(-40, touch(MotionEvent.ACTION_MOVE, 260), 0f);
        assertEquals(-THRESHOLD, release(260), 0f);
        assertEquals(0, taps);

        // A down and up at the same x with no move counts as a tap even while open, and it leaves
        // the layout at -THRESHOLD.
        touch(MotionEvent.ACTION_DOWN, 200);
        assertEquals(-THRESHOLD, release(200), 0f);
        assertEquals(1, taps);
    }

    /** A drag never moves the first layout left of -threshold nor right of 0, and a right drag past 0 closes it. */
    @Test
    public void dragStaysBetweenTheThresholdAndZero() {
        touch(MotionEvent.ACTION_DOWN, 300);
        // Going from 300 down to 100 moves the finger 200 px left, far beyond THRESHOLD, yet the
        // translation stays capped at -72.
        for (float x = 280; x >= 100; x -= 20) {
            float translation = touch(MotionEvent.ACTION_MOVE, x);
            assertTrue("dragged to " + translation, translation >= -THRESHOLD && translation <= 0);
        }
        assertEquals(-THRESHOLD, release(100), 0f);

        // Starting open, a right drag from 100 to 300 would push past 0, so the translation is
        // capped at 0 and the release closes the layout.
        touch(MotionEvent.ACTION_DOWN, 100);
        for (float x = 150; x <= 300; x += 50) {
            float translation = touch(MotionEvent.ACTION_MOVE, x);
            assertTrue("dragged to " + translation, translation >= -THRESHOLD && translation <= 0);
        }
        assertEquals(0, release(300), 0f);
    }
}
