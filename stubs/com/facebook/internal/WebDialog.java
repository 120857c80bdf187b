// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
// The dialog shows its action and parameters; closing it completes it.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.facebook.FacebookException;

/**
 * Shows plain text, not a web page; every dismissal completes without error, where the SDK reports
 * a cancel as an error.
 */
public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String text, final OnCompleteListener listener) {
		super(context);
		TextView view = new TextView(context);
		view.setText(text);
		setContentView(view);
		Log.i("WebDialog", text);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null)
					listener.onComplete(new Bundle(), null);
			}
		});
	}

	public static class Builder {
		private final Context context;
		private final String text;
		private OnCompleteListener listener;

		public Builder(Context context, String applicationId, String action, Bundle parameters) {
			this.context = context;
			this.text = action + " (" + applicationId + ") " + parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, text, listener);
		}
	}
}
