/*
 * Drives the social manager's JNI entry points as native code would, through
 * ShadowCoreSocialManager.call, against a fresh game activity and the Request.GRAPH map that each
 * test fills with the replies it needs. Sign-in screens a call starts are answered with
 * answerSignIn, dialogs are clicked or cancelled, and the main looper is idled so posted work runs
 * before anything is checked. Each test then compares the last recorded native callback string
 * and, where a call writes, what landed in the graph map. A test logs in before any call that
 * needs an open session, and logIn clears callbacks so last() only sees the call under test.
 */
package com.elnetix.coresocial;

import static android.os.Looper.getMainLooper;
import static com.elnetix.coresocial.CoreSocialManager.*;
import static com.elnetix.coresocial.ShadowCoreSocialManager.call;
import static com.elnetix.coresocial.ShadowCoreSocialManager.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnetix.game.jewelsadventure.JewelsAdventure;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CoreSocialManagerTest {
	/**
	 * ANN is the "me" object served at sign-in; ANN_LOGGED_IN is the key;value; text the session
	 * callback must carry for it. ANN has no link or username, so those pairs come out empty
	 * ("link;;username;;"), and its email does not appear in this text.
	 */
	private static final String ANN = "{id: '42', name: 'Ann Lee', first_name: 'Ann', last_name: 'Lee',"
			+ " gender: 'female', email: 'ann@example.com'}";
	private static final String ANN_LOGGED_IN = "user_id;42;name;Ann Lee;first_name;Ann;last_name;Lee;"
			+ "link;;username;;gender;female;";

	private Activity activity;

	/**
	 * Session, graph map and callbacks are static and outlive a test, so they are reset before the
	 * activity is built; building it leaves a CREATED session, as the first test checks.
	 */
	@Before
	public void startGame() throws Exception {
		Session.setActiveSession(null);
		Request.GRAPH.clear();
		Request.GRAPH.put("me", new JSONObject(ANN));
		callbacks.clear();
		activity = Robolectric.buildActivity(JewelsAdventure.class).setup().get();
	}

	/**
	 * Returns the request code of the sign-in screen that was answered, so tests can tell which
	 * permission screen a call started.
	 */
	private int signIn(int resultCode, Intent data) {
		return ShadowCoreSocialManager.answerSignIn(activity, resultCode, data);
	}

	/**
	 * With publish, two screens are answered in turn: the read sign-in first, then the publish
	 * request, as logInReadOnlyAndWithPublishPermission shows no callback after the first.
	 */
	private void logIn(boolean publish) throws Exception {
		call("loginFacebook", 1L, publish);
		signIn(Activity.RESULT_OK, null);
		if (publish) {
			signIn(Activity.RESULT_OK, null);
		}
		callbacks.clear();
	}

	/**
	 * A real 4x4 PNG, so postPhoto finds decodable image data; the file is removed when the JVM
	 * exits.
	 */
	private static File photoFile() throws Exception {
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing was recorded, so a missing callback fails the
	 * test instead of comparing against null.
	 */
	private static String last() {
		return callbacks.get(callbacks.size() - 1);
	}

	/**
	 * android.R.id.button1 is the dialog's positive button; cancel() acts as the user dismissing
	 * it. Idling afterwards runs what the click or cancel posted, so the callback is recorded
	 * before the caller checks.
	 */
	private static void clickDialog(boolean send) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (send) {
			dialog.findViewById(android.R.id.button1).performClick();
		} else {
			dialog.cancel();
		}
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * After a read-only login, the active session is dropped and a new activity is taken through
	 * stop and start: it must come up OPENED from the cached token without starting any sign-in
	 * screen.
	 */
	@Test
	public void sessionIsCreatedThenOpenedFromTheCachedToken() throws Exception {
		assertEquals(SessionState.CREATED, Session.getActiveSession().getState());
		logIn(false);
		Session.setActiveSession(null);
		Activity again = Robolectric.buildActivity(JewelsAdventure.class).setup().stop().start().get();
		assertEquals(SessionState.OPENED, Session.getActiveSession().getState());
		assertNull(shadowOf(again).getNextStartedActivityForResult());
	}

	/**
	 * Each callback carries the address passed to loginFacebook (1, then 3). With publish, the
	 * first answered screen yields no callback; only after the second is publish_actions granted
	 * and success reported.
	 */
	@Test
	public void logInReadOnlyAndWithPublishPermission() throws Exception {
		call("loginFacebook", 1L, false);
		signIn(Activity.RESULT_OK, null);
		assertEquals("nativeFBSessionCallback[1, 8, Logged in successfully, " + ANN_LOGGED_IN + "]", last());

		call("logoutFacebook", 2L);
		callbacks.clear();
		call("loginFacebook", 3L, true);
		signIn(Activity.RESULT_OK, null);
		assertTrue(callbacks.isEmpty());
		signIn(Activity.RESULT_OK, null);
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals("nativeFBSessionCallback[3, 8, Logged in successfully, " + ANN_LOGGED_IN + "]", last());
	}

	/**
	 * A cancel carrying an error_message extra is reported with a different code and message than
	 * a plain cancel without data.
	 */
	@Test
	public void refusedLogInIsDeniedOrFailed() throws Exception {
		call("loginFacebook", 1L, false);
		signIn(Activity.RESULT_CANCELED,
				new Intent().putExtra("error_message", "The user denied the app access"));
		assertEquals("nativeFBSessionCallback[1, 7, User has disallow to use his facebook account to be"
				+ " used by your app/game., ]", last());

		call("loginFacebook", 2L, false);
		signIn(Activity.RESULT_CANCELED, null);
		assertEquals("nativeFBSessionCallback[2, 9, Sign-in was cancelled., ]", last());
	}

	/**
	 * A new Session built on the activity after logout is only CREATED, which shows the cached
	 * token was cleared along with closing the active session.
	 */
	@Test
	public void logOutClosesTheSessionAndForgetsTheToken() throws Exception {
		logIn(false);
		call("logoutFacebook", 5L);
		assertEquals("nativeFBSessionCallback[5, 10, Logout OKIE!!, ]", last());
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals(SessionState.CREATED, new Session(activity).getState());
	}

	@Test
	public void feedDialogPublishesCancelsOrFails() throws Exception {
		logIn(false);
		call("postMessageOnWall", 7L, "Level 3", "cap", "I won", "desc", "http://i", "http://l");
		clickDialog(true);
		assertEquals("nativeFBMessageCallback[7, 17, FB_AUTO_MESSAGE_PUBLISHED]", last());
		assertEquals("I won", Request.GRAPH.get("me/feed").getJSONArray("data").getJSONObject(0)
				.getString("message"));

		call("postMessageOnWall", 7L, "Level 3", "cap", "I won", "desc", "http://i", "http://l");
		clickDialog(false);
		assertEquals("nativeFBMessageCallback[7, 14, FB_NORMAL_MESSAGE_CANCELLED]", last());

		call("logoutFacebook", 2L);
		call("postMessageOnWall", 7L, "Level 3", "cap", "I won", "desc", "http://i", "http://l");
		clickDialog(true);
		assertEquals("nativeFBMessageCallback[7, 16, An open session is required.]", last());
	}

	/**
	 * With publish permission no dialog is shown; here the first text argument ("Level 3") is
	 * stored as the entry's name, not its message.
	 */
	@Test
	public void autoPostPublishesToTheFeed() throws Exception {
		logIn(true);
		call("autoPostMessageOnWall", 7L, "Level 3", "cap", "I won", "desc", "http://i", "http://l");
		assertEquals("nativeFBMessageCallback[7, 17, FB_AUTO_MESSAGE_PUBLISHED]", last());
		assertEquals("Level 3", Request.GRAPH.get("me/feed").getJSONArray("data").getJSONObject(0)
				.getString("name"));
	}

	/**
	 * The double 120.0 is stored as the text "120.0". The second delete finds nothing at me/scores
	 * and reports that instead of success.
	 */
	@Test
	public void scoreIsPostedAndDeleted() throws Exception {
		logIn(true);
		call("postScore", 8L, 120.0);
		assertEquals("nativeFBMessageCallback[8, 19, FB_SCORE_POSTED]", last());
		assertEquals("120.0", Request.GRAPH.get("me/scores").getJSONArray("data").getJSONObject(0)
				.getString("score"));
		call("deleteScore", 8L);
		assertEquals("nativeFBMessageCallback[8, 21, FB_SCORE_DELETED]", last());
		call("deleteScore", 8L);
		assertEquals("nativeFBMessageCallback[8, 20, Nothing at me/scores]", last());
	}

	/**
	 * Each row holds the entry point, the request code of the permission screen it must start, the
	 * callback prefix expected after a grant, and its arguments. Rows share one graph map, so
	 * their order matters: the deleteScore row succeeds because the postScore row's replay stored
	 * a score just before.
	 */
	@Test
	public void withoutPublishPermissionEachPostAsksThenReplaysOrReportsRefusal() throws Exception {
		File photo = photoFile();
		Object[][] posts = {
				{ "autoPostMessageOnWall", REAUTH_PUBLISH_MESSAGE_CODE, "nativeFBMessageCallback[9, 17, ",
						new Object[] { 9L, "h", "c", "m", "d", "p", "l" } },
				{ "postScore", REAUTH_PUBLISH_SCORE_CODE, "nativeFBMessageCallback[9, 19, ",
						new Object[] { 9L, 50.0 } },
				{ "deleteScore", REAUTH_RESET_SCORE_CODE, "nativeFBMessageCallback[9, 21, ",
						new Object[] { 9L } },
				{ "postPhoto", REAUTH_POST_PHOTO_CODE, "nativePhotoPostCallback[9, 52, ",
						new Object[] { 9L, photo.getPath(), "Look" } } };
		for (Object[] post : posts) {
			// Logging out and back in read-only before each row makes every post start without
			// publish permission.
			call("logoutFacebook", 0L);
			logIn(false);
			// The cast passes the row's arguments as the varargs array rather than as one
			// argument.
			call((String) post[0], (Object[]) post[3]);
			assertEquals(post[1], signIn(Activity.RESULT_CANCELED, null));
			// A refusal is reported through nativeFBMessageCallback even for postPhoto, whose
			// success goes to nativePhotoPostCallback.
			assertTrue(last(), last().startsWith("nativeFBMessageCallback[9, 2, "));

			call((String) post[0], (Object[]) post[3]);
			// Granting replays the same post, which then reports through the row's expected
			// callback.
			assertEquals(post[1], signIn(Activity.RESULT_OK, null));
			assertTrue(last(), last().startsWith((String) post[2]));
		}
	}

	/**
	 * Without a scores reply the fetch fails; with two entries the text follows HighScorePasrser's
	 * "user_id;…;name;…;score;…;" layout, and the character outside the Basic Multilingual Plane
	 * in the second name becomes U+FFFD.
	 */
	@Test
	public void highScoresAreReadFromTheAppScores() throws Exception {
		logIn(false);
		call("getHighScores", 4L);
		assertEquals("nativeFBHighScoreCallback[4, 22, Got Error while fetching score list from graph on"
				+ " facebook, ]", last());

		// The scores reply is keyed by the app_id string resource followed by "/scores".
		Request.GRAPH.put(activity.getString(com.elnetix.game.jewelsadventure.R.string.app_id) + "/scores",
				new JSONObject("{data: [{user: {id: '42', name: 'Ann Lee'}, score: 300},"
						+ " {user: {id: '7', name: 'Bob \uD83D\uDE00'}, score: 120}]}"));
		call("getHighScores", 4L);
		assertEquals("nativeFBHighScoreCallback[4, 23, user_id;42;name;Ann Lee;score;300;"
				+ "user_id;7;name;Bob \uFFFD;score;120;, ]", last());
	}

	/**
	 * The first call starts the read-permission screen under REAUTH_ACTIVITY_CODE; refusing it
	 * reports the missing email permission.
	 */
	@Test
	public void userDetailsAskForReadPermissionsThenArrive() throws Exception {
		logIn(false);
		call("getUserDetails", 6L, false);
		assertEquals(REAUTH_ACTIVITY_CODE, signIn(Activity.RESULT_CANCELED, null));
		assertEquals("nativeFBUserDetailsCallback[6, 1, error;User did not give reading permission: email;, ]",
				last());

		// A user without location, hometown or picture still gets the empty pairs. The replay
		// after the grant asks for no email.
		call("getUserDetails", 6L, false);
		signIn(Activity.RESULT_OK, null);
		assertEquals("nativeFBUserDetailsCallback[6, 12, FB_USER_DETAIL_SUCCESS, email;ann@example.com;"
				+ "name;Ann Lee;first_name;Ann;last_name;Lee;gender;female;user_id;42;name;;name;;url;;]", last());

		// The graph map holds this JSONObject itself, so putting fields into it changes what the
		// next "me" request returns.
		Request.GRAPH.get("me").put("location", new JSONObject("{name: 'Oslo'}"))
				.put("hometown", new JSONObject("{name: 'Bergen'}"))
				.put("picture", new JSONObject("{data: {url: 'http://pic'}}"));
		call("getUserDetails", 6L, true);
		signIn(Activity.RESULT_OK, null);
		// Only the tail is checked: with a location and picture set, the empty pairs seen above
		// are filled with the location name and the picture url.
		assertTrue(last(), last().endsWith("user_id;42;name;Oslo;url;http://pic;]"));
	}

	/**
	 * A path that is no file reports "not found"; a real PNG posts with an empty message, and its
	 * caption becomes the message of the me/photos entry.
	 */
	@Test
	public void photoIsPostedFromAFileAndAPathThatIsNoImageIsRefused() throws Exception {
		// As on Android, a file that is not an image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		logIn(true);
		call("postPhoto", 3L, "/no/such/image.png", "Look");
		assertEquals("nativePhotoPostCallback[3, 50, /no/such/image.png not found.]", last());

		File photo = photoFile();
		call("postPhoto", 3L, photo.getPath(), "Look");
		assertEquals("nativePhotoPostCallback[3, 52, ]", last());
		assertEquals("Look", Request.GRAPH.get("me/photos").getJSONArray("data")
				.getJSONObject(0).optString("message"));
	}

	@Test
	public void incomingRequestsAreNewNoneOrAnError() throws Exception {
		logIn(false);
		// Registers address 5, the first argument, which every incoming-request callback below
		// carries.
		call("setIncomingRequestCallback", 5L, 6L);
		call("checkAnyIncomingRequest");
		assertEquals("nativeIncomingRequestCallback[5, 44, , ]", last());

		JSONObject requests = new JSONObject("{data: [{id: 'r1', message: 'Hi \uD83C\uDF81'}, {id: 'r2'}]}");
		Request.GRAPH.put("me/apprequests", requests);
		// Ids are joined as "r1,r2" in reply order, and the raw reply follows with its non-BMP
		// character replaced by U+FFFD.
		call("checkAnyIncomingRequest");
		assertEquals("nativeIncomingRequestCallback[5, 45, r1,r2, "
				+ requests.toString().replace("\uD83C\uDF81", "\uFFFD") + "]", last());

		// The same object stays in the graph map, so emptying its data list is enough to get the
		// no-requests outcome.
		requests.put("data", new org.json.JSONArray());
		call("checkAnyIncomingRequest");
		assertEquals("nativeIncomingRequestCallback[5, 46, , ]", last());
	}

	/**
	 * The trailing text is read as alternating keys and values and merged with requestType into
	 * the request's data: type 0 with "level,3,mode,hard" gives {requestType: 0, level: '3', mode:
	 * 'hard'}. Both sides are parsed before comparing, so only content counts, not formatting.
	 */
	@Test
	public void requestDialogSendsCancelsOrFails() throws Exception {
		logIn(false);
		call("sendRequestToFriends", 2L, "7,8", 0, "A gift", "level,3,mode,hard");
		clickDialog(true);
		JSONObject sent = Request.GRAPH.get("me/apprequests").getJSONArray("data").getJSONObject(0);
		assertEquals("nativeRequestSentCallback[2, 26, SUCCESS (Success Code) = 26, " + sent.getString("id")
				+ "]", last());
		assertEquals("7,8", sent.getString("to"));
		assertEquals(new JSONObject("{requestType: 0, level: '3', mode: 'hard'}").toString(),
				new JSONObject(sent.getString("data")).toString());

		call("sendRequestToFriends", 2L, "7", 2, "Join", "odd");
		clickDialog(false);
		assertEquals("nativeRequestSentCallback[2, 31, CANCELLED (cancelCode) = 31, ]", last());

		call("sendRequestToFriends", 2L, "7", 1, "Beat me", "");
		// Closing the session while the dialog is open makes the send fail with the open-session
		// error.
		Session.getActiveSession().closeAndClearTokenInformation();
		clickDialog(true);
		assertEquals("nativeRequestSentCallback[2, 27, An open session is required., ]", last());
	}

	/**
	 * Types 0, 1 and 2 must map to the gift, challenge and invite codes, as
	 * FacebookJSONManager.toValue does.
	 */
	@Test
	public void receivedRequestsOfEachTypeReachNativeCodeAndAreDeleted() throws Exception {
		logIn(false);
		int[] codes = { FB_GIFT_RECEIVE, FB_CHALLENGE_RECEIVE, FB_INVITE_RECEIVE };
		JSONObject requests = new JSONObject("{data: []}");
		Request.GRAPH.put("me/apprequests", requests);
		for (int type = 0; type < codes.length; type++) {
			String data = "{\"requestType\":" + type + ",\"level\":\"3\"}";
			// The list gains one request per pass and processing deletes it, so its length is back
			// to 0 after each call.
			requests.getJSONArray("data").put(new JSONObject().put("id", "r" + type).put("data", data)
					.put("message", "Beat this \uD83D\uDCAA").put("from", new JSONObject(
							"{id: '7', name: 'Bob \uD83D\uDE00', picture: {data: {url: 'http://bob'}}}")));
			call("processRequestID", 3L, "r" + type);
			// Expected order: request id, sender name and picture url, the data text unchanged,
			// the message, sender id, and an empty error; non-BMP characters in name and message
			// become U+FFFD.
			assertEquals("nativeFacebookRequestReceived[3, " + codes[type] + ", r" + type
					+ ", Bob \uFFFD, http://bob, " + data + ", Beat this \uFFFD, 7, ]", last());
			assertEquals(0, requests.getJSONArray("data").length());
		}

		// An unknown id reports "Nothing at r9" with empty fields; after logout the same call
		// reports the inactive session instead.
		call("processRequestID", 3L, "r9");
		assertEquals("nativeFacebookRequestReceived[3, 42, , , , , , , Nothing at r9]", last());
		call("logoutFacebook", 2L);
		call("processRequestID", 3L, "r9");
		assertEquals("nativeFacebookRequestReceived[3, 43, , , , , , , Error - Session is not active]",
				last());
	}

	@Test
	public void facebookPageOpensInTheAppWhenInstalledElseOnTheWeb() throws Exception {
		call("openFacebookPage", "12345");
		assertEquals("https://www.facebook.com/12345",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebookApp);
		call("openFacebookPage", "12345");
		assertEquals("fb://profile/12345",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	/**
	 * With no me/likes reply the server error is reported. The match ignores case: "p1" finds the
	 * page "P1", while "p2" is in no entry.
	 */
	@Test
	public void pageLikeIsPositiveNegativeOrAnError() throws Exception {
		logIn(false);
		call("checkIfUserLikeFacebookPage", 1L, "p1");
		assertEquals("nativeFBPageLikeCallback[1, 33, Facebook server problem - SERVER]", last());

		Request.GRAPH.put("me/likes", new JSONObject("{data: [{id: 'P0'}, {id: 'P1'}]}"));
		call("checkIfUserLikeFacebookPage", 1L, "p1");
		assertEquals("nativeFBPageLikeCallback[1, 35, Yay, User has liked my page.]", last());
		call("checkIfUserLikeFacebookPage", 1L, "p2");
		assertEquals("nativeFBPageLikeCallback[1, 34, User hasn't liked fan page.]", last());
	}

	/**
	 * Robolectric's default network counts as connected; a null active network and a disconnected
	 * Wi-Fi network both give false, whatever host is passed.
	 */
	@Test
	public void networkStatusIsTrueOnlyWhenConnected() throws Exception {
		assertEquals(true, call("androidNetworkStatus", 0L, "example.com"));
		ConnectivityManager connectivity =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(false, call("androidNetworkStatus", 0L, "example.com"));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertEquals(false, call("androidNetworkStatus", 0L, "example.com"));
	}
}
