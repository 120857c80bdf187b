// Stand-in for Helpshift's support screens (not served by any registry here): the FAQ shows the
// config it was started with, a single FAQ its id and title; the conversation is the support
// fragment (b_2) hosting the game's conversation screen. It begins the session when created and
// ends it when destroyed; a single FAQ opened from the conversation is part of its session.
package com.helpshift.support;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.helpshift.support.fragments.b_2;
import com.helpshift.util.n_2;
import com.privera.android.horque.R;

import java.util.HashMap;
import java.util.Map;

import chat.picker.ConversationFragment;
import g6.d_2;

public class SupportActivity extends FragmentActivity {
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_CONFIG = "config";
	public static final String EXTRA_FAQ = "faq";

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mode = getIntent().getStringExtra(EXTRA_MODE);
		Map<String, Object> config = (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_CONFIG);
		if ("conversation".equals(mode)) {
			n_2.b().setConfig(new HashMap<String, Object>(config));
			SupportServer.conversation().markRead();
			FrameLayout container = new FrameLayout(this);
			container.setId(R.id.hs__support_container);
			setContentView(container);
			if (savedInstanceState == null) {
				Bundle args = new Bundle();
				args.putBoolean("show_conv_history", true);
				b_2 support = new b_2();
				support.setArguments(args);
				getSupportFragmentManager().beginTransaction().add(R.id.hs__support_container, support).commitNow();
			}
		} else {
			StringBuilder text = new StringBuilder(mode);
			String faq = getIntent().getStringExtra(EXTRA_FAQ);
			if (faq != null)
				text.append(' ').append(faq).append(": ").append(SupportServer.conversation().faq(faq));
			for (Map.Entry<String, Object> e : config.entrySet())
				text.append('\n').append(e.getKey()).append(": ").append(SupportServer.describe(e.getValue()));
			TextView view = new TextView(this);
			view.setText(text);
			setContentView(view);
		}
		if (getIntent().getStringExtra(EXTRA_FAQ) == null)
			d_2.session(true);
	}

	/** Back goes to the conversation first: an expanded option picker collapses. */
	@Override
	public void onBackPressed() {
		b_2 support = (b_2) getSupportFragmentManager().findFragmentById(R.id.hs__support_container);
		Fragment conversation = support == null ? null : support.getChildFragmentManager().findFragmentByTag("conversation");
		if (conversation instanceof ConversationFragment && ((ConversationFragment) conversation).handleBackPressed())
			return;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getIntent().getStringExtra(EXTRA_FAQ) == null)
			d_2.session(false);
	}
}
