/*
 * Stands in for the game's C++ side under Robolectric: every native callback of CoreSocialManager
 * is replaced by an @Implementation that appends "name[args]" to the static callbacks list. call
 * invokes an entry point and runs what it posted; answerSignIn completes the sign-in screen that
 * call started, which in turn may record a callback. Tests read the list afterwards; since it is
 * static and shared, each test clears it first.
 */
package com.elnetix.coresocial;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays the game's C++ side under Robolectric: calls the JNI entry points as native code does, and
 * records each native callback that comes back as "name[callbackAddr, responseCode, ...]".
 */
@Implements(CoreSocialManager.class)
public class ShadowCoreSocialManager {
	/**
	 * Entries are formatted by Arrays.toString, so empty strings leave nothing between commas,
	 * e.g. "nativeIncomingRequestCallback[5, 44, , ]", and null shows as "null".
	 */
	public static final List<String> callbacks = new ArrayList<String>();

	/** Calls the entry point of that name by reflection, then runs what it posted. */
	public static Object call(String name, Object... args) throws Exception {
		// The first declared method with that name is used; overloads are not told apart, and
		// invoke throws IllegalArgumentException if the arguments do not fit its parameters.
		for (Method method : CoreSocialManager.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				// The null receiver means only static entry points can be called this way.
				Object result = method.invoke(null, args);
				// Idling runs what the entry point posted to the main looper, so its callbacks are
				// recorded before call returns; the entry point's own result, such as
				// androidNetworkStatus's boolean, is returned.
				shadowOf(getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Answers the stand-in's sign-in screen that the last call started; returns its request code. */
	public static int answerSignIn(Activity activity, int resultCode, Intent data) {
		// Takes the started-for-result intent off the activity's queue, so each call consumes one
		// screen; if none was started the result is null and the next line throws.
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers the result with the screen's own request code, as Android would to
		// onActivityResult.
		shadowOf(activity).receiveResult(signIn.intent, resultCode, data);
		shadowOf(getMainLooper()).idle();
		return signIn.requestCode;
	}

	private static void record(String name, Object... args) {
		callbacks.add(name + Arrays.toString(args));
	}

	@Implementation
	protected static void nativeFBSessionCallback(long callbackAddr, int responseCode,
			String responseMessage, String response_string) {
		record("nativeFBSessionCallback", callbackAddr, responseCode, responseMessage, response_string);
	}

	@Implementation
	protected static void nativeFBUserDetailsCallback(long callbackAddr, int responseCode,
			String responseMessage, String response_string) {
		record("nativeFBUserDetailsCallback", callbackAddr, responseCode, responseMessage, response_string);
	}

	@Implementation
	protected static void nativeFBMessageCallback(long callbackAddr, int responseCode,
			String responseMessage) {
		record("nativeFBMessageCallback", callbackAddr, responseCode, responseMessage);
	}

	@Implementation
	protected static void nativeFBHighScoreCallback(long callbackAddr, int responseCode,
			String responseMessage, String scoreData) {
		record("nativeFBHighScoreCallback", callbackAddr, responseCode, responseMessage, scoreData);
	}

	@Implementation
	protected static void nativeRequestSentCallback(long incomingCallbackAddr, int responseCode,
			String responseMessage, String responseData) {
		record("nativeRequestSentCallback", incomingCallbackAddr, responseCode, responseMessage, responseData);
	}

	@Implementation
	protected static void nativeIncomingRequestCallback(long incomingCallbackAddr, int responseCode,
			String requestId, String responseData) {
		record("nativeIncomingRequestCallback", incomingCallbackAddr, responseCode, requestId, responseData);
	}

	/**
	 * Arguments are recorded in the order received, so tests check them by position.
	 */
	@Implementation
	protected static void nativeFacebookRequestReceived(long callbackAddr, int responseCode,
			String requestId, String senderId, String senderName, String requestType, String message,
			String data, String errorMessage) {
		record("nativeFacebookRequestReceived", callbackAddr, responseCode, requestId, senderId,
				senderName, requestType, message, data, errorMessage);
	}

	@Implementation
	protected static void nativeFBPageLikeCallback(long callbackAddr, int responseCode,
			String responseMessage) {
		record("nativeFBPageLikeCallback", callbackAddr, responseCode, responseMessage);
	}

	@Implementation
	protected static void nativePhotoPostCallback(long callbackAddr, int responseCode,
			String responseMessage) {
		record("nativePhotoPostCallback", callbackAddr, responseCode, responseMessage);
	}
}
