/*
 * Theme attribute ids from the generated R class, exposed as constants; each resolves against the
 * current theme when read, not to a fixed value.
 */
package app.strings;

import com.privera.android.horque.R;

/**
 * Theme attribute identifiers.
 */
public final class AttrIds {
    public static final int colorAccent = R.attr.colorAccent;
    public static final int hs__chatBubbleAdminBackgroundColor = R.attr.hs__chatBubbleAdminBackgroundColor;
    public static final int hs__chatBubbleMediaBackgroundColor = R.attr.hs__chatBubbleMediaBackgroundColor;
    public static final int hs__collapsedPickerIconColor = R.attr.hs__collapsedPickerIconColor;
    public static final int hs__errorTextColor = R.attr.hs__errorTextColor;
    public static final int hs__expandedPickerIconColor = R.attr.hs__expandedPickerIconColor;
    public static final int hs__selectableOptionColor = R.attr.hs__selectableOptionColor;
}
