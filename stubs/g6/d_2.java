/*
 * Stand-in for the Helpshift SDK (not served by any registry here): the support API that the
 * game calls, by the shortened names it calls it with. c() is the API handed to the install
 * entry, e() sets the delegate, g() shows the FAQ, showSingleFAQ() one FAQ, and f() the
 * conversation (SupportActivity, with the config given), d() is the count of agent messages not
 * read yet. The support server is SupportServer, whose operator entry posts the agent's messages.
 */
package g6;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportServer;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class d_2 {
	public interface d_3 {
		void newConversationStarted(String conversationId);

		void userRepliedToConversation(String newMessage);

		void conversationEnded();

		void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

		void didReceiveNotification(int count);

		void authenticationFailed(o3.d_2 user, AuthenticationFailureReason reason);

		void sessionBegan();

		void sessionEnded();

		void displayAttachmentFile(File file);
	}

	private static final d_2 api = new d_2();
	private static d_3 delegate = null;
	private static boolean installed = false;

	public static d_2 c() {
		return api;
	}

	public void install(Application application, String apiKey, String domain, String appId, Map<String, Object> config) {
		installed = true;
		SupportServer.install(application);
		Log.i("Helpshift", "installed " + appId + " on " + domain + " with " + config);
	}

	public static void e(d_3 d) {
		delegate = d;
	}

	public static d_3 delegate() {
		return delegate;
	}

	public static int d() {
		return SupportServer.unreadCount();
	}

	public static void g(Activity activity, Map<String, Object> config) {
		show(activity, "faq", config, null);
	}

	public static void f(Activity activity, Map<String, Object> config) {
		show(activity, "conversation", config, null);
	}

	public static void showSingleFAQ(Activity activity, String publishId) {
		show(activity, "faq", new HashMap<String, Object>(), publishId);
	}

	private static void show(Activity activity, String mode, Map<String, Object> config, String faq) {
		if (!installed) {
			Log.e("Helpshift", "not installed: " + mode + " not shown");
			return;
		}
		Intent intent = new Intent(activity, SupportActivity.class);
		intent.putExtra(SupportActivity.EXTRA_MODE, mode);
		intent.putExtra(SupportActivity.EXTRA_CONFIG, (Serializable) new HashMap<String, Object>(config));
		intent.putExtra(SupportActivity.EXTRA_FAQ, faq);
		activity.startActivity(intent);
	}

	public static void session(boolean began) {
		if (delegate == null)
			return;
		if (began)
			delegate.sessionBegan();
		else
			delegate.sessionEnded();
	}
}
