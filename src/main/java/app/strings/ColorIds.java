package app.strings;

import com.privera.android.horque.R;

/**
 * Colour identifiers: a colour resource where a colour is read, a theme attribute where it is resolved from the theme.
 */
public final class ColorIds {
    public static final int hs__chatBubbleUserBackgroundColor = R.attr.hs__chatBubbleUserBackgroundColor;
    public static final int hs__color_40000000 = R.color.hs__color_40000000;
    public static final int hs__errorTextColor = R.attr.hs__errorTextColor;
    public static final int hs__selectableOptionColor = R.attr.hs__selectableOptionColor;
}
