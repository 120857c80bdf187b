/*
 * Stand-in for the Facebook SDK (not served by any registry here), with its social graph in
 * memory.
 * Operator entry: FacebookSdk.putGraphObject(path, json) puts an object on the graph, e.g. "me"
 * (the user who logs in when asked; without it a login is cancelled), "app" (its "id" is the
 * application id), "me/friends" and "me/likes" (each {"data": [...]}). Graph requests answer
 * from these objects and fail for a path that is not there. Dialogs and shares are logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class FacebookSdk {
	static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();

	public static void putGraphObject(String path, String json) throws JSONException {
		graph.put(path, new JSONObject(json));
	}

	public static JSONObject getGraphObject(String path) {
		return graph.get(path.replaceAll("^/+|/+$", ""));
	}

	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "initialized for " + context.getPackageName());
	}
}
