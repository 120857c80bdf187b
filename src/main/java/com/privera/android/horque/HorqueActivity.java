/*
 * Routes named messages from native code to Java handlers and forwards the activity lifecycle to
 * the third-party SDK bridges. SendMessage packs a name and typed arguments into a Bundle and
 * posts it, optionally delayed, to the static handler. handleMessage offers the bundle first to
 * the billing code, then checks for the in-app web page command, and then offers it to each
 * registered MRBInterface in registration order, logging it if nobody takes it. The handler is
 * created in onCreate, so messages can only be sent once the activity has been created.
 */
package com.privera.android.horque;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privera.android.horque.thirdparty.AndroidCrashlyticsImpl;
import com.privera.android.horque.thirdparty.AndroidFacebookImpl;
import com.privera.android.horque.thirdparty.AndroidHelpshiftImpl;
import com.privera.android.horque.thirdparty.AndroidSupersonicImpl;
import com.privera.android.horque.thirdparty.AndroidSwrveImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity: it owns the bridges and the handler that takes the native engine's
 * messages, first to the billing commands, then to each registered MRBInterface in turn.
 */
public class HorqueActivity extends HorqueSKUActivity
{
	/**
	 * Static so the static SendMessage can reach it; it stays null until onCreate assigns it.
	 */
	private static MessageHandler handler = null;

	/**
	 * Registration order is dispatch order; RegisterForMRBMessages keeps entries unique.
	 */
	private final List<MRBInterface> mrbHandlers = new ArrayList<MRBInterface>();
	/**
	 * Starts true and becomes false only after the first onResume.
	 */
	private boolean paused = true;

	private final AndroidCrashlyticsImpl crashlytics = new AndroidCrashlyticsImpl();
	private final AndroidFacebookImpl facebook = new AndroidFacebookImpl();
	private final AndroidHelpshiftImpl helpshift = new AndroidHelpshiftImpl();
	private final AndroidSupersonicImpl supersonic = new AndroidSupersonicImpl();
	private final AndroidSwrveImpl swrve = new AndroidSwrveImpl();

	protected class MessageHandler extends SKUMessageHandler
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle b = msg.getData();
			// A bundle consumed by the billing code never reaches the web page command or the MRB
			// handlers.
			if (SKUProcessBundle(b))
				return;
			if ("LAUNCH_WEB_IN_APP".equals(b.getString("what")))
			{
				ShowWebPage(b.getString("arg0"), b.getString("arg1"));
				return;
			}
			// Iterates over a copy so that a handler can register or unregister during dispatch
			// without a ConcurrentModificationException.
			for (MRBInterface m : new ArrayList<MRBInterface>(mrbHandlers))
			{
				if (m.RespondToMessage(b))
					return;
			}
			Log.w("Horque", "Unhandled message: " + b.getString("what"));
		}

		@Override
		public void PostMessage(String w, long delay, Object... extras)
		{
			// Goes back through the static queue, so it is delayed and dispatched like any other
			// native message.
			SendMessage(w, delay, extras);
		}
	}

	/**
	 * The native engine's entry: each extra goes into the bundle as arg0, arg1, … by its type.
	 */
	public static void SendMessage(String what, long delayMs, Object... args)
	{
		Bundle b = new Bundle();
		b.putString("what", what);
		// Example: SendMessage("X", 0, 5, "a", true) stores arg0 as int 5, arg1 as the string "a"
		// and arg2 as boolean true; any other type is stored as its toString(), and null stays a
		// null string.
		for (int i = 0; i < args.length; i++)
		{
			String key = "arg" + i;
			Object a = args[i];
			if (a instanceof Integer) b.putInt(key, (Integer) a);
			else if (a instanceof Long) b.putLong(key, (Long) a);
			else if (a instanceof Float) b.putFloat(key, (Float) a);
			else if (a instanceof Double) b.putDouble(key, (Double) a);
			else if (a instanceof Boolean) b.putBoolean(key, (Boolean) a);
			else b.putString(key, a == null ? null : a.toString());
		}
		Message m = handler.obtainMessage();
		m.setData(b);
		handler.sendMessageDelayed(m, delayMs);
	}

	/**
	 * Shows the page in a web view over the game. Closing it (back) tells native code with
	 * IN_APP_WEB_CLOSED and the given callback name.
	 */
	private void ShowWebPage(String url, final String callback)
	{
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing the URL
		// to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
		Dialog page = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		page.setContentView(web);
		page.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Runs on any dismissal of the dialog, back included, so native code always gets
				// the callback name back.
				NativeBindings.SendNativeMessage("IN_APP_WEB_CLOSED", callback, true);
			}
		});
		page.show();
	}

	@Override
	protected void onCreate(Bundle b)
	{
		// Assigned before super.onCreate runs, so the handler is already set for anything that
		// posts through SendMessage during that call.
		handler = new MessageHandler();
		super.onCreate(b);
		StaticInit();

		crashlytics.OnCreate(this);
		facebook.OnCreate(this, b);
		helpshift.OnCreate(this, b);
		supersonic.OnCreate(this, b);
		swrve.OnCreate(this, b);
	}

	@Override
	protected void onDestroy()
	{
		// Four of the bridges are torn down in the reverse of their creation order, before the
		// superclass.
		swrve.OnDestroy();
		helpshift.OnDestroy();
		facebook.OnDestroy();
		crashlytics.OnDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		facebook.OnPause();
		supersonic.OnPause();
		swrve.OnPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		facebook.OnResume();
		supersonic.OnResume();
		swrve.OnResume();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		facebook.OnRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		facebook.OnStop();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		swrve.OnLowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		swrve.OnNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The billing code sees the result before the facebook bridge does.
		onSKUActivityResult(requestCode, resultCode, data);
		facebook.OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void RegisterForMRBMessages(MRBInterface m)
	{
		// A repeated registration is ignored, so the handler keeps its first place in the dispatch
		// order.
		if (!mrbHandlers.contains(m))
			mrbHandlers.add(m);
	}

	@Override
	public void UnregisterForMRBMessages(MRBInterface m)
	{
		mrbHandlers.remove(m);
	}

	@Override
	public boolean HasPermission(String permission)
	{
		// True only for PERMISSION_GRANTED.
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void RequestPermissions(String[] permissions, int requestCode)
	{
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	@Override
	public boolean IsPaused()
	{
		return paused;
	}

	@Override
	public void LogError(int level, String tag, String message)
	{
		crashlytics.LogError(tag, message);
	}

	@Override
	public void LogKeyValue(String key, String value)
	{
		crashlytics.SetKey(key, value);
	}

	@Override
	protected void PostMessage(String w, long delay, Object... extras)
	{
		// The same path as MessageHandler.PostMessage: both post through the static handler.
		SendMessage(w, delay, extras);
	}
}
