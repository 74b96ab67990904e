/*
 * Robolectric checks that InfoActivity, as a CocoonActivity, shows its text in the app font
 * through Calligraphy and caps the system font scale at 1.0.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import jalvezo.net.obdanor.jalvezo.R;
import jalvezo.net.obdanor.jalvezo.main_screen.activities.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class CocoonActivityFontTest {

    private static InfoActivity start() {
        return Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    /** A started CocoonActivity shows its text in the app font. */
    @Test
    public void showsTextInTheAppFont() {
        // Calligraphy needs a default config before the activity inflates its views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());
        InfoActivity activity = start();
        TextView title = activity.findViewById(R.id.titleInfo1);
        // assertSame holds because TypefaceUtils.load caches typefaces by path, so the view must
        // hold that same object.
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/Montserrat-SemiBold.ttf"), title.getTypeface());
    }

    /** A font scale above 1.0 is capped at 1.0, so sp text is as large as at scale 1.0. */
    @Test
    public void capsTheFontScaleAtOne() {
        // The text size at the default scale is read first as the reference.
        float normalSize = ((TextView) start().findViewById(R.id.titleInfo1)).getTextSize();
        RuntimeEnvironment.setFontScale(1.3f);
        InfoActivity activity = start();
        // The activity's configuration has a scale of 1.0, not the 1.3 set on the environment.
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);
        assertEquals(normalSize, ((TextView) activity.findViewById(R.id.titleInfo1)).getTextSize(), 0.01f);
    }
}
