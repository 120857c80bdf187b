// Stand-in for Helpshift's support screens (not served by any registry here): it shows the FAQ
// or the conversation with the config it was started with, and begins and ends the session.
package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import g6.d_2;

public class SupportActivity extends Activity {
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_CONFIG = "config";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mode = getIntent().getStringExtra(EXTRA_MODE);
		StringBuilder text = new StringBuilder(mode);
		Map<?, ?> config = (Map<?, ?>) getIntent().getSerializableExtra(EXTRA_CONFIG);
		for (Map.Entry<?, ?> e : config.entrySet()) {
			Object v = e.getValue();
			text.append('\n').append(e.getKey()).append(": ").append(v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
		}
		if ("conversation".equals(mode)) {
			SupportServer.markRead();
			for (String m : SupportServer.agentMessages)
				text.append("\nagent: ").append(m);
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
		d_2.session(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		d_2.session(false);
	}
}
