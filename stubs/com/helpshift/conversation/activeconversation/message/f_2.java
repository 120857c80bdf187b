// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The note that a conversation was reopened.
package com.helpshift.conversation.activeconversation.message;

public class f_2 extends j_2 {
	public f_2(long createdAt) {
		super(MessageType.REOPENED, null, createdAt, null, true);
	}
}
