// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// Retries the calls to the support server that failed: f() allows one more round of retries,
// k() runs that round for one kind of call.
package com.helpshift.common;

import com.helpshift.support.SupportServer;

public class AutoRetryFailedEventDM {
	public enum EventType {
		CONVERSATION
	}

	private boolean due = false;

	public void f() {
		due = true;
	}

	public void k(EventType type) {
		if (due && type == EventType.CONVERSATION) {
			due = false;
			SupportServer.conversation().retryFailed();
		}
	}
}
