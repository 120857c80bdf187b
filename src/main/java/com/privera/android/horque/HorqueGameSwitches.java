package com.privera.android.horque;

/**
 * The game's own switches: its Swrve projects, sandbox for the dev server and production
 * otherwise. App ids are decimal integers.
 */
public class HorqueGameSwitches {
	public static final String HORQUE_SWRVE_APPID_SANDBOX = "4101";
	public static final String HORQUE_SWRVE_API_KEY_SANDBOX = "horque-swrve-sandbox";
	public static final String HORQUE_SWRVE_APPID_PROD = "4100";
	public static final String HORQUE_SWRVE_API_KEY_PROD = "horque-swrve-prod";
}
