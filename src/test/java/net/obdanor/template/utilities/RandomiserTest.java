/*
 * Starts twenty Randomisers that each ask for five distinct numbers in 5..9. It collects every
 * list handed to a listener and waits until all twenty arrive before checking each list.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomiserTest {

    /** Each Randomiser hands its listener the asked number of distinct numbers from min up to max. */
    @Test
    public void handsOverDistinctNumbersInRange() throws Exception {
        List<List<Integer>> results = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // The arguments are min 5, max 10 and count 5, and the assertions below treat max as
            // exclusive.
            new Randomiser(5, 10, 5, results::add);
        }
        // Sleeps and runs the main looper's queued tasks until twenty lists arrive or 10 s pass,
        // so a slow or threaded Randomiser is still waited for.
        for (long end = System.currentTimeMillis() + 10000; results.size() < 20 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, results.size());
        for (List<Integer> numbers : results) {
            // Five distinct numbers drawn from the five values 5..9 means each list holds every
            // one of them exactly once.
            assertEquals(5, new HashSet<>(numbers).size());
            for (int number : numbers) {
                assertTrue(numbers + " out of 5..9", number >= 5 && number < 10);
            }
        }
    }
}
