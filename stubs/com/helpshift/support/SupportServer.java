/*
 * Stand-in for Helpshift's support server (not served by any registry here), in memory: one
 * conversation with its issues, messages, pre-issue and issue ids, the agent's side, attachment
 * files served from local files, settings and the analytics events it was sent. It answers the
 * SDK's calls on the main thread, and fails them while the device has no network or the server
 * is marked failing.
 *
 * Operator entry: SupportServer.post(kind, args…), the agent's side and the server's state:
 *   text BODY                                   an agent message
 *   question TYPE BODY LABEL HINT REQUIRED SKIP  a question; TYPE text|email|number|date
 *   pills BODY REQUIRED SKIP OPTION…             a question, then its options as pills
 *   picker BODY REQUIRED SKIP OPTION…            options in a picker
 *   suggestions BODY TITLE…                      FAQ suggestions
 *   file PATH [TYPE]                             a file; image PATH: an image
 *   user BODY, screenshot PATH                   the user's earlier messages
 *   redacted, reopened                           a removed message, a reopened note
 *   preissue ID, issue PUBLISH_ID                the pre-issue and issue ids of the conversation
 *   resolved, rejected                           closes the conversation; a new one starts
 *   setting KEY VALUE                            a server-side setting (showConversationInfoScreen)
 *   fail on|off                                  the server fails every call
 *   typing on|off                                the agent is typing
 *   clock yyyy-MM-dd HH:mm | now                 the time of what happens next
 *   reset                                        forgets everything, as for a new user
 */
package com.helpshift.support;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.f_2;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.conversation.activeconversation.message.s_2;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.conversation.dto.IssueState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import input.TextInputItem;
import issues.IssueInfo;
import message.AdminMessage;
import messages.AdminSuggestionsMessage;
import model.OptionsMessage;
import renderer.ConversationInfo;

public class SupportServer {
	public interface Listener {
		void onMessagesAdded(List<j_2> messages);

		void onMessageChanged(j_2 message);

		void onIssuesChanged();

		void onAgentTyping(boolean typing);
	}

	private static final SupportServer conversation = new SupportServer();
	private static Application application = null;

	private final List<j_2> messages = new ArrayList<j_2>();
	private final List<IssueInfo> issues = new ArrayList<IssueInfo>();
	private final Map<String, String> settings = new HashMap<String, String>();
	public final List<String> analytics = new ArrayList<String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private Listener listener = null;
	private String issueId = null;
	private String preIssueId = null;
	private boolean failing = false;
	private boolean agentTyping = false;
	private Long clock = null;
	private long last = 0;
	private int unread = 0;
	private int issueCount = 0;
	public String draft = "";
	/** The custom metadata (and tags) of the screen's config; it goes with the issue's creation. */
	public Object metadata = null;
	private final Map<String, String> faqs = new HashMap<String, String>();

	private SupportServer() {
		startConversation();
	}

	public static SupportServer conversation() {
		return conversation;
	}

	public static void install(Application app) {
		application = app;
	}

	private void startConversation() {
		issues.add(new IssueInfo((long) issues.size() + 1, issues.size() + 1, null, IssueState.NEW));
		issueId = null;
		preIssueId = null;
	}

	private Long current() {
		return issues.get(issues.size() - 1).id;
	}

	/** The time of what happens now: each later than the one before. */
	private long now() {
		last = Math.max(last + 1, clock == null ? System.currentTimeMillis() : clock);
		if (clock != null)
			clock = last + 1;
		return last;
	}

	public static synchronized void post(String kind, String... args) throws Exception {
		conversation.operate(kind, args);
	}

	private List<OptionInput.a_2> options(String[] args, int from) {
		List<OptionInput.a_2> list = new ArrayList<OptionInput.a_2>();
		for (int i = from; i < args.length; i++)
			list.add(new OptionInput.a_2(args[i], "{\"option\":\"" + args[i] + "\"}"));
		return list;
	}

