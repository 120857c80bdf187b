// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// Style helpers: sizes in dp, colours of the theme, tints and gradients.
package com.helpshift.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

public class t_2 {
	public static float a(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int b(Context context, int attr) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attr, value, true);
		return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
	}

	public static void f(Context context, Drawable drawable, int attr) {
		if (drawable != null)
			drawable.mutate().setColorFilter(b(context, attr), PorterDuff.Mode.SRC_ATOP);
	}

	public static void g(Context context, ImageView view, int drawableId, int attr) {
		view.setImageResource(drawableId);
		f(context, view.getDrawable(), attr);
	}

	public static void h(View view, int color, int cornerRadius, GradientDrawable.Orientation orientation) {
		GradientDrawable gradient = new GradientDrawable(orientation, new int[]{color, 0});
		gradient.setCornerRadius(cornerRadius);
		view.setBackground(gradient);
	}
}
