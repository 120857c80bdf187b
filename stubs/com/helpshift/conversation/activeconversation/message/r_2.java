// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A conversation's publish id header; e is the id.
package com.helpshift.conversation.activeconversation.message;

public class r_2 extends q_2 {
	public final String date;

	public r_2(String publishId, String date, long createdAt, boolean u) {
		super(MessageType.PUBLISH_ID, publishId, createdAt, u);
		this.date = date;
	}
}