	private void operate(String kind, String[] a) throws Exception {
		long t = now();
		j_2 m = null;
		switch (kind) {
			case "text": m = new AdminMessage(a[0], t, null); break;
			case "question":
				m = new AdminMessage(a[1], t, new TextInputItem(a[2], a[3],
						Arrays.asList("text", "email", "number", "date").indexOf(a[0]) + 1, Boolean.parseBoolean(a[4]), a[5]));
				break;
			case "pills":
				operate("text", new String[]{a[0]});
				m = new OptionsMessage("", now(), new OptionInput("", options(a, 3), Boolean.parseBoolean(a[1]), a[2], OptionInput.Type.PILL));
				break;
			case "picker":
				m = new AdminMessage(a[0], t, new OptionInput(a[0], options(a, 3), Boolean.parseBoolean(a[1]), a[2], OptionInput.Type.PICKER));
				break;
			case "suggestions": {
				List<AdminSuggestionsMessage.Suggestion> list = new ArrayList<AdminSuggestionsMessage.Suggestion>();
				for (int i = 1; i < a.length; i++) {
					String id = "faq-" + (faqs.size() + 1);
					faqs.put(id, a[i]);
					list.add(new AdminSuggestionsMessage.Suggestion(a[i], id, "faq"));
				}
				m = new AdminSuggestionsMessage(a[0], t, list);
				break;
			}
			case "file": {
				File f = new File(a[0]);
				m = new AdminAttachmentMessageDM(f.getName(), a.length > 1 ? a[1] : "application/octet-stream", f.getPath(), f.length(), t, "agent");
				break;
			}
			case "image": {
				File f = new File(a[0]);
				AdminImageAttachmentMessageDM image = new AdminImageAttachmentMessageDM("image/png", f.getPath(), f.length(), t, "agent");
				image.thumbnailPath = f.getPath();
				image.C = AdminImageAttachmentMessageDM.ImageState.THUMBNAIL_DOWNLOADED;
				m = image;
				break;
			}
			case "user": m = new u_2(MessageType.USER_TEXT, a[0], t, UserMessageState.SENT); break;
			case "screenshot": m = new n_2(copy(new File(a[0]), "screenshot-" + t + ".png", null), t, UserMessageState.SENT); break;
			case "redacted": m = new s_2(t); break;
			case "reopened": m = new f_2(t); break;
			case "preissue": preIssueId = a[0]; break;
			case "issue": createIssue(a[0]); break;
			case "resolved":
			case "rejected":
				issues.get(issues.size() - 1).state = kind.equals("resolved") ? IssueState.RESOLVED : IssueState.REJECTED;
				startConversation();
				break;
			case "setting": settings.put(a[0], a[1]); break;
			case "reset":
				messages.clear();
				issues.clear();
				settings.clear();
				analytics.clear();
				failing = false;
				clock = null;
				unread = 0;
				draft = "";
				metadata = null;
				faqs.clear();
				startConversation();
				break;
			case "fail": failing = a[0].equals("on"); break;
			case "typing":
				agentTyping = a[0].equals("on");
				main.post(new Runnable() {
					public void run() {
						if (listener != null)
							listener.onAgentTyping(agentTyping);
					}
				});
				break;
			case "clock":
				clock = a[0].equals("now") ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(a[0] + " " + a[1]).getTime();
				last = clock == null ? last : clock - 1;
				break;
			default: throw new IllegalArgumentException("unknown kind " + kind);
		}
		if (m != null) {
			m.h = current();
			messages.add(m);
			if (m.a_5)
				unread++;
			// the agent's message ends their typing
			final boolean typed = m.a_5 && agentTyping;
			agentTyping &= !m.a_5;
			final List<j_2> added = new ArrayList<j_2>(Arrays.asList(m));
			main.post(new Runnable() {
				public void run() {
					if (listener != null && typed)
						listener.onAgentTyping(false);
					if (listener != null)
						listener.onMessagesAdded(added);
				}
			});
		} else if (listener != null) {
			main.post(new Runnable() {
				public void run() {
					if (listener != null)
						listener.onIssuesChanged();
				}
			});
		}
		Log.i("SupportServer", kind + " " + Arrays.toString(a));
	}

	private void createIssue(String publishId) {
		issueId = publishId;
		issues.get(issues.size() - 1).title = publishId;
	}

	// The SDK's side

	public void setListener(Listener l) {
		listener = l;
	}

	public synchronized List<j_2> messages() {
		return new ArrayList<j_2>(messages);
	}

	public synchronized List<IssueInfo> issues() {
		return new ArrayList<IssueInfo>(issues);
	}

	public Map<String, String> settings() {
		return settings;
	}

	public ConversationInfo getInfo() {
		return new ConversationInfo(issueId, preIssueId);
	}

	public static synchronized int unreadCount() {
		return conversation.unread;
	}

	public boolean agentTyping() {
		return agentTyping;
	}

	public synchronized void markRead() {
		unread = 0;
	}

	/** The FAQ's title, or null for an unknown id. */
	public String faq(String id) {
		return faqs.get(id);
	}

	/** A value as text, with the contents of its arrays and maps. */
	public static String describe(Object value) {
		if (value instanceof Object[])
			return describe(Arrays.asList((Object[]) value));
		if (value instanceof Map) {
			StringBuilder s = new StringBuilder();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				s.append(s.length() == 0 ? "{" : ", ").append(e.getKey()).append('=').append(describe(e.getValue()));
			return s.length() == 0 ? "{}" : s.append('}').toString();
		}
		return String.valueOf(value);
	}

