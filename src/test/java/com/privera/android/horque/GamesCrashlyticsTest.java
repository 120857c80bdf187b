/*
 * Drives the Google Play Games and Crashlytics commands of the bridge against stubbed Games and
 * FirebaseCrashlytics classes, checking both the bridge's answers and the state the stubs record.
 * The games test registers a player before start, then follows sign-in, achievements, scores, the
 * three result screens and both ways of signing out. The Crashlytics test shows that keys and logs
 * sent before initialization are held back and replayed in order once it arrives.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GamesCrashlyticsTest extends BridgeTestBase {

	@Test
	public void playGamesSignInAchievementsScoresScreensAndSignOut() {
		Games.signInPlayer("p1", "Ann", "id-tok");
		start();
		// Before the sign-in command, showing achievements answers nothing and starts no activity.
		assertEquals(Collections.emptyList(), send("GOOGLE_GAME_SERVICES_SHOW_ACHIEVEMENTS"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Arrays.asList("GoogleGameServicesSignedIn[p1, Ann]", "GOOGLE_GAME_SERVICES_SIGNED_IN[]"),
				send("GOOGLE_GAME_SERVICES_SIGN_IN"));
		assertEquals(Arrays.asList("RESULT[true]"), send("GOOGLE_GAME_SERVICES_IS_SIGNED_IN"));

		Games.Achievements.unlocked.clear();
		// Progress of 0.99 leaves half locked; only 1.0 unlocks full.
		send("GOOGLE_GAME_SERVICES_UPDATE_ACHIEVEMENT", "half", 0.99f);
		send("GOOGLE_GAME_SERVICES_UPDATE_ACHIEVEMENT", "full", 1.0f);
		assertEquals(Arrays.asList("full"), Games.Achievements.unlocked);
		// Scores are stored as int: 42.9 becomes 42, and 0.9 leaves no score under low.
		send("GOOGLE_GAME_SERVICES_SUBMIT_SCORE", "low", 0.9f);
		send("GOOGLE_GAME_SERVICES_SUBMIT_SCORE", "main", 42.9f);
		assertNull(Games.Leaderboards.scores.get("low"));
		assertEquals(Integer.valueOf(42), Games.Leaderboards.scores.get("main"));

		send("GOOGLE_GAME_SERVICES_SHOW_ACHIEVEMENTS");
		send("GOOGLE_GAME_SERVICES_SHOW_LEADERBOARDS");
		send("GOOGLE_GAME_SERVICES_SHOW_LEADERBOARD", "main");
		// The loop expects the screens in the reverse of the order they were opened, each with
		// request code 666.
		for (String action : new String[]{"VIEW_LEADERBOARD_SCORES", "VIEW_LEADERBOARDS", "VIEW_ACHIEVEMENTS"}) {
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals("com.google.android.gms.games." + action, started.intent.getAction());
			assertEquals(666, started.requestCode);
		}
		assertEquals(Arrays.asList("RESULT[id-tok]"), send("GET_ID_TOKEN"));

		// only result 10001 from the games screens signs out
		activity.onActivityResult(666, 0, null);
		assertEquals(Arrays.asList("RESULT[true]"), send("GOOGLE_GAME_SERVICES_IS_SIGNED_IN"));
		NativeBindings.received.clear();
		// Result 10001 on request 666 signs out and posts both signed-out messages.
		activity.onActivityResult(666, 10001, null);
		assertEquals(Arrays.asList("GoogleGameServicesSignedOut[]", "GOOGLE_GAME_SERVICES_SIGNED_OUT[]"), NativeBindings.received);
		assertEquals(Arrays.asList("RESULT[false]"), send("GOOGLE_GAME_SERVICES_IS_SIGNED_IN"));

		// After signing back in, the sign-out command posts the same pair of messages and clears
		// the ID token.
		send("GOOGLE_GAME_SERVICES_SIGN_IN");
		assertEquals(Arrays.asList("GoogleGameServicesSignedOut[]", "GOOGLE_GAME_SERVICES_SIGNED_OUT[]"),
				send("GOOGLE_GAME_SERVICES_SIGN_OUT"));
		assertEquals(Arrays.asList("RESULT[]"), send("GET_ID_TOKEN"));
	}

	@Test
	public void crashlyticsQueuesUntilInitializedThenGoesStraightThrough() {
		start();
		// The list is read again after each send, so the test relies on it growing in place.
		List<String> reports = FirebaseCrashlytics.getInstance().reports();
		send("CRASHLYTICS_SETKEY", "level", "3");
		send("CRASHLYTICS_LOG", "first");
		// A key sent before initialization adds no report.
		int before = reports.size();
		send("CRASHLYTICS_SETKEY", "coins", "9");
		assertEquals(before, reports.size());
		// Initialization reports the user first, then the held key, log and key in send order; log
		// lines gain a Horque: prefix.
		send("CRASHLYTICS_INITIALIZE", "me@example.com");
		assertEquals(Arrays.asList("user me@example.com", "key level=3", "log Horque: first", "key coins=9"),
				reports.subList(reports.size() - 4, reports.size()));
		// Once initialized, each call is reported at once.
		send("CRASHLYTICS_LOG", "second");
		send("SET_CRASHLYTICS_USERID", "other@example.com");
		assertEquals(Arrays.asList("log Horque: second", "user other@example.com"), reports.subList(reports.size() - 2, reports.size()));
	}
}
