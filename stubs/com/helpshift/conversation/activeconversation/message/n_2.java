// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A screenshot the user sent; D is its delivery state.
package com.helpshift.conversation.activeconversation.message;

public class n_2 extends j_2 {
	public UserMessageState D;
	private final String path;

	public n_2(String path, long createdAt, UserMessageState state) {
		super(MessageType.SCREENSHOT, null, createdAt, "user", false);
		this.path = path;
		this.D = state;
	}

	public String w() {
		return path;
	}
}
