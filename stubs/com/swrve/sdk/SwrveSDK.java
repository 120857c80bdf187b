/*
 * Stand-in for the Swrve SDK (not served by any registry here), with its campaigns in memory.
 * Operator entry: SwrveSDK.addCampaign(triggerEvent, messageName, customAction) gives an in-app
 * message that an event of that name (any case) shows, with one custom button; the user's tap on
 * the button of the message on screen is SwrveSDK.pressCustomButton(). Events are recorded in
 * order (events) and logged when sent.
 */
package com.swrve.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.messaging.ISwrveCustomButtonListener;
import com.swrve.sdk.messaging.SwrveMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwrveSDK {
	private static final Map<String, SwrveMessage> campaigns = new HashMap<String, SwrveMessage>();
	public static final List<String> events = new ArrayList<String>();
	private static final List<String> queued = new ArrayList<String>();
	private static ISwrveCustomButtonListener buttonListener = null;
	private static SwrveMessage shown = null;

	public static void addCampaign(String triggerEvent, String messageName, String customAction) {
		campaigns.put(triggerEvent.toLowerCase(), new SwrveMessage(messageName, customAction));
	}

	public static void pressCustomButton() {
		if (shown != null && buttonListener != null) {
			String action = shown.getCustomAction();
			shown = null;
			buttonListener.onAction(action);
		}
	}

	public static void createInstance(Context context, int appId, String apiKey, SwrveConfig config) {
		if (appId <= 0 || apiKey == null || apiKey.isEmpty())
			throw new IllegalArgumentException("Swrve needs an app id and an api key");
		Log.i("SwrveSDK", "instance " + appId + " for user " + config.getUserId());
	}

	public static void onCreate(Activity activity) {
		Log.i("SwrveSDK", "onCreate");
	}

	public static void onDestroy(Activity activity) {
		Log.i("SwrveSDK", "onDestroy");
	}

	public static void onLowMemory() {
		Log.i("SwrveSDK", "onLowMemory");
	}

	public static void onPause() {
		Log.i("SwrveSDK", "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i("SwrveSDK", "onResume");
	}

	public static void setCustomButtonListener(ISwrveCustomButtonListener listener) {
		buttonListener = listener;
	}

	public static void event(String name, Map<String, String> payload) {
		events.add(name);
		queued.add(name);
		SwrveMessage message = getMessageForEvent(name);
		if (message != null) {
			shown = message;
			Log.i("SwrveSDK", "showing message " + message.getName());
		}
	}

	public static void sendQueuedEvents() {
		Log.i("SwrveSDK", "sent events " + queued);
		queued.clear();
	}

	public static SwrveMessage getMessageForEvent(String eventName) {
		return campaigns.get(eventName.toLowerCase());
	}
}
