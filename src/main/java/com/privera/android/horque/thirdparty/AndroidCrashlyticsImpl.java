/*
 * Bridges native messages to Firebase Crashlytics. RespondToMessage dispatches on the Bundle's
 * "what" string. Until a CRASHLYTICS_INITIALIZE message arrives, SetKey and LogError queue their
 * entries in pendingEntries; after that they call Crashlytics directly. initializeCrashlytics sets
 * the user id, replays the queue in arrival order and then empties it. OnCreate must run first
 * because it registers the instance with the activity, and OnDestroy unregisters it.
 */
package com.privera.android.horque.thirdparty;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MRBInterface;

import java.util.ArrayList;
import java.util.List;

public class AndroidCrashlyticsImpl implements MRBInterface {
	private HorqueActivity activity = null;
	private Boolean initialized = false;
	/**
	 * A queued call: customKey true replays as setCustomKey(key, value), false replays as a log
	 * line built from key and value.
	 */
	class LogEntry {
		public String key;
		public String value;
		public Boolean customKey;
		public LogEntry(String k, String v, boolean customKey) {
			key = k;
			value = v;
			this.customKey = customKey;
		}
	}
	
	// Entries recorded before Crashlytics is initialized, flushed on initialization
	private List<LogEntry> pendingEntries = new ArrayList<LogEntry>();
	private void initializeCrashlytics(String userId){
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		// The flag flips before the replay, so SetKey and LogError calls after this point bypass
		// the queue.
		initialized = true;
		FirebaseCrashlytics.getInstance().setUserId(userId);
		for(LogEntry e : pendingEntries){
			if(e.customKey){
				crashlytics.setCustomKey(e.key, e.value);
			}else {
				// Same "key: value" format LogError uses, so tag "Horque" and msg "boot" become
				// "Horque: boot" whether queued or not.
				crashlytics.log(e.key + ": " + e.value);
			}
		}
		// Clearing after the replay stops a later initialize message from sending the same entries
		// twice.
		pendingEntries.clear();
	}

	public void LogError(String tag, String msg) {
		try { 
			if(!initialized){
				pendingEntries.add(new LogEntry(tag, msg, false));
			}else {
				FirebaseCrashlytics.getInstance().log(tag + ": " + msg);
			}
		} catch (Exception ex) {
			Log.e("Horque", "Crashlytics LOG error: " + (ex.getMessage() != null ? ex.getMessage() : "NULL MESSAGE"));
		}
	}

	public void OnCreate(HorqueActivity act) {
		activity = act;
		activity.RegisterForMRBMessages(this);
	}
	
	public void OnDestroy() {
		activity.UnregisterForMRBMessages(this);
	}

	@Override
	public boolean RespondToMessage(Bundle msg) {
		String message = msg.getString("what");
		if (message == null)
			return false;

		switch (message) {
			case "CRASHLYTICS_SETKEY":
				SetKey(msg.getString("arg0"), msg.getString("arg1"));
				return true;
			case "CRASHLYTICS_LOG":
				LogError("Horque", msg.getString("arg0"));
				return true;
			// Unlike SetKey and LogError, this goes straight to Crashlytics even before
			// initialization and is never queued.
			case "SET_CRASHLYTICS_USERID":
				try {
					String email = msg.getString("arg0");
					FirebaseCrashlytics.getInstance().setUserId(email);
				} catch (Exception ex) {
					Log.e("Horque", "Crashlytics SET USERID error");
				}
				return true;
			case "CRASHLYTICS_INITIALIZE":
				try {
					String email = msg.getString("arg0");
					initializeCrashlytics(email );
				} catch (Exception ex) {
					Log.e("Horque", "Crashlytics Initialize error");
				}
				return true;
			default:
				return false;
		}
	}

	public void SetKey(String key, String value) {
		try { 
			if(!initialized){
				pendingEntries.add(new LogEntry(key, value, true));
			}else {
				FirebaseCrashlytics.getInstance().setCustomKey(key, value);
			}
		} catch (Exception ex) {
			Log.e("Horque", "Crashlytics SET KEY error: " + (ex.getMessage() != null ? ex.getMessage() : "NULL MESSAGE"));
		}
	}
}
