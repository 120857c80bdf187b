// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A pair.
package com.helpshift.util;

public class w_2<A, B> {
	public final A a;
	public final B b;

	public w_2(A a, B b) {
		this.a = a;
		this.b = b;
	}
}
