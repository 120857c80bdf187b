// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// Retries the calls to the support server that failed: f() starts the backoff again, k() retries
// those of one kind now.
package com.helpshift.common;

import com.helpshift.support.SupportServer;

public class AutoRetryFailedEventDM {
	public enum EventType {
		CONVERSATION
	}

	private int attempts = 0;

	public void f() {
		attempts = 0;
	}

	public void k(EventType type) {
		attempts++;
		if (type == EventType.CONVERSATION)
			SupportServer.conversation().retryFailed();
	}
}
