/*
 * Stand-in for Firebase Cloud Messaging (not served by any registry here).
 * Operator entry: FirebaseMessaging.setToken(token) registers the device with the push service;
 * until then getToken() fails.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();
	private static String token = null;

	public static void setToken(String registrationToken) {
		token = registrationToken;
	}

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public Task<String> getToken() {
		return token != null ? new Task<String>(token, null)
				: new Task<String>(null, new IOException("SERVICE_NOT_AVAILABLE"));
	}
}
