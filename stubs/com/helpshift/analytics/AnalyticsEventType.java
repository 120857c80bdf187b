// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
package com.helpshift.analytics;

public enum AnalyticsEventType {
	REPORTED_ISSUE, OPEN_FAQ
}
