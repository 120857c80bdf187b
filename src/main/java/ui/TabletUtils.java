package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.helpshift.util.t_2;

import app.strings.AttrIds;

/**
 * Screen size checks and the theme colours and tints of the conversation's controls.
 */
public class TabletUtils {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getThemeColor(Context context, int attr) {
        return t_2.b(context, attr);
    }

    public static void setImageAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }

    /** Enabled controls take the accent colour, disabled ones the secondary text colour. */
    public static void setDrawableTint(Context context, Drawable drawable, boolean enabled) {
        t_2.f(context, drawable, enabled ? AttrIds.colorAccent : android.R.attr.textColorSecondary);
    }

    public static void tintActionButtonIcon(Context context, Drawable drawable) {
        t_2.f(context, drawable, AttrIds.colorAccent);
    }

    public static void tintBackground(Context context, Drawable drawable) {
        t_2.f(context, drawable, AttrIds.hs__chatBubbleAdminBackgroundColor);
    }
}
