package com.elnetix.game.jewelsadventure;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elnetix.coresocial.ShadowCoreSocialManager;
import com.facebook.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android starts it, under Robolectric (mvn -q test -Dtest=GameLauncher): prints
 * what its screen holds, then plays the native code for a few calls and prints each native
 * callback that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() throws Exception {
		Request.GRAPH.put("me", new JSONObject("{id: '42', name: 'Ann Lee', first_name: 'Ann',"
				+ " last_name: 'Lee', gender: 'female', email: 'ann@example.com'}"));
		Activity activity = Robolectric.buildActivity(JewelsAdventure.class).setup().get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < screen.getChildCount(); i++) {
			View view = screen.getChildAt(i);
			System.out.println("screen: " + activity.getResources().getResourceEntryName(view.getId()) + " "
					+ view.getClass().getName() + " " + (view.isShown() ? "visible" : "not visible"));
		}

		JewelsAdventure.showBannerAds("");
		JewelsAdventure.showInterstitialAds("");
		shadowOf(getMainLooper()).idle();
		System.out.println("banner: " + (((JewelsAdventure) activity).adView.isShown() ? "visible" : "not visible"));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			System.out.println("ads: " + item.msg);
		}

		// The sign-in screen of the Facebook stand-in answers RESULT_OK each time it is asked.
		ShadowCoreSocialManager.call("loginFacebook", 1L, false);
		ShadowCoreSocialManager.answerSignIn(activity, Activity.RESULT_OK, null);
		ShadowCoreSocialManager.call("getUserDetails", 2L, true);
		ShadowCoreSocialManager.answerSignIn(activity, Activity.RESULT_OK, null);
		for (String callback : ShadowCoreSocialManager.callbacks) {
			System.out.println("native callback: " + callback);
		}
	}
}
