/*
 * Dimension resource ids from the generated R class, exposed as constants; the values come from
 * the app's resources at run time.
 */
package app.strings;

import com.privera.android.horque.R;

/**
 * Dimension resource identifiers.
 */
public final class DimenIds {
    public static final int activity_horizontal_margin_large = R.dimen.activity_horizontal_margin_large;
    public static final int activity_horizontal_margin_medium = R.dimen.activity_horizontal_margin_medium;
    public static final int hs__screen_to_conversation_view_ratio = R.dimen.hs__screen_to_conversation_view_ratio;
}
