// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.delegate;

public enum AuthenticationFailureReason {
	AUTH_TOKEN_NOT_PROVIDED, INVALID_AUTH_TOKEN
}
