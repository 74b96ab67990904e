/*
 * Robolectric tests for the onError handling shared by CocoonActivity and CocoonFragment. Each
 * VolleyError is passed to both, and the message in the latest dialog is compared with the text
 * expected for that error. setUp builds an InfoActivity and attaches a bare ErrorFragment to it,
 * so both paths run against the same activity.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jalvezo.net.obdanor.jalvezo.main_screen.activities.InfoActivity;

import net.obdanor.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CocoonErrorTest {

    /**
     * The empty onResponse keeps only CocoonFragment's own onError under test.
     */
    public static class ErrorFragment extends CocoonFragment {
        @Override
        public <T> void onResponse(T response, String requestcode) {
        }
    }

    private InfoActivity activity;
    private ErrorFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        fragment = new ErrorFragment();
        // commitNow attaches the fragment at once, without waiting for the looper.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "errors").commitNow();
    }

    /**
     * Wraps a status code and a UTF-8 body in a NetworkResponse with no headers, which is the form
     * in which onError gets the server's reply.
     */
    private static VolleyError response(int statusCode, String body) {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        return new VolleyError(new NetworkResponse(statusCode, data, false, 0, Collections.<Header>emptyList()));
    }

    private void assertShownByBoth(VolleyError error, String message) {
        activity.onError(error);
        assertEquals(message, shownMessage());
        fragment.onError(error);
        assertEquals(message, shownMessage());
    }

    private static String shownMessage() {
        // Queued main thread work runs first, so a dialog posted there is showing when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** onError of a CocoonActivity and of a CocoonFragment alerts the message each kind of error gives. */
    @Test
    public void onErrorAlertsTheMessageOfEachError() {
        // A VolleyError without a response shows no dialog at all.
        activity.onError(new VolleyError());
        fragment.onError(new VolleyError());
        assertNull(ShadowDialog.getLatestDialog());

        // LinkedHashMap keeps the cases in the order written. For example, 400 with
        // {"email":["Invalid.","Taken."]} shows only Invalid., the first message of the field's
        // list.
        Map<VolleyError, String> cases = new LinkedHashMap<>();
        cases.put(new NoConnectionError(), activity.getString(R.string.no_internet_connection));
        cases.put(response(413, "<html>Request Entity Too Large</html>"), "File is too large");
        cases.put(response(413, "[\"Too big\"]"), "File is too large");
        cases.put(response(400, "{\"detail\":\"Not allowed.\"}"), "Not allowed.");
        cases.put(response(400, "{\"email\":[\"Invalid.\",\"Taken.\"]}"), "Invalid.");
        cases.put(response(400, "[\"Bad request\",\"Other\"]"), "Bad request");
        // A 500 with a plain text body gives the fixed text Error.
        cases.put(response(500, "Server down"), "Error");
        // An empty JSON object or array gives the generic error string.
        cases.put(response(400, "{}"), activity.getString(R.string.an_error_occured));
        cases.put(response(400, "[]"), activity.getString(R.string.an_error_occured));
        for (Map.Entry<VolleyError, String> entry : cases.entrySet()) {
            assertShownByBoth(entry.getKey(), entry.getValue());
        }
    }

    /** A 413 whose body is a JSON object gives its detail, not "File is too large". */
    @Test
    public void a413WithAJsonObjectGivesItsDetail() {
        assertShownByBoth(response(413, "{\"detail\":\"Images may be 5 MB at most.\"}"), "Images may be 5 MB at most.");
    }
}
