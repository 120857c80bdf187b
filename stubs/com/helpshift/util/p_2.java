// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class p_2 {
	// an intent that shows the file, shared through the app's file provider
	public static Intent a(Context context, File file, String contentType) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".attachments", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, contentType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
