/*
 * Extends HorqueSDKStub with three static methods that take a config object, an intent or an
 * activity and do nothing with it, so callers can invoke them with no effect.
 */
package com.privera.android.horque.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.privera.android.horque.HorqueSDKStub;

public class AndroidSwrveGcmIntentService extends HorqueSDKStub {

	public static void StaticSetupGCM(Object config) {
		// intentionally empty stub
	}
	
	public static void StaticProcessIntent(Intent displayIntent) {
		// intentionally empty stub
	}

	public static void OnSwrveInit(Activity displayActivity) {
		// intentionally empty stub
	}
}
