/*
 * Stand-in for Google Play services' API client (not served by any registry here): connect()
 * signs in the player that the Games stand-in has on the device (see Games), at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.games.Games;

public class GoogleApiClient {
	private Games.Player player = null;

	public Games.Player getPlayer() {
		return player;
	}

	public void connect() {
		player = Games.getDevicePlayer();
		Log.i("GoogleApiClient", player != null ? "connected as " + player.getPlayerId() : "connection failed: no player");
	}

	public void disconnect() {
		player = null;
		Log.i("GoogleApiClient", "disconnected");
	}

	public boolean isConnected() {
		return player != null;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(String api, Games.GamesOptions options) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
