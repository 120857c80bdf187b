// Stand-in for the Swrve SDK (not served by any registry here); see SwrveSDK.
package com.swrve.sdk.messaging;

public class SwrveMessage {
	private final String name;
	private final String customAction;

	public SwrveMessage(String name, String customAction) {
		this.name = name;
		this.customAction = customAction;
	}

	public String getName() {
		return name;
	}

	public String getCustomAction() {
		return customAction;
	}
}
