// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// An information banner between messages: u asks for more room above it.
package com.helpshift.conversation.activeconversation.message;

public class q_2 extends j_2 {
	public boolean u;

	public q_2(MessageType type, String text, long createdAt, boolean u) {
		super(type, text, createdAt, null, false);
		this.u = u;
	}
}
