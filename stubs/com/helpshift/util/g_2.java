// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.util;

import java.io.File;

public class g_2 {
	// the file at the path, or null when there is none to read
	public static File h(String path) {
		return u_2.a(path) ? null : new File(path);
	}
}
