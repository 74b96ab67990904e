/*
 * Shows text built from alternating pairs of a text piece and a font key, giving each piece its
 * own typeface and color. Each key is matched by reflection against the declaredName of the
 * FontAttributes annotation on the fields of a fonts class. That class is held in a static shared
 * by every instance; it defaults to CustomFont and is replaced with setFontsClass. The matched
 * annotation supplies an asset path, loaded through Calligraphy's TypefaceUtils, and a color
 * resource.
 */
package net.obdanor.template.utilities;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CustomFontTextView extends AppCompatTextView {

    /**
     * Static, so a call to setFontsClass changes key lookup for every later setSpannableText call
     * on all instances.
     */
    private static Class mFontsClass = CustomFont.class;

    public static void setFontsClass(Class fontsClass) {
        mFontsClass = fontsClass;
    }

    public CustomFontTextView(Context context) {
        super(context);

    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Arguments are read as text, key, text, key; for example ("Hi ", "bold", "you", "light")
     * appends "Hi you" with two styled ranges. With an odd count the last text has no key, so
     * input[i + 1] throws, the exception is caught, and that text is still appended without
     * styling. A null array clears the text.
     */
    public void setSpannableText(@Nullable String... input) {
        if (input == null) {
            this.setText(null);
        } else {
            SpannableStringBuilder sBuilder = new SpannableStringBuilder();
            int charCount = 0;
            int i = 0;
            while (i < input.length) {
                String stringie = input[i];
                sBuilder.append(stringie);
                try {
                    // Any failure here, such as an unknown key, a font asset that cannot load or a
                    // missing key slot, is caught below, so the piece is kept but left unstyled.
                    FontAttributes fontAttributes = getAttributesFor(input[i + 1]);
                    CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), fontAttributes.value()));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), fontAttributes.color()));
                    // The range from charCount to charCount plus the piece length covers exactly
                    // the piece just appended. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
                    // edge from taking this style.
                    sBuilder.setSpan(typefaceSpan, charCount, charCount + stringie.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sBuilder.setSpan(colorSpan, charCount, charCount + stringie.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keep the offset in step with the appended text even when no font was found
                charCount = charCount + stringie.length();
                // Steps by two so the key slot is never appended as text.
                i += 2;

            }
            this.setText(sBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns the annotation of the first field whose declaredName equals the key. If none match
     * it throws, and setSpannableText catches this.
     */
    private FontAttributes getAttributesFor(String font) throws Exception {
        for (Field field : mFontsClass.getDeclaredFields()) {
            FontAttributes fontAttributes = field.getAnnotation(FontAttributes.class);
            if (fontAttributes.declaredName().equals(font)) {
                return fontAttributes;
            }
        }
        throw new Exception("No Font Attributes were found. Make sure parameters were set right!");
    }
}
