package net.obdanor.template.utilities;

import net.obdanor.template.R;

/**
 * The fonts that CustomFontTextView.setSpannableText can name, each with its asset and colour.
 */
public class CustomFont {

    @FontAttributes(declaredName = "montserrat_semi_bold", value = "fonts/Montserrat-SemiBold.ttf", color = R.color.cocoon_blue)
    public static final String MONTSERRAT_SEMI_BOLD = "montserrat_semi_bold";
}
