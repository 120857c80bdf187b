/*
 * Initialises the support SDK bridge once per process, before any activity starts.
 */
package com.privera.android.horque;

import android.app.Application;

import com.privera.android.horque.thirdparty.AndroidHelpshiftImpl;

public class HorqueApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AndroidHelpshiftImpl.Init(this);
	}
}
