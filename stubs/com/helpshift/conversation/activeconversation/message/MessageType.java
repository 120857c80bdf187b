// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.conversation.activeconversation.message;

public enum MessageType {
	ADMIN_TEXT, ADMIN_TEXT_WITH_OPTION_INPUT, ADMIN_ATTACHMENT, ADMIN_IMAGE_ATTACHMENT, FAQ_LIST, REOPENED,
	USER_TEXT, USER_RESP_FOR_TEXT_INPUT, USER_RESP_FOR_OPTION_INPUT, SCREENSHOT,
	DATE_SEPARATOR, ISSUE_DIVIDER, PUBLISH_ID, REDACTED
}
