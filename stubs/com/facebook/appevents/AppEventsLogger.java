// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Application application) {
		Log.i("AppEventsLogger", "app activated: " + application.getPackageName());
	}
}
