// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// Tells its listeners when the device's network comes (D) and goes (S).
package com.helpshift.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class HSNetworkConnectivityReceiver extends BroadcastReceiver {
	public interface a_2 {
		void D();

		void S();
	}

	private final Context context;
	private final List<a_2> listeners = new ArrayList<a_2>();

	public HSNetworkConnectivityReceiver(Context context) {
		this.context = context;
	}

	public void a(a_2 listener) {
		listeners.add(listener);
	}

	public void e(a_2 listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		for (a_2 l : new ArrayList<a_2>(listeners)) {
			if (connected)
				l.D();
			else
				l.S();
		}
	}
}
