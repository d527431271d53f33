/*
 * Stand-in for the MobileCore ad SDK, an ad service that is not rebuilt here. init starts loading
 * the stickee, which is ready a second later on the main looper. Calls are logged under the tag
 * "MobileCore".
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		ALL_UNITS
	}

	private static boolean stickeeReady;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
		Log.d(TAG, "init " + devHash + " " + logType + " " + adUnits);
		stickeeReady = false;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				stickeeReady = true;
			}
		}, 1000);
	}

	/** The callback is not used here. */
	public static void showOfferWall(Activity activity, Object callback) {
		Log.d(TAG, "showOfferWall");
	}

	public static boolean isStickeeReady() {
		return stickeeReady;
	}

	public static void showStickee(Activity activity) {
		Log.d(TAG, "showStickee");
	}

	public static void hideStickee() {
		Log.d(TAG, "hideStickee");
	}
}
