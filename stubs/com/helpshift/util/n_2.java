// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// The SDK's context: it builds the conversation's view model, retries failed calls, and holds
// the locale and the game's delegate.
package com.helpshift.util;

import com.helpshift.common.AutoRetryFailedEventDM;
import com.helpshift.support.SupportServer;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.conversation.timeline.ConversationalViewModel;
import g6.d_2;
import platform.Platform;
import renderer.ConversationalRenderer;
import tasks.TaskRunner;

public class n_2 {
	private static final n_2 instance = new n_2();
	private final AutoRetryFailedEventDM retries = new AutoRetryFailedEventDM();
	private Map<String, Object> config = new HashMap<String, Object>();

	public static n_2 b() {
		return instance;
	}

	public void setConfig(Map<String, Object> config) {
		this.config = config;
	}

	public ConversationalViewModel m(boolean showHistory, Long conversationId, ConversationalRenderer renderer, boolean retainReplyText) {
		Map<String, Object> settings = new HashMap<String, Object>(SupportServer.conversation().settings());
		settings.putAll(config);
		Platform platform = new Platform(settings);
		return new ConversationalViewModel(platform, new TaskRunner(platform), SupportServer.conversation(), renderer, showHistory, retainReplyText);
	}

	public AutoRetryFailedEventDM B() {
		return retries;
	}

	public Locales t() {
		return new Locales();
	}

	public Delegate getDelegate() {
		return new Delegate();
	}

	public static class Locales {
		public Locale b() {
			return Locale.getDefault();
		}
	}

	// the game's delegate: whether it shows attachments itself (f), and showing one (e)
	public static class Delegate {
		public boolean f() {
			return d_2.delegate() != null;
		}

		public void e(File file) {
			d_2.delegate().displayAttachmentFile(file);
		}
	}
}
