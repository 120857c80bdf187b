/*
 * Stand-in for Firebase Crashlytics (not served by any registry here): it records, in order,
 * what it was given (user id, custom keys, log lines), readable from reports(), and logs each.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
	private final List<String> reports = new ArrayList<String>();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public List<String> reports() {
		return reports;
	}

	private void record(String entry) {
		reports.add(entry);
		Log.i("Crashlytics", entry);
	}

	public void setUserId(String id) {
		record("user " + id);
	}

	public void setCustomKey(String key, String value) {
		record("key " + key + "=" + value);
	}

	public void log(String message) {
		record("log " + message);
	}
}
