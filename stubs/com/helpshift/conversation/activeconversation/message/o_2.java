// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A date separator.
package com.helpshift.conversation.activeconversation.message;

public class o_2 extends q_2 {
	public o_2(String date, long createdAt, boolean u) {
		super(MessageType.DATE_SEPARATOR, date, createdAt, u);
	}

	public String r() {
		return e;
	}
}
