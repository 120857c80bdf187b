/*
 * Drives the Facebook commands of the bridge through send and compares the messages each one
 * answers with, using fake Graph objects that setUp stores before start. The tests cover login
 * state and profile fields, permission requests and logout, the friends payload and the liked-page
 * cache, and the request, invite and share dialogs, which are read back from their log tags. They
 * also cover page visits in a web dialog or the installed app, and profile picture downloads.
 * Downloads go through an in-process http handler fed by the static served and moved maps, and
 * awaitDownload polls for the result, since it is posted later rather than returned by send.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookTest extends BridgeTestBase {
	/** What the picture host serves in tests, so that no test reaches the network. */
	private static final Map<String, byte[]> served = new HashMap<String, byte[]>();
	/**
	 * Maps a requested URL to the Location the fake host answers with. A URL here gets 301 even if
	 * it is also in served, because getResponseCode checks moved first.
	 */
	private static final Map<String, String> moved = new HashMap<String, String>();
	/**
	 * Guards installHost because URL.setURLStreamHandlerFactory may be set only once per JVM and
	 * throws an Error on a second call; being static, it lasts across test instances.
	 */
	private static boolean hostInstalled = false;

	@Before
	public void setUp() throws Exception {
		// Clearing the token and storing the Graph objects before start makes every test begin
		// logged out, with the same profile, friends and likes data.
		AccessToken.setCurrentAccessToken(null);
		FacebookSdk.putGraphObject("app", "{\"id\":\"app-1\"}");
		FacebookSdk.putGraphObject("me", "{\"id\":\"u1\",\"name\":\"Ann\",\"email\":\"ann@example.com\",\"gender\":\"female\",\"birthday\":\"01/02/1990\"}");
		// The friend with a devices list and the one without come out in the friends payload below
		// with the flags 1 and 0.
		FacebookSdk.putGraphObject("me/friends", "{\"data\":[{\"id\":\"u2\",\"name\":\"Bob\",\"devices\":[{\"os\":\"Windows\"},{\"os\":\"iOS\"}]},{\"id\":\"u3\",\"name\":\"Cy\"}]}");
		FacebookSdk.putGraphObject("me/likes", "{\"data\":[{\"name\":\"no id\"},{\"id\":\"page-1\"}]}");
		start();
	}

	/**
	 * Returns the message of the newest entry under tag, or an empty string when there is none, so
	 * a missing log makes the startsWith and contains checks fail rather than throw.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void loginProfileFieldsPermissionsAndLogout() {
		// Logged out, the state query answers false and the name answers empty; login answers with
		// FACEBOOK_LOGGED_IN and an about-me update, after which each getter reflects the me
		// object.
		assertEquals(Arrays.asList("RESULT[false]"), send("FACEBOOK_IS_LOGGED_IN"));
		assertEquals(Arrays.asList("RESULT[]"), send("FACEBOOK_GET_USER_NAME"));
		assertEquals(Arrays.asList("FACEBOOK_LOGGED_IN[true, false]", "FACEBOOK_ABOUT_ME_UPDATED[]"), send("FACEBOOK_LOGIN"));
		assertEquals(Arrays.asList("RESULT[u1]"), send("FACEBOOK_GET_USER_ID"));
		assertEquals(Arrays.asList("RESULT[Ann]"), send("FACEBOOK_GET_USER_NAME"));
		assertEquals(Arrays.asList("RESULT[ann@example.com]"), send("FACEBOOK_GET_USER_EMAIL"));
		assertEquals(Arrays.asList("RESULT[female]"), send("FACEBOOK_GET_USER_GENDER"));
		assertEquals(Arrays.asList("RESULT[01/02/1990]"), send("FACEBOOK_GET_USER_BDAY"));
		// Login grants email but not user_likes.
		assertEquals(Arrays.asList("RESULT[true]"), send("FACEBOOK_HAS_PERMISSION", "email"));
		assertEquals(Arrays.asList("RESULT[false]"), send("FACEBOOK_HAS_PERMISSION", "user_likes"));
		assertEquals(Arrays.asList("RESULT[" + AccessToken.getCurrentAccessToken().getToken() + "]"), send("FACEBOOK_GET_OAUTH"));
		// a login with every permission already granted starts no flow
		assertEquals(Arrays.asList(), send("FACEBOOK_LOGIN"));
		assertEquals(Arrays.asList("FACEBOOK_PERMISSION_CALLBACK[emailGranted]"), send("FACEBOOK_REQUEST_READ_PERMISSIONS", "email", "emailGranted"));

		// Two permissions are passed in one space-separated string; user_birthday being granted
		// afterwards shows that both were taken from it.
		List<String> asked = send("FACEBOOK_REQUEST_READ_PERMISSIONS", "user_likes user_birthday", "likesGranted");
		assertEquals("FACEBOOK_PERMISSION_CALLBACK[likesGranted]", asked.get(0));
		assertEquals(Arrays.asList("RESULT[true]"), send("FACEBOOK_HAS_PERMISSION", "user_birthday"));

		// After revoking, the state query answers false and the token query answers empty.
		send("FACEBOOK_REVOKE_OAUTH");
		assertEquals(Arrays.asList("RESULT[false]"), send("FACEBOOK_IS_LOGGED_IN"));
		assertEquals(Arrays.asList("RESULT[]"), send("FACEBOOK_GET_OAUTH"));
	}

	@Test
	public void friendsPayloadAndLikedIdCache() {
		// Before login the answer is Unknown. After login, the first query for page-1 still
		// answers Unknown and then posts Liked, taken from me/likes, while the second query
		// answers Liked from the cache.
		assertEquals(Arrays.asList("RESULT[Unknown]"), send("FACEBOOK_IS_ID_LIKED", "page-1", false));
		send("FACEBOOK_LOGIN");
		assertEquals(Arrays.asList("FACEBOOK_LOAD_SOCIAL_FRIENDS_COMPLETE[u2\\0Bob\\01\\0u3\\0Cy\\00\\0]"), send("FACEBOOK_LOAD_SOCIAL_FRIENDS"));
		assertEquals(Arrays.asList("RESULT[Unknown]", "FACEBOOK_LIKES_UPDATED[page-1, Liked]"), send("FACEBOOK_IS_ID_LIKED", "page-1", false));
		assertEquals(Arrays.asList("RESULT[Liked]"), send("FACEBOOK_IS_ID_LIKED", "page-1", false));
		// page-2 is absent from me/likes and is reported Unliked.
		assertEquals(Arrays.asList("RESULT[Unknown]", "FACEBOOK_LIKES_UPDATED[page-2, Unliked]"), send("FACEBOOK_IS_ID_LIKED", "page-2", true));
	}

	@Test
	public void friendRequestsInviteAndShare() {
		// Before login the request dialog carries the horque-facebook-app id; after login it
		// carries app-1 from the Graph app object.
		send("FACEBOOK_SEND_FRIEND_REQUEST", "Join me", "", 1, "u2");
		assertTrue(lastLog("WebDialog").startsWith("apprequests (horque-facebook-app)"));
		send("FACEBOOK_LOGIN");
		// A count of 3 is followed by three ids with u2 repeated; the dialog lists u2,u3 once
		// each, and with the empty second argument it has no data parameter.
		send("FACEBOOK_SEND_FRIEND_REQUEST", "Join me", "", 3, "u2", "u3", "u2");
		String dialog = lastLog("WebDialog");
		assertTrue(dialog, dialog.startsWith("apprequests (app-1)") && dialog.contains("to=u2,u3") && !dialog.contains("data="));
		send("FACEBOOK_POPULATE_FRIEND_REQUEST", "Help", 1, "u3");
		assertTrue(lastLog("WebDialog").contains("to=u3, message=Help"));
		send("FACEBOOK_INVITE_FRIENDS", "Play", "Come play");
		assertEquals("request Play: Come play [APP_NON_USERS]", lastLog("GameRequestDialog"));
		send("FACEBOOK_SHARE", "https://example.com/g", "img", "cap", "A game", "Horque");
		assertEquals("shared https://example.com/g \"Horque\": A game", lastLog("ShareDialog"));
	}

	@Test
	public void visitPageInTheAppOrOnTheWebAndNotificationData() {
		send("FACEBOOK_VISIT_PAGE", "page-1");
		// Idling the main looper for 10 ms gives the page dialog time to show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		// The WebView is the first child of the dialog's content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.facebook.com/page-1", shadowOf(web).getLastLoadedUrl());
		// Cleared so that only the message from the back press is checked.
		NativeBindings.received.clear();
		page.onBackPressed();
		idle();
		assertEquals(Arrays.asList("IN_APP_WEB_CLOSED[FacebookWebViewClosed, true]"), NativeBindings.received);

		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		shadowOf(activity.getPackageManager()).installPackage(app);
		send("FACEBOOK_LIKE_PAGE", "page-1");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("fb://page/page-1", started.intent.getDataString());
		assertEquals(1, started.requestCode);
		NativeBindings.received.clear();
		// Returning from request 1 posts the same closed message as closing the web dialog.
		activity.onActivityResult(1, 0, null);
		assertEquals(Arrays.asList("IN_APP_WEB_CLOSED[FacebookWebViewClosed, true]"), NativeBindings.received);

		assertEquals(Arrays.asList("RESULT[]"), send("FACEBOOK_GET_NOTIFICATION_DATA"));
	}

	/**
	 * Checks received every 10 ms, up to 200 times (about two seconds), for the first
	 * DOWNLOAD_IMAGE_FINISHED message. On timeout it returns an empty string, so the assertEquals
	 * shows what was expected.
	 */
	private static String awaitDownload() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			synchronized (NativeBindings.received) {
				for (String r : NativeBindings.received)
					if (r.startsWith("DOWNLOAD_IMAGE_FINISHED"))
						return r;
			}
			Thread.sleep(10);
		}
		return "";
	}

	private static void installHost() {
		if (!hostInstalled) {
			hostInstalled = true;
			// Handles only protocols starting with http, which includes https; returning null for
			// the others leaves the default handlers in place.
			URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) {
					return new HttpURLConnection(u) {
						public void connect() {}
						public void disconnect() {}
						public boolean usingProxy() { return false; }
						public int getResponseCode() {
							// A moved URL answers 301, otherwise a served URL answers 200,
							// otherwise the answer is 404.
							return moved.containsKey(url.toString()) ? 301 : served.containsKey(url.toString()) ? 200 : 404;
						}
						public String getHeaderField(String name) { return name.equals("Location") ? moved.get(url.toString()) : null; }
						public InputStream getInputStream() throws IOException {
							return new ByteArrayInputStream(served.get(url.toString()));
						}
					};
				}
			});
		}
	}

	@Test
	public void profilePictureFollowsARedirectToAnotherProtocol() throws Exception {
		installHost();
		// The picture URL is plain http, so cleartext traffic must be allowed.
		assertTrue((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
		// The http URL redirects to https. HttpURLConnection does not follow a redirect that
		// changes protocol by itself, so the 3-byte file shows that the download follows it.
		moved.put("http://graph.facebook.com/u8/picture?type=square", "https://pictures.example.com/u8.png");
		served.put("https://pictures.example.com/u8.png", new byte[]{7, 7, 7});
		File dir = new File(activity.getCacheDir(), "pics");
		send("FACEBOOK_GET_PROFILE_PICTURE", "u8", dir.getPath(), "sel");
		assertEquals("DOWNLOAD_IMAGE_FINISHED[true, " + new File(dir, "profilePicu8.png").getPath() + ", sel]", awaitDownload());
		assertEquals(3, new File(dir, "profilePicu8.png").length());
	}

	@Test
	public void profilePictureComesFromAFreshCacheOrIsDownloaded() throws Exception {
		installHost();
		// Real image bytes from the app resources; their length is compared with the saved file.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notification.png"));
		File dir = new File(activity.getCacheDir(), "pics");
		File file = new File(dir, "profilePicu9.png");

		// no picture served: the download fails
		send("FACEBOOK_GET_PROFILE_PICTURE", "u9", dir.getPath(), "sel");
		assertEquals("DOWNLOAD_IMAGE_FINISHED[false, " + file.getPath() + ", sel]", awaitDownload());

		// Now served under the square-picture URL for u9, so the same command succeeds.
		served.put("http://graph.facebook.com/u9/picture?type=square", png);
		NativeBindings.received.clear();
		send("FACEBOOK_GET_PROFILE_PICTURE", "u9", dir.getPath(), "sel");
		assertEquals("DOWNLOAD_IMAGE_FINISHED[true, " + file.getPath() + ", sel]", awaitDownload());
		assertEquals(png.length, file.length());

		// fresh cache: answered at once; stale cache (25 hours): deleted and fetched again
		assertEquals(Arrays.asList("DOWNLOAD_IMAGE_FINISHED[true, " + file.getPath() + ", sel]"),
				send("FACEBOOK_GET_PROFILE_PICTURE", "u9", dir.getPath(), "sel"));
		// Overwriting the file with 3 bytes lets the refetch show up as the length returning to
		// the PNG's.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[]{1, 2, 3});
		}
		// 25 * 3600 * 1000 = 90,000,000 ms, 25 hours back.
		file.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		NativeBindings.received.clear();
		send("FACEBOOK_GET_PROFILE_PICTURE", "u9", dir.getPath(), "sel");
		assertEquals("DOWNLOAD_IMAGE_FINISHED[true, " + file.getPath() + ", sel]", awaitDownload());
		assertEquals(png.length, file.length());
	}
}