	public boolean reachable() {
		NetworkInfo info = application == null ? null
				: ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return !failing && info != null && info.isConnected();
	}

	public void logAnalytics(AnalyticsEventType type, Map<String, Object> extra) {
		analytics.add(type + (extra == null ? "" : " " + extra));
		Log.i("SupportServer", "analytics " + type + " " + extra);
	}

	/** Sends the user's message: it is sent, or fails to be retried, once the call is answered. */
	public synchronized void send(final j_2 message) {
		if (!messages.contains(message)) {
			message.h = current();
			messages.add(message);
		}
		setState(message, UserMessageState.SENDING);
		main.post(new Runnable() {
			public void run() {
				boolean ok = reachable();
				boolean created = ok && issueId == null;
				setState(message, ok ? UserMessageState.SENT : UserMessageState.UNSENT_RETRYABLE);
				if (created) {
					createIssue(String.valueOf(++issueCount));
					Log.i("SupportServer", "issue " + issueId + " created, metadata " + describe(metadata));
				}
				Log.i("SupportServer", "user message " + (ok ? "sent: " : "failed: ") + message.e);
				if (listener != null) {
					listener.onMessageChanged(message);
					if (created)
						listener.onIssuesChanged();
				}
			}
		});
	}

	private static void setState(j_2 m, UserMessageState state) {
		if (m instanceof u_2)
			((u_2) m).setState(state);
		else if (m instanceof n_2)
			((n_2) m).D = state;
	}

	public synchronized void retryFailed() {
		for (j_2 m : messages) {
			UserMessageState s = m instanceof u_2 ? ((u_2) m).u() : m instanceof n_2 ? ((n_2) m).D : null;
			if (s == UserMessageState.UNSENT_RETRYABLE)
				send(m);
		}
	}

	/** Older messages than the given time, at most limit of them; null when the call fails. */
	public synchronized List<j_2> before(long time, int limit) {
		if (!reachable())
			return null;
		List<j_2> older = new ArrayList<j_2>();
		for (j_2 m : messages)
			if (m.d() < time)
				older.add(m);
		return older.subList(Math.max(0, older.size() - limit), older.size());
	}

	private String copy(File from, String name, j_2 progress) throws IOException {
		File dir = new File(application.getCacheDir(), "hs_attachments");
		dir.mkdirs();
		File to = new File(dir, name);
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			if (progress instanceof AdminAttachmentMessageDM)
				((AdminAttachmentMessageDM) progress).downloaded += n;
			else if (progress instanceof AdminImageAttachmentMessageDM)
				((AdminImageAttachmentMessageDM) progress).downloaded += n;
		}
		out.close();
		in.close();
		return to.getPath();
	}

	/** Downloads an agent's file or image to the cache; done runs on the main thread after each step. */
	public void download(final j_2 attachment, final Runnable done) {
		if (attachment instanceof AdminAttachmentMessageDM)
			((AdminAttachmentMessageDM) attachment).A = AdminAttachmentMessageDM.AttachmentState.DOWNLOADING;
		else
			((AdminImageAttachmentMessageDM) attachment).C = AdminImageAttachmentMessageDM.ImageState.IMAGE_DOWNLOADING;
		done.run();
		final boolean ok = reachable();
		new Thread(new Runnable() {
			public void run() {
				String path = null;
				try {
					if (ok) {
						boolean file = attachment instanceof AdminAttachmentMessageDM;
						path = file ? copy(new File(((AdminAttachmentMessageDM) attachment).servedPath), ((AdminAttachmentMessageDM) attachment).v, attachment)
								: copy(new File(((AdminImageAttachmentMessageDM) attachment).servedPath), "image-" + attachment.d() + ".png", attachment);
					}
				} catch (IOException e) {
					Log.e("SupportServer", "download failed", e);
				}
				final String local = path;
				main.post(new Runnable() {
					public void run() {
						if (attachment instanceof AdminAttachmentMessageDM) {
							AdminAttachmentMessageDM a = (AdminAttachmentMessageDM) attachment;
							a.localPath = local;
							a.A = local != null ? AdminAttachmentMessageDM.AttachmentState.DOWNLOADED : AdminAttachmentMessageDM.AttachmentState.DOWNLOAD_NOT_STARTED;
						} else {
							AdminImageAttachmentMessageDM a = (AdminImageAttachmentMessageDM) attachment;
							a.localPath = local;
							a.C = local != null ? AdminImageAttachmentMessageDM.ImageState.IMAGE_DOWNLOADED : AdminImageAttachmentMessageDM.ImageState.THUMBNAIL_DOWNLOADED;
						}
						done.run();
					}
				});
			}
		}).start();
	}
}
