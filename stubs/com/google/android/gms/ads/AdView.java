/*
 * Stand-in for Google Mobile Ads' banner AdView, an ad service that is not rebuilt here: a plain
 * view that the layout inflates. Loads are logged under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.d(InterstitialAd.TAG, "banner loadAd, test devices " + request.testDevices);
	}
}
