/*
 * Stand-in for Google Play services' advertising id lookup (not served by any registry here).
 * Operator entry: AdvertisingIdClient.setAdvertisingId(id, limitAdTracking) gives the device its
 * id; until then a lookup fails, as on a device without Play services.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
	private static volatile Info device = null;

	public static void setAdvertisingId(String id, boolean limitAdTracking) {
		device = id == null ? null : new Info(id, limitAdTracking);
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		Info info = device;
		if (info == null)
			throw new IOException("advertising id service unavailable");
		return info;
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
