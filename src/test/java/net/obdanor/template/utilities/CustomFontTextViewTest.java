/*
 * Robolectric test of CustomFontTextView.setSpannableText, which takes text pieces, each
 * optionally followed by a font name, joins them into one text and styles the pieces whose font
 * name is known.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import net.obdanor.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTextViewTest {

    /** Each piece followed by a known font name gets that font and colour; other pieces stay plain. */
    @Test
    public void stylesThePiecesThatNameAFont() {
        Context context = RuntimeEnvironment.getApplication();
        CustomFontTextView view = new CustomFontTextView(context);
        // Pieces and font names alternate: ab and ef are followed by a known font, cd by an
        // unknown name and gh by nothing. The unknown name is not shown, so it is read as a font
        // name, and the text reads abcdefgh.
        view.setSpannableText("ab", CustomFont.MONTSERRAT_SEMI_BOLD, "cd", "unknown", "ef", CustomFont.MONTSERRAT_SEMI_BOLD, "gh");

        Spanned text = (Spanned) view.getText();
        assertEquals("abcdefgh", text.toString());
        CalligraphyTypefaceSpan[] fonts = text.getSpans(0, text.length(), CalligraphyTypefaceSpan.class);
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, fonts.length);
        assertEquals(2, colours.length);
        for (int i = 0; i < 2; i++) {
            // Every piece is two characters, so the styled pieces ab and ef span 0 to 2 and 4 to
            // 6, which is start 4*i and end 4*i+2.
            assertEquals(4 * i, text.getSpanStart(fonts[i]));
            assertEquals(4 * i + 2, text.getSpanEnd(fonts[i]));
            assertEquals(4 * i, text.getSpanStart(colours[i]));
            assertEquals(4 * i + 2, text.getSpanEnd(colours[i]));
            TextPaint paint = new TextPaint();
            // updateDrawState puts the span's typeface on the paint so that it can be compared.
            fonts[i].updateDrawState(paint);
            assertSame(TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-SemiBold.ttf"), paint.getTypeface());
            assertEquals(ContextCompat.getColor(context, R.color.cocoon_blue), colours[i].getForegroundColor());
        }
    }
}
