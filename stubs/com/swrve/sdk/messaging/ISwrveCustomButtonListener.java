// Stand-in for the Swrve SDK (not served by any registry here); see SwrveSDK.
package com.swrve.sdk.messaging;

public interface ISwrveCustomButtonListener {
	void onAction(String customAction);
}
