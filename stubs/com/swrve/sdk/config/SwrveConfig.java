// Stand-in for the Swrve SDK (not served by any registry here); see SwrveSDK.
package com.swrve.sdk.config;

public class SwrveConfig {
	private long newSessionInterval;
	private boolean talkEnabled;
	private String userId;

	public void setNewSessionInterval(long newSessionInterval) {
		this.newSessionInterval = newSessionInterval;
	}

	public void setTalkEnabled(boolean talkEnabled) {
		this.talkEnabled = talkEnabled;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
