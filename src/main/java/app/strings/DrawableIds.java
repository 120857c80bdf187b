/*
 * Drawable resource ids from the generated R class, exposed as constants for chat bubbles, pills
 * and the network error image.
 */
package app.strings;

import com.privera.android.horque.R;

/**
 * Drawable resource identifiers.
 */
public final class DrawableIds {
    public static final int hs__chat_bubble_admin = R.drawable.hs__chat_bubble_admin;
    public static final int hs__chat_bubble_rounded = R.drawable.hs__chat_bubble_rounded;
    public static final int hs__chat_bubble_user = R.drawable.hs__chat_bubble_user;
    public static final int hs__network_error = R.drawable.hs__network_error;
    public static final int hs__pill = R.drawable.hs__pill;
    public static final int hs__pill_small = R.drawable.hs__pill_small;
}
