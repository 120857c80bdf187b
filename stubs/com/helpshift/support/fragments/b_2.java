// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The support fragment that hosts the conversation under its title; it is the conversation's
// ChatController and hides its title from accessibility while a picker is open (B, G).
package com.helpshift.support.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.EnumSet;
import java.util.Set;

import com.privera.android.horque.R;

import chat.picker.ConversationFragment;
import controller.ChatController;

public class b_2 extends Fragment implements ChatController {
	public final Set<HSMenuItemType> visibleMenuItems = EnumSet.noneOf(HSMenuItemType.class);
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(getContext());
		title.setText(getString(app.strings.StringIds.hs__conversation_header));
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		FrameLayout container = new FrameLayout(getContext());
		container.setId(R.id.hs__conversation_container);
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (getChildFragmentManager().findFragmentByTag("conversation") == null)
			getChildFragmentManager().beginTransaction()
					.add(R.id.hs__conversation_container, ConversationFragment.newInstance(getArguments()), "conversation").commitNow();
	}

	public void B(int importantForAccessibility) {
		title.setImportantForAccessibility(importantForAccessibility);
	}

	public void G() {
		title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
	}

	@Override
	public void updateMenuItemVisibility(HSMenuItemType type, boolean visible) {
		if (visible)
			visibleMenuItems.add(type);
		else
			visibleMenuItems.remove(type);
	}
}
