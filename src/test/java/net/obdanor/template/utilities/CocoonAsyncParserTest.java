/*
 * Robolectric tests for CocoonAsyncParser, whose result reaches the listener asynchronously. Each
 * test collects the deliveries in a list, and await runs the main looper until one arrives. Named
 * is a minimal ObjectParser model parsed from a JSON string, and OurNewModel is parsed from a
 * Jsoup document against the stored news table.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.OurNewModel;
import net.obdanor.template.database.OurNewModelDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocoonAsyncParserTest {

    /** A model that parses one object from a JSON object. */
    public static class Named implements CocoonAsyncParser.ObjectParser<Named> {
        String name;

        @Override
        public Named parseAndSave(JSONArray jsonArray, String[] args) {
            return null;
        }

        @Override
        public Named parseAndSave(JSONObject jsonObject, String[] args) {
            Named named = new Named();
            // optString returns an empty string, not null, when the key is missing.
            named.name = jsonObject.optString("name");
            return named;
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart, for about 5 s in all, running the main looper each time
     * so that a result posted there is delivered; after that, exactly one delivery is required.
     */
    private static <T> List<T> await(List<List<T>> results) throws Exception {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** A list listener gets an ObjectParser model's one result as a list of one. */
    @Test
    public void listListenerGetsAnObjectModelsResult() throws Exception {
        List<List<Named>> results = new ArrayList<>();
        // The constructor alone starts the parse, and results::add is the listener.
        new CocoonAsyncParser<>(Named.class, "{\"name\":\"quiz\"}", results::add);
        List<Named> parsed = await(results);
        assertEquals(1, parsed.size());
        assertEquals("quiz", parsed.get(0).name);
    }

    /** A news page that fails to parse delivers null and keeps the stored news. */
    @Test
    public void failedNewsParseKeepsTheStoredNews() throws Exception {
        OurNewModelDao dao = CocoonApplication.getInstance().getDaoSession().getOurNewModelDao();
        // A stored row is added first so the test can see that a failed parse leaves the table as
        // it was.
        dao.insert(new OurNewModel(null, "Quiz night", null, "Friday at eight"));
        List<List<OurNewModel>> results = new ArrayList<>();
        new CocoonAsyncParser<>(OurNewModel.class, Jsoup.parse("<after><add>x</add></after>"), results::add);
        // await returns the one value delivered, which here is null.
        assertNull(await(results));
        assertEquals(1, dao.count());
    }
}
