/*
 * Stand-in for the Facebook SDK's WebDialog, a sign-in and graph service's dialog that is not
 * rebuilt here: a plain dialog with one button. The button posts the dialog's params to the
 * stand-in graph at "me/" + action and completes with the new id, as "post_id" for "feed" and as
 * "request" otherwise; with no open session it completes with a FacebookException. Cancelling the
 * dialog completes with a FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, final String action, final Bundle params,
			final OnCompleteListener listener) {
		super(context);
		setTitle(action);
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				Request.newPostRequest(Session.getActiveSession(), "me/" + action, params,
						new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								if (response.getError() != null) {
									listener.onComplete(null, new FacebookException(
											response.getError().getErrorMessage()));
									return;
								}
								Bundle values = new Bundle();
								values.putString(action.equals("feed") ? "post_id" : "request",
										response.getGraphObject().getInnerJSONObject().optString("id"));
								listener.onComplete(values, null);
							}
						}).executeAsync();
			}
		});
		setContentView(send);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onComplete(null, new FacebookOperationCanceledException("Dialog cancelled."));
			}
		});
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		/** The stand-in graph serves one app, so applicationId is not kept. */
		public Builder(Context context, String applicationId, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, params, listener);
		}
	}
}
