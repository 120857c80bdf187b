// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A conversation message: b its kind, e its text, h the conversation (issue) it belongs to,
// p whether its text holds markup to format, a_5 whether the agent sent it.
package com.helpshift.conversation.activeconversation.message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import messages.LayoutState;
import platform.Platform;
import tasks.TaskRunner;

public class j_2 {
	public final MessageType b;
	public String e;
	public Long h;
	public boolean p;
	public boolean a_5;
	protected long createdAt;
	protected String author;
	private final LayoutState layoutState = new LayoutState(true, false);
	protected TaskRunner taskRunner;
	protected Platform platform;

	public j_2(MessageType type, String text, long createdAt, String author, boolean fromAgent) {
		this.b = type;
		this.e = text;
		this.createdAt = createdAt;
		this.author = author;
		this.a_5 = fromAgent;
	}

	public void p(TaskRunner taskRunner, Platform platform) {
		this.taskRunner = taskRunner;
		this.platform = platform;
	}

	public long d() {
		return createdAt;
	}

	public String c() {
		return author;
	}

	public boolean k() {
		return true;
	}

	public LayoutState j() {
		return layoutState;
	}

	// the time shown under the message
	public String i() {
		return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(createdAt));
	}

	// the date and time read out for it
	public String a() {
		return new SimpleDateFormat("MMMM d, h:mm a", Locale.getDefault()).format(new Date(createdAt));
	}
}
