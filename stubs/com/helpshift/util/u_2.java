// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.util;

import java.io.File;

public class u_2 {
	// true when the path names no readable file
	public static boolean a(String path) {
		return path == null || path.isEmpty() || !new File(path).canRead();
	}
}
