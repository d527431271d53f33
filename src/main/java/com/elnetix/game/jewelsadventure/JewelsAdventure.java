/*
 * Hosts a Cocos2d-x game in an Android activity that loads the native "game" library and sets up a
 * GL surface, a banner ad, an interstitial ad, MobileCore ad units and the CoreSocialManager. The
 * game's static entry points post a message code to one shared Handler, which then acts on the
 * static instance set in onCreate, so onCreate must have run before any of them is used. Lifecycle
 * callbacks are forwarded to CoreSocialManager and Cocos2dxHelper.
 */
package com.elnetix.game.jewelsadventure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.elnetix.coresocial.CoreSocialManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class JewelsAdventure extends Cocos2dxActivity {
	static {
		// Loading in a static initializer makes the native code available before any method of the
		// class, including onCreate, runs.
		System.loadLibrary("game");
	}
	/**
	 * Set in onCreate; the static handler and static methods reach the views and ads only through
	 * it, so it always points at the most recently created activity.
	 */
	static JewelsAdventure instance;

	/**
	 * Message codes for gameHander; each static entry point below sends exactly one of them with
	 * no payload.
	 */
	public static final int CONFIRM_EXIT = 0;
	public static final int SHOW_BANNER_ADS = 1;
	public static final int HIDE_BANNER_ADS = 2;
	public static final int SHOW_INTERSTITIAL_ADS = 3;
	public static final int SHOW_STICKEEZ_ADS = 4;
	public static final int HIDE_STICKEEZ_ADS = 5;

	public InterstitialAd interstitial;
	public AdView adView = null;

	/**
	 * Created when the class loads, so it binds to that thread's Looper and the UI work in
	 * handleMessage runs there rather than on the caller's thread.
	 */
	private static Handler gameHander = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CONFIRM_EXIT:
				new AlertDialog.Builder(JewelsAdventure.instance)
						.setTitle("Confirm")
						.setMessage("Are you sure you want to exit?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// On Yes, stops the engine, finishes the activity and then
										// ends the process; No only dismisses the dialog.
										Cocos2dxHelper.end();
										JewelsAdventure.instance.finish();
										Cocos2dxHelper.terminateProcess();
									}
								})
						.setNegativeButton("No", null).show();
				break;
			case SHOW_BANNER_ADS:
				instance.adView.setVisibility(View.VISIBLE);
				break;
			case HIDE_BANNER_ADS:
				instance.adView.setVisibility(View.GONE);
				break;
			case SHOW_INTERSTITIAL_ADS:
				// A loaded interstitial is shown and a new request starts at once so a later call
				// can find one ready; if none is loaded, the MobileCore offer wall is shown
				// instead.
				if (instance.interstitial.isLoaded()) {
					Log.d("ADMOB", "SHOW INTERSTITIAL_ADS");
					instance.interstitial.show();

					AdRequest wallAdRequest = new AdRequest.Builder()
							.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
							.addTestDevice(
									"E895F3BBF4E61F77E3EC5E50E517C62Cd").build();

					// Begin loading your interstitial.
					instance.interstitial.loadAd(wallAdRequest);
				} else {
					Log.d("ADMOB", "INTERSTITIAL_ADS is not ready");
					MobileCore.showOfferWall(instance, null);
				}
				break;
			case SHOW_STICKEEZ_ADS:
				// The stickee is shown only when MobileCore reports it ready; otherwise the
				// request is dropped, not retried.
				if (MobileCore.isStickeeReady()) {
					MobileCore.showStickee(instance);
				}
				break;
			case HIDE_STICKEEZ_ADS:
				MobileCore.hideStickee();
				break;
			}
			// Returning false lets the Handler's own handleMessage run too, which is empty by
			// default.
			return false;
		}
	});

	private Cocos2dxGLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Assigned straight after super so the static handler has a target before ads and views
		// are set up.
		instance = this;

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest wallAdRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("E895F3BBF4E61F77E3EC5E50E517C62Cd").build();

		// Begin loading your interstitial.
		interstitial.loadAd(wallAdRequest);

		// Started with all ad units here, before any stickee or offer-wall call can reach
		// MobileCore.
		MobileCore.init(instance, "YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

		setContentView(R.layout.game);

		// Create OpenGL view instance
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		// Requests an OpenGL ES 2 context for the Cocos2dx renderer attached next.
		mGLView.setEGLContextClientVersion(2);
		mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
		mGLView.setCocos2dxEditText((Cocos2dxEditText) findViewById(R.id.textField));

		// #1 - Register the app with the social manager
		CoreSocialManager.setAppID(getApplicationContext().getString(
				R.string.app_id));

		// #2 - Enable platform compatibility mode
		CoreSocialManager.setPlatformCompatibility(true);

		// #3 - Hand this activity to the social manager
		CoreSocialManager.setActivity(this);

		// #4 - Some extra work after super call
		CoreSocialManager.onCreate(savedInstanceState);

		// Keep the screen always on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("E895F3BBF4E61F77E3EC5E50E517C62Cd").build();

		// The banner starts visible; SHOW_BANNER_ADS and HIDE_BANNER_ADS switch it between VISIBLE
		// and GONE, and GONE also frees its layout space.
		adView = (AdView) findViewById(R.id.adView);

		adView.loadAd(adRequest);

		adView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forward activity results to the social manager
		CoreSocialManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Let the social manager save its state
		CoreSocialManager.onSaveInstanceState(outState);
	}

	/**
	 * The string argument is ignored by this and the other ad entry points; each only queues its
	 * code, so the action happens later on the handler's thread.
	 */
	public static void confirmExit(String str) {
		gameHander.sendEmptyMessage(CONFIRM_EXIT);
	}

	/**
	 * Unlike the other entry points this starts the ACTION_VIEW activity directly on the caller's
	 * thread instead of going through the handler.
	 */
	public static void openURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		instance.startActivity(i);
	}

	public static void showBannerAds(String str) {
		gameHander.sendEmptyMessage(SHOW_BANNER_ADS);
	}

	public static void hideBannerAds(String str) {
		gameHander.sendEmptyMessage(HIDE_BANNER_ADS);
	}
	
	public static void showStickeezAds(String str) {
		gameHander.sendEmptyMessage(SHOW_STICKEEZ_ADS);
	}
	
	public static void hideStickeezAds(String str) {
		gameHander.sendEmptyMessage(HIDE_STICKEEZ_ADS);
	}

	public static void showInterstitialAds(String str) {
		gameHander.sendEmptyMessage(SHOW_INTERSTITIAL_ADS);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CoreSocialManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CoreSocialManager.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cocos2dxHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Cocos2dxHelper.onPause();
	}

	/**
	 * The GL view is paused and resumed with window focus, apart from the engine pause done in
	 * onPause and onResume.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			instance.mGLView.onResume();
		} else {
			instance.mGLView.onPause();
		}
	}
}
