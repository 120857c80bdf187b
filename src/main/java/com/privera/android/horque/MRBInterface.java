package com.privera.android.horque;

import android.os.Bundle;

/**
 * A handler of native messages registered with the activity; returns true when it consumed the
 * message, false to let the next handler try it.
 */
public interface MRBInterface {
	boolean RespondToMessage(Bundle msg);
}
