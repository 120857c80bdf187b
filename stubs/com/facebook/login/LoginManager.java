// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
// The login screen is the graph's "me": when the graph has it, that user logs in at once and
// grants every permission asked for; otherwise the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private static int logins = 0;
	private FacebookCallback<LoginResult> callback = null;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = FacebookSdk.getGraphObject("me");
				if (me == null) {
					callback.onCancel();
					return;
				}
				JSONObject app = FacebookSdk.getGraphObject("app");
				Set<String> granted = new HashSet<String>(permissions);
				AccessToken current = AccessToken.getCurrentAccessToken();
				if (current != null)
					granted.addAll(current.getPermissions());
				String userId = me.optString("id");
				AccessToken token = new AccessToken("token-" + userId + "-" + (++logins),
						app == null ? null : app.optString("id"), userId, granted);
				AccessToken.setCurrentAccessToken(token);
				callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
