// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.support;

public class e_2 {
	// When the contact-us button shows: a always, c never.
	public enum b_2 {
		a, c
	}
}
