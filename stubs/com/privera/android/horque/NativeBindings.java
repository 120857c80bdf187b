/*
 * Stand-in for the game's native engine, the other side of this Java layer's bridge. It records
 * every message, result and sign-in report it receives, in order, in received (as
 * "WHAT[arg, …]", "RESULT[value]"), and logs each one.
 * Operator entry: NativeBindings.setDevServer(on) says whether the game runs on its dev server.
 */
package com.privera.android.horque;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeBindings {
	public static volatile String fcmRegId = "";
	public static volatile String deviceId = "";
	public static volatile String imei = "";

	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private static boolean devServer = false;

	public static void setDevServer(boolean on) {
		devServer = on;
	}

	public static boolean IsDevServer() {
		return devServer;
	}

	private static String text(Object o) {
		if (o instanceof byte[])
			return new String((byte[]) o).replace("\0", "\\0");
		if (o instanceof Object[]) {
			List<String> parts = new ArrayList<String>();
			for (Object e : (Object[]) o)
				parts.add(text(e));
			return "[" + String.join(", ", parts) + "]";
		}
		return String.valueOf(o);
	}

	private static void record(String entry) {
		received.add(entry);
		Log.i("NativeBindings", entry);
	}

	public static void SendNativeMessage(String what, Object... args) {
		record(what + text(args));
	}

	public static void PostNativeResult(Object result) {
		record("RESULT[" + text(result) + "]");
	}

	public static void GoogleGameServicesSignedIn(String playerId, String playerName) {
		record("GoogleGameServicesSignedIn[" + playerId + ", " + playerName + "]");
	}

	public static void GoogleGameServicesSignedOut() {
		record("GoogleGameServicesSignedOut[]");
	}
}
