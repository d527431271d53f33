/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here. A load
 * completes on the main looper and show() uses the loaded ad up. Calls are logged under the tag
 * "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	static final String TAG = "Ads";

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.d(TAG, "interstitial ad unit " + adUnitId);
	}

	public void loadAd(AdRequest request) {
		Log.d(TAG, "interstitial loadAd, test devices " + request.testDevices);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.d(TAG, "interstitial show");
		loaded = false;
	}
}
