// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook;

public abstract class AccessTokenTracker {
	public AccessTokenTracker() {
		AccessToken.trackers.add(this);
	}

	public void stopTracking() {
		AccessToken.trackers.remove(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
