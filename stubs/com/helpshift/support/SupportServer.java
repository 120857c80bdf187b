/*
 * Stand-in for Helpshift's support server (not served by any registry here), in memory: the
 * agent's messages of the conversation and how many the user has not read.
 * Operator entry: SupportServer.postAgentMessage(text) is the agent replying.
 */
package com.helpshift.support;

import java.util.ArrayList;
import java.util.List;

public class SupportServer {
	static final List<String> agentMessages = new ArrayList<String>();
	static int unread = 0;

	public static synchronized void postAgentMessage(String text) {
		agentMessages.add(text);
		unread++;
	}

	public static synchronized int unreadCount() {
		return unread;
	}

	static synchronized void markRead() {
		unread = 0;
	}
}
