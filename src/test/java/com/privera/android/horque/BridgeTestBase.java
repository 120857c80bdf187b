package com.privera.android.horque;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as the launcher does and sends native commands as the engine does. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
	protected ActivityController<HorqueActivity> controller;
	protected HorqueActivity activity;

	@Before
	public void clearNative() {
		NativeBindings.received.clear();
	}

	protected HorqueActivity start() {
		controller = Robolectric.buildActivity(HorqueActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends a native command, runs the main looper and returns what reached native meanwhile. */
	protected static List<String> send(String what, Object... args) {
		int before = NativeBindings.received.size();
		HorqueActivity.SendMessage(what, 0, args);
		idle();
		return new ArrayList<String>(NativeBindings.received.subList(before, NativeBindings.received.size()));
	}
}
