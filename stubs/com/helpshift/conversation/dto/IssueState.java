// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.conversation.dto;

public enum IssueState {
	UNKNOWN, NEW, RESOLVED, REJECTED
}
