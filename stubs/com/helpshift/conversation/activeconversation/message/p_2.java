// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The divider before a later conversation; u marks the one before it as closed.
package com.helpshift.conversation.activeconversation.message;

public class p_2 extends q_2 {
	public p_2(String date, long createdAt, boolean u) {
		super(MessageType.ISSUE_DIVIDER, date, createdAt, u);
	}
}
