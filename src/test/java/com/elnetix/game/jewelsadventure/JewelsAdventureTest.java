/*
 * Tests the game activity's startup, lifecycle and the static methods native code calls on it,
 * judged by its views, Robolectric shadows and lines logged under the "Cocos2dx", "MobileCore" and
 * "Ads" tags. The static methods post their work to the main looper, so each is followed by idle()
 * before anything is checked. The active session is reset before every activity is built so each
 * test starts from a newly created one.
 */
package com.elnetix.game.jewelsadventure;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.elnetix.coresocial.ShadowCoreSocialManager;
import com.facebook.Session;
import com.facebook.SessionState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class JewelsAdventureTest {
	private ActivityController<JewelsAdventure> controller;
	private JewelsAdventure activity;

	@Before
	public void startGame() {
		Session.setActiveSession(null);
		controller = Robolectric.buildActivity(JewelsAdventure.class).setup();
		activity = controller.get();
	}

	/** Runs what the static methods posted to the game's handler. */
	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns the messages logged under that tag in log order; tests check membership or relative
	 * positions in it.
	 */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * After setup the edit field and GL view are laid out, the banner is visible, an interstitial
	 * is loaded, the engine has been given the edit field, the session is only created, and the
	 * window keeps the screen on.
	 */
	@Test
	public void onCreateLaysOutTheGameAndStartsAdsAndTheSocialManager() {
		assertTrue(activity.findViewById(R.id.textField) instanceof Cocos2dxEditText);
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertTrue(activity.interstitial.isLoaded());
		assertTrue(logged("MobileCore").contains("init YOUR_MOBILECORE_DEV_HASH PRODUCTION ALL_UNITS"));
		assertTrue(logged("Cocos2dx").contains("setCocos2dxEditText"));
		assertEquals(SessionState.CREATED, Session.getActiveSession().getState());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	/**
	 * "No" is tested first because "Yes" finishes the activity and kills the process: "No" must
	 * only close the dialog, while "Yes" must end the engine, finish the activity and kill the
	 * process.
	 */
	@Test
	public void confirmExitYesEndsTheGameAndNoKeepsItRunning() {
		JewelsAdventure.confirmExit("");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		JewelsAdventure.confirmExit("");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(logged("Cocos2dx").contains("end"));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void openURLStartsAViewIntent() {
		JewelsAdventure.openURL("https://example.com/more-games");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/more-games", started.getDataString());
	}

	@Test
	public void bannerIsHiddenAndShownAgain() {
		JewelsAdventure.hideBannerAds("");
		idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
		JewelsAdventure.showBannerAds("");
		idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void interstitialIsShownWhenLoadedElseTheOfferWall() {
		JewelsAdventure.showInterstitialAds("");
		JewelsAdventure.showInterstitialAds("");
		idle();
		// The first call shows the loaded ad and asks for the next; the second finds none loaded.
		assertTrue(logged("Ads").contains("interstitial show"));
		assertTrue(logged("MobileCore").contains("showOfferWall"));
		assertTrue(activity.interstitial.isLoaded());
	}

	/**
	 * The first show does nothing; after the looper's clock advances one second the stickee is
	 * ready and showing works, after which hiding is logged too.
	 */
	@Test
	public void stickeeIsShownOnlyWhenReadyAndHidden() {
		JewelsAdventure.showStickeezAds("");
		idle();
		assertFalse(logged("MobileCore").contains("showStickee"));

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		JewelsAdventure.showStickeezAds("");
		idle();
		assertTrue(logged("MobileCore").contains("showStickee"));
		JewelsAdventure.hideStickeezAds("");
		idle();
		assertTrue(logged("MobileCore").contains("hideStickee"));
	}

	@Test
	public void pauseResumeAndFocusReachTheEngine() {
		// Pausing and resuming the activity, then losing and regaining window focus, must reach
		// the engine in that order.
		controller.pause();
		controller.resume();
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		List<String> engine = logged("Cocos2dx");
		// lastIndexOf takes the latest occurrence of each line, so the check is that the engine's
		// pause precedes its resume and the GL view's last pause and resume come after that, from
		// the focus change.
		int paused = engine.lastIndexOf("onPause");
		int resumed = engine.lastIndexOf("onResume");
		int glPaused = engine.lastIndexOf("GLSurfaceView.onPause");
		int glResumed = engine.lastIndexOf("GLSurfaceView.onResume");
		assertTrue(paused >= 0 && paused < resumed && resumed < glPaused && glPaused < glResumed);
	}

	@Test
	public void activityResultsAndSavedStateReachTheSocialManager() throws Exception {
		// Logging in with publish answers two screens and leaves the session OPENED_TOKEN_UPDATED.
		ShadowCoreSocialManager.call("loginFacebook", 1L, true);
		ShadowCoreSocialManager.answerSignIn(activity, Activity.RESULT_OK, null);
		ShadowCoreSocialManager.answerSignIn(activity, Activity.RESULT_OK, null);
		assertEquals(SessionState.OPENED_TOKEN_UPDATED, Session.getActiveSession().getState());

		// A session opened from the cached token would be OPENED: this one comes from the Bundle.
		Bundle saved = new Bundle();
		// The saved state is taken before the active session is dropped, and the new activity is
		// set up from that Bundle, so its session can only come back from the saved state.
		controller.saveInstanceState(saved);
		Session.setActiveSession(null);
		Robolectric.buildActivity(JewelsAdventure.class).setup(saved);
		assertEquals(SessionState.OPENED_TOKEN_UPDATED, Session.getActiveSession().getState());
	}
}
