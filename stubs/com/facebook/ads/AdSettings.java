// Stand-in for Facebook's Audience Network settings (not served by any registry here): it keeps
// the data processing options it was given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
	public static String[] dataProcessingOptions = null;

	public static void setDataProcessingOptions(String[] options, int country, int state) {
		dataProcessingOptions = options;
		Log.i("AdSettings", "data processing options " + Arrays.toString(options) + " " + country + "/" + state);
	}
}
