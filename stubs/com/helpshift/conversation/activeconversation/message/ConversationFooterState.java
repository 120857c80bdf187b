// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.conversation.activeconversation.message;

public enum ConversationFooterState {
	NONE, CONVERSATION_ENDED, REJECTED
}
