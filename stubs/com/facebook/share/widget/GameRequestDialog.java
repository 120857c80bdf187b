// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
	public GameRequestDialog(Activity activity) {
	}

	public static void show(Activity activity, GameRequestContent content) {
		Log.i("GameRequestDialog", "request " + content);
	}
}
