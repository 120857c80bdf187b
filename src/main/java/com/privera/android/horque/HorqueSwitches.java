package com.privera.android.horque;

/**
 * Build switches of the game's Java layer: 1 turns a feature on, and the third-party credentials
 * are this build's own.
 */
public class HorqueSwitches {
	public static final int HORQUE_GOOGLE_BILLING = 1;
	public static final int HORQUE_GCM = 1;

	public static final String HORQUE_HELPSHIFT_API_KEY = "horque-helpshift-api-key";
	public static final String HORQUE_HELPSHIFT_DOMAIN = "horque.helpshift.com";
	public static final String HORQUE_HELPSHIFT_APP_ID = "horque_platform_android";

	public static final String HORQUE_FACEBOOK_APP_ID = "horque-facebook-app";

	public static final String HORQUE_SUPERSONIC_APPKEY_PROD = "horque-supersonic-prod";
	public static final String HORQUE_SUPERSONIC_APPKEY_DEV = "horque-supersonic-dev";
}
