// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.support.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HSRoundedImageView extends ImageView {
	public HSRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// shows the image in the file, or nothing without one
	public void c(String path) {
		setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
	}
}
