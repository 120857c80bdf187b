/*
 * Stand-in for Google Play Games services (not served by any registry here).
 * Operator entry: Games.signInPlayer(playerId, displayName, idToken) puts a player on the device
 * (a null id leaves nobody, so sign-in fails). Unlocked achievements and submitted scores are
 * recorded (and logged); the games screens are intents with the actions below.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one device player and records achievements and scores in memory, not on the games service.
 */
public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	private static Player devicePlayer = null;

	public static void signInPlayer(String playerId, String displayName, String idToken) {
		devicePlayer = playerId == null ? null : new Player(playerId, displayName, idToken);
	}

	public static Player getDevicePlayer() {
		return devicePlayer;
	}

	public static String getIdToken(GoogleApiClient client) {
		return client.getPlayer().idToken;
	}

	public static final class Player {
		private final String playerId;
		private final String displayName;
		private final String idToken;

		Player(String playerId, String displayName, String idToken) {
			this.playerId = playerId;
			this.displayName = displayName;
			this.idToken = idToken;
		}

		public String getPlayerId() {
			return playerId;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.getPlayer();
		}
	}

	public static final class Achievements {
		public static final List<String> unlocked = new ArrayList<String>();

		public static void unlock(GoogleApiClient client, String achievementId) {
			// Appends every unlock, repeats included; the service unlocks an achievement only
			// once.
			unlocked.add(achievementId);
			Log.i("Games", client.getPlayer().getPlayerId() + " unlocked " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		public static final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, int score) {
			// Replaces any earlier score for the board, even a higher one, while the service keeps
			// the player's best.
			scores.put(leaderboardId, score);
			Log.i("Games", client.getPlayer().getPlayerId() + " scored " + score + " on " + leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
		}
	}
}
