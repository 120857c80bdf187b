/*
 * Drives the game activity's native bridge through BridgeTestBase: start builds the activity, and
 * send posts a command and returns what reached native as strings. The tests cover billing
 * connection, product info, purchases, consumption and bad-state reporting. They also cover the
 * settings page, runtime permissions logged through Crashlytics, the advertising id lookup and the
 * push token. Products are stocked on the BillingClient before start, and purchase updates are fed
 * straight into the activity's purchase listener or its query response.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingTest extends BridgeTestBase {

	/**
	 * Builds a purchase from its JSON form with purchaseState 1, the purchased state, and a
	 * signature of "sig-" plus the token.
	 */
	private static Purchase paid(String sku, String token, long time, boolean acknowledged) throws Exception {
		return new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseToken\":\"" + token + "\",\"purchaseTime\":" + time
				+ ",\"purchaseState\":1,\"acknowledged\":" + acknowledged + "}", "sig-" + token);
	}

	private static BillingResult ok() {
		// Response code 0 is the billing OK code.
		return BillingResult.newBuilder().setResponseCode(0).build();
	}

	@Test
	public void startConnectsBillingAndRegistersEveryBridge() {
		// Start alone reports the billing_initialization_error event; each bridge command checked
		// after it answers with exactly one message.
		start();
		assertTrue(NativeBindings.received.contains("ANALYTIC_EVENT[iab_error, type, billing_initialization_error, code, 0]"));
		assertEquals(Arrays.asList("COMMERCE_CHECK_AVAILABLE_COMPLETED[true]"), send("COMMERCE_CHECK_AVAILABLE"));
		assertEquals(Arrays.asList("RESULT[false]"), send("GOOGLE_GAME_SERVICES_IS_SIGNED_IN"));
		assertEquals(Arrays.asList("RESULT[false]"), send("FACEBOOK_IS_LOGGED_IN"));
		assertEquals(Arrays.asList("RESULT[false]"), send("SUPERSONIC_IS_CACHING_VIDEO"));
		assertEquals(1, send("HELPSHIFT_GET_NOTIFICATION_COUNT").size());
		assertEquals(1, send("IS_SWRVE_AD_AVAILABLE", "none").size());
		// Initializing Crashlytics with the id u records "user u" among the reports.
		send("CRASHLYTICS_INITIALIZE", "u");
		assertTrue(FirebaseCrashlytics.getInstance().reports().contains("user u"));
	}

	@Test
	public void productsArePricedAndNoPurchaseIsPaid() {
		BillingClient.stockProduct("gold", "inapp", "Gold", "$1.00");
		BillingClient.stockProduct("gems", "inapp", "Gems", "$2.00");
		start();
		// The count of 1 with the single id gold gives one reply carrying the id, title and price.
		assertEquals(Arrays.asList("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED[gold, Gold, $1.00]"),
				send("COMMERCE_PRODUCT_INFO_REQUEST", 1, "gold"));
		// gold is stocked but its purchase does not complete, which gives a cancel with both flags
		// false followed by the purchasing_cancelled event.
		assertEquals(Arrays.asList("COMMERCE_PURCHASE_CANCELED[false, false]", "ANALYTIC_EVENT[iab_error, type, purchasing_cancelled, response, nope]"),
				send("COMMERCE_PURCHASE", "gold"));
		// An id with no stocked product reports purchase_bad_state2 first, then a cancel whose
		// first flag is true.
		assertEquals(Arrays.asList("ANALYTIC_EVENT[iab_error, type, purchase_bad_state2]", "COMMERCE_PURCHASE_CANCELED[true, false]"),
				send("COMMERCE_PURCHASE", "unknown"));
		// With no owned purchase, consuming reports code 8, the billing ITEM_NOT_OWNED code.
		assertEquals(Arrays.asList("ANALYTIC_EVENT[iab_error, type, billing_consuming_error, code, 8]"),
				send("COMMERCE_CONSUME_PURCHASE", "t1"));
		// Acknowledging and verifying send nothing back to native.
		assertEquals(Collections.emptyList(), send("COMMERCE_ACKNOWLEDGE_PURCHASE", "t1"));
		assertEquals(Collections.emptyList(), send("VERIFY_GOOGLE_BILLING"));
	}

	@Test
	public void laterInventoryResponsesOnlyRefreshTheCache() {
		BillingClient.stockProduct("gold", "inapp", "Gold", "$1.00");
		BillingClient.stockProduct("gems", "inapp", "Gems", "$2.00");
		start();
		// The first request, with a count of 2, puts both gold and gems in the cache.
		send("COMMERCE_PRODUCT_INFO_REQUEST", 2, "gold", "gems");
		// all cached products are listed, the missing third id is skipped
		List<String> second = send("COMMERCE_PRODUCT_INFO_REQUEST", 3, "gold");
		// The reply is a single message rather than one message per product.
		assertEquals(1, second.size());
		assertTrue(second.get(0).contains("gems, Gems, $2.00") && second.get(0).contains("gold, Gold, $1.00"));
	}

	@Test
	public void commandsWhileBillingIsDownReportABadState() {
		start();
		// Once the activity is destroyed, availability reads false and each command below reports
		// its own bad-state event; the purchase also sends a cancel whose first flag is true.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("COMMERCE_CHECK_AVAILABLE_COMPLETED[false]"), send("COMMERCE_CHECK_AVAILABLE"));
		assertEquals(Arrays.asList("ANALYTIC_EVENT[iab_error, type, product_request_bad_state]"),
				send("COMMERCE_PRODUCT_INFO_REQUEST", 1, "gold"));
		assertEquals(Arrays.asList("ANALYTIC_EVENT[iab_error, type, purchase_bad_state]", "COMMERCE_PURCHASE_CANCELED[true, false]"),
				send("COMMERCE_PURCHASE", "gold"));
		assertEquals(Arrays.asList("ANALYTIC_EVENT[iab_error, type, consume_bad_state]"), send("COMMERCE_CONSUME_PURCHASE", "t"));
	}

	@Test
	public void aPaidPurchaseCompletesOnceInsideTheRepeatWindow() throws Exception {
		BillingClient.stockProduct("gold", "inapp", "Gold", "$1.00");
		start();
		// Product info is requested first and its reply is then cleared, so received holds only
		// what the purchase updates send.
		send("COMMERCE_PRODUCT_INFO_REQUEST", 1, "gold");
		NativeBindings.received.clear();
		activity.purchaseListener.onPurchasesUpdated(ok(), Arrays.asList(paid("gold", "tok", 10000, false)));
		// The same token 1500 ms later (10000 to 11500) adds no second completion.
		activity.purchaseListener.onPurchasesUpdated(ok(), Arrays.asList(paid("gold", "tok", 11500, false)));
		// The completion carries the product id, the token, the original JSON and the signature.
		assertEquals(Arrays.asList("COMMERCE_PURCHASE_COMPLETED[gold, tok, " + paid("gold", "tok", 10000, false).getOriginalJson() + ", sig-tok]"),
				NativeBindings.received);
		activity.purchaseListener.onPurchasesUpdated(ok(), Arrays.asList(paid("gold", "tok", 12001, false)));
		activity.purchaseListener.onPurchasesUpdated(ok(), Arrays.asList(paid("gold", "acked", 10000, true)));
		// Of the update at 12001 and the acknowledged one, exactly one adds a completion, which
		// makes two in all.
		assertEquals(2, NativeBindings.received.size());
		// a restore on the query path forwards an acknowledged purchase
		activity.onQueryPurchasesResponse(ok(), Arrays.asList(paid("gold", "acked2", 10000, true)));
		// The acknowledged purchase that arrives on the query path is forwarded, which makes
		// three.
		assertEquals(3, NativeBindings.received.size());
	}

	@Test
	public void settingsOpenTheAppDetailsPage() {
		start();
		// GOTO_SETTINGS opens the app-details settings page for the app's own package with request
		// code 666.
		send("GOTO_SETTINGS");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
		assertEquals("package:com.privera.android.horque", started.intent.getDataString());
		assertEquals(666, started.requestCode);
	}

	@Test
	public void permissionsAreAskedAndTheAnswersLoggedThroughCrashlytics() {
		start();
		NativeBindings.deviceId = "old";
		// Camera permission is not granted before the request.
		assertFalse(activity.HasPermission(Manifest.permission.CAMERA));
		activity.RequestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, 200);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(200, asked.requestCode);
		// the person grants the first and denies the second
		shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions[0]);
		// The results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, matching the grant
		// given only to READ_PHONE_STATE.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
		assertTrue(activity.HasPermission(Manifest.permission.READ_PHONE_STATE));
		// The device id "old" is replaced by a freshly built one once the phone-state permission
		// is granted.
		assertEquals(activity.BuildDeviceId(), NativeBindings.deviceId);
		send("CRASHLYTICS_INITIALIZE", "u");
		List<String> reports = FirebaseCrashlytics.getInstance().reports();
		int at = reports.lastIndexOf("user u");
		// The answers were given before initialization, yet they appear as the three entries right
		// after the newest "user u": a granted key, a denial log, then a denied key.
		assertEquals(Arrays.asList("key android.permission.READ_PHONE_STATE_permission=granted",
				"log Horque: User Denied permission: android.permission.CAMERA",
				"key android.permission.CAMERA_permission=denied"), reports.subList(at + 1, at + 4));
	}

	@Test
	public void advertisingIdArrivesFromTheBackgroundLookup() throws Exception {
		AdvertisingIdClient.setAdvertisingId(null, false);
		start();
		// With no id from the lookup, the id reads as an empty string and tracking counts as
		// limited.
		assertEquals("", activity.GetAdvertisingId());
		assertTrue(activity.IsAdTrackingLimited());
		AdvertisingIdClient.setAdvertisingId("ad-1", false);
		// The loop that follows polls up to 100 times at 20 ms, 2 s in all, for the background
		// result.
		activity.GetAdvertisingId();
		for (int i = 0; i < 100 && activity.IsAdTrackingLimited(); i++)
			Thread.sleep(20);
		assertEquals("ad-1", activity.GetAdvertisingId());
		assertFalse(activity.IsAdTrackingLimited());
	}

	@Test
	public void pushTokenReachesNativeAtStaticInit() {
		FirebaseMessaging.setToken(null);
		NativeBindings.fcmRegId = "stale";
		start();
		// A null token replaces the stale value with an empty string.
		assertEquals("", NativeBindings.fcmRegId);
		FirebaseMessaging.setToken("fcm-1");
		start();
		// A second start, with the token fcm-1 available, passes that token on to native.
		assertEquals("fcm-1", NativeBindings.fcmRegId);
	}
}
