// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A run of removed messages shown as one; u is how many.
package com.helpshift.conversation.activeconversation.message;

public class s_2 extends j_2 {
	public int u = 1;

	public s_2(long createdAt) {
		super(MessageType.REDACTED, null, createdAt, null, false);
	}
}
