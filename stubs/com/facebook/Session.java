/*
 * Stand-in for the Facebook SDK's Session, a sign-in service that is not rebuilt here.
 *
 * Opening a session, or asking for new permissions, starts the sign-in screen for a result under
 * the request's code; onActivityResult completes it: RESULT_OK opens the session or grants the
 * permissions, any other result reports an exception (with the screen's "error_message" extra as
 * its text, when it gives one) to the callbacks. Callbacks that an open request registers stay and
 * run again on later state changes. An opened session's token and permissions are cached in the
 * app's preferences, so a new Session finds CREATED_TOKEN_LOADED and opens without the screen.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
	/** The request code of a sign-in that names none. */
	private static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	/** The action of the sign-in screen's intent, which carries the asked permissions. */
	private static final String SIGN_IN_ACTION = "com.facebook.SIGN_IN";

	private static final String TOKEN_CACHE = "com.facebook.Session.tokenCache";
	private static final String SAVED_SESSION = "com.facebook.Session.saved";

	private static Session activeSession;

	private final SharedPreferences tokenCache;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String token;
	private ArrayList<String> permissions = new ArrayList<String>();
	private AuthorizationRequest pendingRequest;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
		tokenCache = context.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
		token = tokenCache.getString("token", null);
		if (token != null) {
			state = SessionState.CREATED_TOKEN_LOADED;
			permissions.addAll(Arrays.asList(TextUtils.split(tokenCache.getString("permissions", ""), ",")));
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	/** The cache is this stand-in's own, so tokenCachingStrategy is not used. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy,
			StatusCallback callback, Bundle bundle) {
		Bundle saved = bundle.getBundle(SAVED_SESSION);
		if (saved == null) {
			return null;
		}
		Session session = new Session(context);
		session.state = SessionState.valueOf(saved.getString("state"));
		session.token = saved.getString("token");
		session.permissions = saved.getStringArrayList("permissions");
		session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		Bundle saved = new Bundle();
		saved.putString("state", session.state.name());
		saved.putString("token", session.token);
		saved.putStringArrayList("permissions", session.permissions);
		bundle.putBundle(SAVED_SESSION, saved);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead(OpenRequest request) {
		addCallback(request.callback);
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			changeState(SessionState.OPENED, null);
		} else {
			state = SessionState.OPENING;
			authorize(request);
		}
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		authorize(request);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		authorize(request);
	}

	public void closeAndClearTokenInformation() {
		tokenCache.edit().clear().apply();
		token = null;
		permissions.clear();
		changeState(SessionState.CLOSED, null);
	}

	/** Completes the pending sign-in when requestCode is its code; returns whether it was. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (pendingRequest == null || pendingRequest.requestCode != requestCode) {
			return false;
		}
		AuthorizationRequest request = pendingRequest;
		pendingRequest = null;
		if (resultCode != Activity.RESULT_OK) {
			String message = data == null ? null : data.getStringExtra("error_message");
			changeState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED,
					message == null ? new FacebookOperationCanceledException("Sign-in was cancelled.")
							: new FacebookException(message));
			return true;
		}
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		tokenCache.edit().putString("token", token)
				.putString("permissions", TextUtils.join(",", permissions)).apply();
		changeState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
		return true;
	}

	private void authorize(AuthorizationRequest request) {
		pendingRequest = request;
		Intent signIn = new Intent(SIGN_IN_ACTION).putStringArrayListExtra("permissions",
				new ArrayList<String>(request.permissions));
		request.activity.startActivityForResult(signIn, request.requestCode);
	}

	private void changeState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	static class AuthorizationRequest {
		final Activity activity;
		final List<String> permissions;
		int requestCode = DEFAULT_AUTHORIZE_ACTIVITY_CODE;
		StatusCallback callback;

		AuthorizationRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	public static final class OpenRequest extends AuthorizationRequest {
		public OpenRequest(Activity activity) {
			super(activity, Collections.<String>emptyList());
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest extends AuthorizationRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity, permissions);
		}

		/** Everything published here is the user's own graph, so the audience is not kept. */
		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}
}
