// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.common.exception;

import exception.ExceptionType;

public enum PlatformException implements ExceptionType {
	FILE_NOT_FOUND, NO_APPS_FOR_OPENING_ATTACHMENT
}
