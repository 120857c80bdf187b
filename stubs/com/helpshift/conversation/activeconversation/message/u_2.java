// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The user's text message and its delivery state.
package com.helpshift.conversation.activeconversation.message;

public class u_2 extends j_2 {
	private UserMessageState state;

	public u_2(MessageType type, String text, long createdAt, UserMessageState state) {
		super(type, text, createdAt, "user", false);
		this.state = state;
	}

	public UserMessageState u() {
		return state;
	}

	public void setState(UserMessageState state) {
		this.state = state;
	}
}
