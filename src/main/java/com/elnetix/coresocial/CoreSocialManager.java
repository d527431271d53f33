/*
 * Connects native game code to the Facebook Android SDK. Static entry points log in and out, read
 * profile data, post messages, scores and photos, send and read app requests, check page likes and
 * report connectivity. Each result goes back through a native callback together with the opaque
 * callback address the caller supplied. The host activity must call setActivity first and forward
 * its lifecycle calls here, because nearly every call uses the shared activity and the SDK's
 * active Session. Work that needs a permission runs at once when granted; otherwise it stores its
 * callback and arguments in static fields, asks under a REAUTH request code, and is replayed from
 * onActivityResult.
 */
package com.elnetix.coresocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//to call native method from this class
public class CoreSocialManager 
{

	/**
	 * Result codes passed as responseCode to the native callbacks. Across the class, values 0
	 * through 52 are each used once, so native code can switch on a single code space whichever
	 * callback delivers it.
	 */
	public static final int ERROR_INTERNET_NOT_AVAILABLE = 0;

	/**
	 * Sent by onActivityResult to the user-details callback when the read-permission prompt from
	 * getUserDetails returns without RESULT_OK.
	 */
	public static final int ERROR_READ_PERMISSION_ERROR = 1;

	/**
	 * Sent through nativeFBMessageCallback when a publish-permission prompt for a score post,
	 * score delete, photo or auto post returns without RESULT_OK.
	 */
	public static final int ERROR_PUBLISH_PERMISSION_ERROR = 2;

	// STATES for facebook login so that user can take appropriate action
	public static final int FB_LOGIN_MISSING_IOS_6_ACCOUNT = 3;

	public static final int FB_LOGIN_USER_PERMISSION_REVOKED = 4;

	public static final int FB_LOGIN_APP_NOT_ALLOWERD_TO_USE_FB = 5;

	public static final int FB_LOGIN_FIRST_NEEDS_READ_PERMISSION = 6;

	/**
	 * Chosen by both login status callbacks when the exception's localized text contains the
	 * phrase "The user denied the app"; any other exception gives FB_LOGIN_FAILED.
	 */
	public static final int FB_LOGIN_PERMISSION_DENIED = 7;

	/**
	 * Sent by requestUserID once the me request returns a user with a non-empty id.
	 */
	public static final int FB_LOGIN_SUCCESSFUL = 8;

	public static final int FB_LOGIN_FAILED = 9;

	/**
	 * Sent only when logoutFacebook finds a session that is not already closed.
	 */
	public static final int FB_LOGOUT_SUCCESSFUL = 10;

	public static final int FB_USER_DETAIL_ERROR = 11;

	public static final int FB_USER_DETAIL_SUCCESS = 12;

	public static final int FB_NORMAL_MESSAGE_ERROR = 13;

	/**
	 * The feed dialog also reports this code when the user dismisses it, while its other outcomes
	 * use the FB_AUTO_MESSAGE codes.
	 */
	public static final int FB_NORMAL_MESSAGE_CANCELLED = 14;

	public static final int FB_NORMAL_MESSAGE_PUBLISHED = 15;

	public static final int FB_AUTO_MESSAGE_ERROR = 16;

	public static final int FB_AUTO_MESSAGE_PUBLISHED = 17;

	public static final int FB_SCORE_POSTING_ERROR = 18;

	public static final int FB_SCORE_POSTED = 19;

	public static final int FB_SCORE_DELETE_ERROR = 20;

	public static final int FB_SCORE_DELETED = 21;

	public static final int FB_HIGH_SCORE_GET_ERROR = 22;

	public static final int FB_HIGH_SCORE_SUCCESS = 23;

	/**
	 * Request codes for permission prompts. onActivityResult compares the incoming requestCode
	 * against these to pick the stored operation to replay. They are not final, so reassigning one
	 * changes both the prompt and the dispatch.
	 */
	public static  int REAUTH_ACTIVITY_CODE = 1001;
	public static  int REAUTH_PUBLISH_SCORE_CODE = 1002;
	public static  int REAUTH_PUBLISH_MESSAGE_CODE = 1003;
	public static  int REAUTH_RESET_SCORE_CODE = 1004;
	public static  int REAUTH_POST_PHOTO_CODE = 1005;


	// All Request Message  responses
	public static final int FB_GIFT_SENDING_ERROR = 24;

	public static final int FB_GIFT_SENDING_CANCELLED = 25;

	public static final int FB_GIFT_SENT = 26;

	public static final int FB_CHALLENGE_SENDING_ERROR = 27;

	public static final int FB_CHALLEGE_CANCELLED = 28;

	public static final int FB_CHALLEGE_SENT = 29;

	public static final int FB_INVITE_SENDING_ERROR = 30;

	public static final int FB_INVITE_CANCELLED = 31;

	public static final int FB_INVITE_SENT = 32;

	public static final int FB_PAGELIKE_ERROR = 33;

	/**
	 * Sent when no entry in the me/likes list has an id matching the page id, including when the
	 * list is empty.
	 */
	public static final int FB_PAGELIKE_NEGATIVE = 34;

	public static final int FB_PAGELIKE_POSITIVE = 35;

	public static final int FB_FRIEND_GET_ERROR = 36;

	public static final int FB_FRIEND_GET_SUCCESS = 37;
	

	// MailComposeDelegate
	public static final int MAIL_SEND_ERROR = 38;

	public static final int MAIL_SEND_SUCCESS = 39;

	public static final int MAIL_SEND_CANCLLED = 40;

	public static final int MAIL_SEND_STORED = 41;

	/* ERRORS */
	public static final int FB_REQUEST_RECEIVE_ALREADY_FETCHED_ERROR = 42;

	/**
	 * Used for every failure while reading a single incoming request: no usable session, a null
	 * value, a JSON parse error, or an exception while building the request.
	 */
	public static final int FB_REQUEST_RECEIVE_SESSION_ERROR = 43;

	/**
	 * Sent by checkAnyIncomingRequest when the me/apprequests call returns an error.
	 */
	public static final int FB_INCOMING_REQUEST_ERROR = 44;
	
	public static final int FB_INCOMING_REQUEST_NEW = 45;
	
	/**
	 * Sent both when the parsed request list is empty and when the response carries no graph
	 * object.
	 */
	public static final int FB_NO_NEW_INCOMING_REQUEST = 46;
	
	public static final int FB_CHALLENGE_RECEIVE = 47;
	
	public static final int FB_GIFT_RECEIVE = 48;
	
	public static final int FB_INVITE_RECEIVE = 49;
	
	// PHOTO_POST_ERRORS
	public static final int FB_INVALID_IMAGE_FILE = 50;
	/**
	 * FB_INVALID_IMAGE_FILE is sent before any network call, when neither the asset nor the file
	 * path decodes to a bitmap.
	 */
	public static final int FB_PHOTO_POST_ERROR = 51;
	public static final int FB_PHOTO_POST_SUCCESS = 52;
	
	/**
	 * App id used as the WebDialog app id and as the prefix of the scores graph path. setAppID
	 * must run before dialogs or getHighScores are used.
	 */
	static String appID = null;


	/**
	 * Request kinds passed to sendRequestToFriends. The chosen value is also stored as requestType
	 * inside the request's data JSON, which processRequestID reads back on the receiving side.
	 */
	private static final int REQUEST_GIFT = 0;
	private static final int REQUEST_CHALLENGE = 1;
	private static final int REQUEST_INVITE = 2;
	
	/**
	 * Pending-operation slot. It holds the callback address of an auto post that is waiting for a
	 * permission prompt, and onActivityResult reads it to replay the post. A second call before
	 * the prompt returns overwrites it.
	 */
	private static long fbAutoPostCallback = 0;
	

	private static Bundle autoPostParams;
	
	/**
	 * Shared by postScore and deleteScore. score keeps the value to post for the replay after
	 * permission is granted.
	 */
	private static long fbPostScoreCallback = 0;
	private static double score = 0;
	
	private static long fbPostPhotoCallback = 0;
	
	/**
	 * Holds message and imagePath so onActivityResult can call postPhoto again with the same
	 * arguments.
	 */
	private static Bundle postPhotoParams;
	
	/**
	 * userDetailCallback and userDetailGetEmailID store the getUserDetails call that is waiting on
	 * REAUTH_ACTIVITY_CODE.
	 */
	static long userDetailCallback = 0;
	private static boolean userDetailGetEmailID = false;
	/**
	 * Set by setIncomingRequestCallback and read by checkAnyIncomingRequest, which has no address
	 * parameter of its own. It stays 0 until set.
	 */
	static long incomingCallback = 0;
	private static long requestRecievedCallback = 0;

	/**
	 * Host activity set by setActivity. It is used for runOnUiThread, permission requests,
	 * dialogs, assets and connectivity, so most entry points need it set first.
	 */
	static Activity activity = null;


	public static void setAppID(String ID) {
		appID = ID;
	}

	public static void setPlatformCompatibility(boolean flag)
	{
		Settings.setPlatformCompatibilityEnabled(flag);
	}
	
	
	/**
	 * True only for a non-null session that is opened. sendRequestToFriends returns without any
	 * callback when this is false.
	 */
	private static boolean isFacebookSessionActive() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			return false;
		}
		return true;
	}

	/**
	 * Opens the active session for reading and, once it is open, reports the user through
	 * requestUserID. A session that is neither opened nor closed, such as one created in onCreate,
	 * is opened with openForRead. Otherwise openActiveSession is used with login UI allowed. The
	 * active session must already exist, since it is dereferenced straight away.
	 */
	public static void loginFacebook(final long callbackAddr,
			final boolean publishPemission) {
		 Session session = Session.getActiveSession();

			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(activity)
						.setCallback(new Session.StatusCallback() {
							@Override
							public void call(Session session,
									SessionState state, Exception exception) {

								// An error ends the login here, with FB_LOGIN_FAILED and the
								// exception message, or with FB_LOGIN_PERMISSION_DENIED and a
								// fixed message when the denial phrase appears. The data string is
								// empty in both cases.
								if (exception != null) {
									int responseCode = FB_LOGIN_FAILED;
									String responseMessage = exception
											.getMessage();
									if (exception
											.getLocalizedMessage()
											.contains(
													"The user denied the app")) {
										responseCode = FB_LOGIN_PERMISSION_DENIED;
										responseMessage = "User has disallow to use his facebook account to be used by your app/game.";
									}

									nativeFBSessionCallback(callbackAddr,
											responseCode, responseMessage, "");
								} else {
									if (session.isOpened()) {

										// The permission is checked as a list so containsAll can
										// test it against the session's granted permissions.
										if (publishPemission) {
											String[] PERMISSION_ARRAY_PUBLISH = {
													"publish_actions"};
											List<String> publishPermission = Arrays
													.asList(PERMISSION_ARRAY_PUBLISH);
											if (session
													.getPermissions()
													.containsAll(publishPermission)) {
												requestUserID(callbackAddr);
											} else {
												Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
														activity,
														publishPermission);
												// Asks for publish_actions on top of the read
												// session. requestUserID is not called in this pass,
												// so no native callback is sent here.
												session.requestNewPublishPermissions(newPermissionsRequest);

											}
										} else {
											requestUserID(callbackAddr);
										}
									}
								}
							}
						}));
			} else {
				// if session is opened or closed, calling open
				// session will cause the
				// callback to fire
				Session.openActiveSession(activity, true,
						new Session.StatusCallback() {
							@Override
							public void call(Session session,
									SessionState state, Exception exception) {

								// Uses the same outcome mapping as the openForRead branch: error
								// codes first, then a publish-permission check, then
								// requestUserID.
								if (exception != null) {
									int responseCode = FB_LOGIN_FAILED;
									String responseMessage = exception
											.getMessage();
									if (exception
											.getLocalizedMessage()
											.contains(
													"The user denied the app")) {
										responseCode = FB_LOGIN_PERMISSION_DENIED;
										responseMessage = "User has disallow to use his facebook account to be used by your app/game.";
									}
									nativeFBSessionCallback(callbackAddr,
											responseCode, responseMessage, "");
								} else {
									if (session.isOpened()) {

										if (publishPemission) {
											String[] PERMISSION_ARRAY_PUBLISH = {
													"publish_actions"};
											List<String> publishPermission = Arrays
													.asList(PERMISSION_ARRAY_PUBLISH);
											if (session
													.getPermissions()
													.containsAll(publishPermission)) {
												requestUserID(callbackAddr);
											} else {
												Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
														activity,
														publishPermission);
												session.requestNewPublishPermissions(newPermissionsRequest);
											}
										} else {
											requestUserID(callbackAddr);
										}
									}
								}
							}
						});
			}
	}


	/**
	 * Fetches the logged-in user with a me request on the UI thread. On success it sends
	 * FB_LOGIN_SUCCESSFUL with a semicolon payload built by addUserData in the order id, name,
	 * first_name, last_name, link, username, gender. For id 42 and name Ann the payload starts
	 * "user_id;42;name;Ann;", and a missing field still adds its key with an empty value, as in
	 * "link;;".
	 */
	private static void requestUserID(final long callbackAddr) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request meRequest = Request.newMeRequest(Session
						.getActiveSession(), new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// FB_LOGIN_FAILED is the default until a user with a non-empty id
						// arrives.
						int responseCode = FB_LOGIN_FAILED;
						String responseMessage = "";
						String response_User_Data = "";
						if (user != null && user.getId() != null
								&& user.getId().length() > 0) {
							responseCode = FB_LOGIN_SUCCESSFUL;
							responseMessage = "Logged in successfully";
							response_User_Data = addUserData(response_User_Data,
									user, "id");
							response_User_Data = addUserData(response_User_Data,
									user, "name");
							response_User_Data = addUserData(response_User_Data,
									user, "first_name");
							response_User_Data = addUserData(response_User_Data,
									user, "last_name");
							response_User_Data = addUserData(response_User_Data,
									user, "link");
							response_User_Data = addUserData(response_User_Data,
									user, "username");
							response_User_Data = addUserData(response_User_Data,
									user, "gender");
						} else {
							// On failure the payload repeats the message, so native code gets
							// "Failed to login." in both string arguments.
							responseCode = FB_LOGIN_FAILED;
							responseMessage = "Failed to login."; // check here for server response
							response_User_Data = responseMessage;
						}
						nativeFBSessionCallback(callbackAddr, responseCode,
								responseMessage, response_User_Data);
					}
				});
				
				meRequest.executeAsync();
			}
		});
	
	}

	/**
	 * Closes the session and clears its token information. The success callback fires only if the
	 * session was not already closed, so two logouts in a row give one callback.
	 */
	public static  void logoutFacebook(long callbackAddr) {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
			nativeFBSessionCallback(callbackAddr, FB_LOGOUT_SUCCESSFUL,
					"Logout OKIE!!", "");
		}
	}
	
	/**
	 * Shows a WebDialog for the given action on the UI thread and maps its outcome to a message
	 * code. No error with a post_id gives FB_AUTO_MESSAGE_PUBLISHED, and no error without one
	 * gives FB_AUTO_MESSAGE_ERROR. A cancel exception gives FB_NORMAL_MESSAGE_CANCELLED, and any
	 * other error sends its message.
	 */
	private static void showDialogWithoutNotificationBar(final String action, final Bundle params, final long callbackAddr) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebDialog dialog = new WebDialog.Builder(activity,
						appID, action, params)
						.setOnCompleteListener(new OnCompleteListener() {
							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								int responseCode = FB_AUTO_MESSAGE_ERROR;
								String responseMessage = "FB_AUTO_MESSAGE_ERROR";
								
								if (error == null) {

									final String postId = values
											.getString("post_id");
									if (postId != null) {
										responseCode = FB_AUTO_MESSAGE_PUBLISHED;
										responseMessage = "FB_AUTO_MESSAGE_PUBLISHED";
									} else {
										responseCode = FB_AUTO_MESSAGE_ERROR;
										responseMessage = "FB_AUTO_MESSAGE_ERROR";
									}

								} else if (error instanceof FacebookOperationCanceledException) {
									responseCode = FB_NORMAL_MESSAGE_CANCELLED;
									responseMessage = "FB_NORMAL_MESSAGE_CANCELLED";
								} else {
									responseCode = FB_AUTO_MESSAGE_ERROR;
									responseMessage = error.getMessage();
								}
								//Publish Stats
								nativeFBMessageCallback(callbackAddr, responseCode, responseMessage);
							}
						}).build();
				WindowManager.LayoutParams layoutParams = dialog.getWindow()
						.getAttributes();
				// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window reach the windows
				// behind it instead of being held by the dialog.
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				dialog.getWindow().setAttributes(layoutParams);
				dialog.show();
			}
		});
	}
	
	/**
	 * Posts through the interactive feed dialog, so it does not check publish_actions. The user
	 * confirms in the dialog, and the result arrives through showDialogWithoutNotificationBar.
	 */
	private static void postMessageOnWall(long callbackAddr, String heading,
			String caption, String message, String description, String badgeIconURL, String deeplinkURL) {
		Bundle params = new Bundle();
		params.putString("name", heading);
		params.putString("caption", caption);
		params.putString("message", message);
		params.putString("description", description);
		params.putString("picture", badgeIconURL);
		params.putString("link", deeplinkURL);
		showDialogWithoutNotificationBar("feed", params, callbackAddr);
		
	}
	
	
	
	
	/**
	 * Posts to me/feed directly, without a dialog. With publish_actions granted, the Graph post
	 * runs on the UI thread. Otherwise the permission is requested under
	 * REAUTH_PUBLISH_MESSAGE_CODE, and the arguments are kept in autoPostParams so
	 * onActivityResult can call this method again with the same values. Returns without any
	 * callback when no activity is set.
	 */
	private static void autoPostMessageOnWall(long callbackAddr,
			String heading, String caption, String message, String description,
			String badgeIconURL, String deeplinkURL) {
		if(!isAcitvityLive())
			return;
		final Session activeSession = Session.getActiveSession();
		final String[] PERMISSION_ARRAY_PUBLISH = { "publish_actions"};
		List<String> publishPermission = Arrays
				.asList(PERMISSION_ARRAY_PUBLISH);
		// The session's permissions are read directly, so an active session must exist when this
		// runs.
		if (activeSession.getPermissions().containsAll(publishPermission)) {
			final Bundle params = new Bundle();
			params.putString("name", heading);
			params.putString("caption", caption);
			params.putString("message", message);
			params.putString("description", description);
			params.putString("picture", badgeIconURL);
			params.putString("link", deeplinkURL);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Request requestMessageWrite = Request.newPostRequest(
							activeSession, "me/feed", params,
							new Callback() {
								@Override
								public void onCompleted(Response response) {
									GraphObject go = response.getGraphObject();
									int responseCode = FB_AUTO_MESSAGE_ERROR;
									String responseMessage = "FB_AUTO_MESSAGE_ERROR";
									// Success depends only on an id field in the returned JSON. A
									// missing graph object and a body without an id both report
									// FB_AUTO_MESSAGE_ERROR.
									if (go != null) {
										JSONObject jso = go.getInnerJSONObject();
										if (jso.has("id")) {
											responseCode = FB_AUTO_MESSAGE_PUBLISHED;
											responseMessage = "FB_AUTO_MESSAGE_PUBLISHED";
										} else {
											responseCode = FB_AUTO_MESSAGE_ERROR;
											responseMessage = "FB_AUTO_MESSAGE_ERROR";
										}
									} else {
										responseCode = FB_AUTO_MESSAGE_ERROR;
										responseMessage = "FB_AUTO_MESSAGE_ERROR";
									}
									
									nativeFBMessageCallback(callbackAddr, responseCode, responseMessage);

								}
							});
					requestMessageWrite.executeAsync();
				}
			});

		} else {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					activity, publishPermission)
					.setDefaultAudience(SessionDefaultAudience.FRIENDS)
					.setRequestCode(REAUTH_PUBLISH_MESSAGE_CODE);
			activeSession.requestNewPublishPermissions(newPermissionsRequest);
			fbAutoPostCallback = callbackAddr;
			
			// A fresh Bundle replaces any earlier pending post, so only the most recent call is
			// replayed.
			autoPostParams = null;
			autoPostParams = new Bundle();
			autoPostParams.putString("name", heading);
			autoPostParams.putString("caption", caption);
			autoPostParams.putString("message", message);
			autoPostParams.putString("description", description);
			autoPostParams.putString("picture", badgeIconURL);
			autoPostParams.putString("link", deeplinkURL);
		}

	}
	

	/**
	 * Posts the score to /me/scores when publish_actions is granted. Otherwise it requests the
	 * permission under REAUTH_PUBLISH_SCORE_CODE and saves the callback and score for the replay.
	 * Server errors reach native code as the localized message with "(server_error)" appended.
	 */
	private static void postScore(long callbackAddr, double score) {
		if(!isAcitvityLive())
			return;
		final Session activeSession = Session.getActiveSession();
		final String[] PERMISSION_ARRAY_PUBLISH = { "publish_actions"};
		List<String> publishPermission = Arrays
				.asList(PERMISSION_ARRAY_PUBLISH);		
		if (activeSession.getPermissions().containsAll(publishPermission)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle params = new Bundle();
					// The score is sent as the string form of the double, so 1500 goes up as
					// "1500.0". Here score is the parameter, which hides the static field of the
					// same name.
					params.putString("score", "" + score);
					Request scoreRequest = Request.newPostRequest(
							activeSession, "/me/scores", params,
							new Callback() {
								@Override
								public void onCompleted(Response response) {
									int responseCode = FB_SCORE_POSTING_ERROR;
									String responseMessage = "FB_SCORE_POSTING_ERROR";
									if (response.getError() == null) {
										responseCode = FB_SCORE_POSTED;
										responseMessage = "FB_SCORE_POSTED";
									} else {
										responseCode = FB_SCORE_POSTING_ERROR;
										responseMessage = response.getError()
												.getLocalizedMessage()
												+ "(server_error)";
									}
									nativeFBMessageCallback(callbackAddr, responseCode, responseMessage);
								}
							});
					scoreRequest.executeAsync();
				}
			});

		} else {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					activity, publishPermission)
					.setDefaultAudience(SessionDefaultAudience.FRIENDS)
					.setRequestCode(REAUTH_PUBLISH_SCORE_CODE);
			activeSession.requestNewPublishPermissions(newPermissionsRequest);
			fbPostScoreCallback = callbackAddr;
			// The qualified name is needed because the parameter named score hides the static
			// field.
			CoreSocialManager.score = score;
		}
	}

	
	/**
	 * Deletes the user's score at /me/scores, first requesting publish_actions under
	 * REAUTH_RESET_SCORE_CODE if needed. The pending callback goes into fbPostScoreCallback, the
	 * slot postScore also uses, so a pending post and a pending delete cannot both be tracked.
	 */
	private static void deleteScore(long callbackAddr) {
		if(!isAcitvityLive())
			return;
		final Session activeSession = Session.getActiveSession();
		final String[] PERMISSION_ARRAY_PUBLISH = { "publish_actions"};
		List<String> publishPermission = Arrays
				.asList(PERMISSION_ARRAY_PUBLISH);
		if (activeSession.getPermissions().containsAll(publishPermission)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Request scoreDeleteRequest = Request.newDeleteRequest(
							activeSession, String.format("/me/scores"),
							new Callback() {
								@Override
								public void onCompleted(Response response) {
									
									int responseCode = FB_SCORE_DELETE_ERROR;
									String responseMessage = "FB_SCORE_DELETE_ERROR";
									
									if (response.getError() == null) {
										responseCode = FB_SCORE_DELETED;
										responseMessage = "FB_SCORE_DELETED";
									} else {
										responseCode = FB_SCORE_DELETE_ERROR;
										responseMessage = response.getError()
												.getLocalizedMessage();
									}
									
									nativeFBMessageCallback(callbackAddr, responseCode, responseMessage);
								}
							});
					scoreDeleteRequest.executeAsync();
				}
			});
		} else {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					activity, publishPermission)
					.setDefaultAudience(SessionDefaultAudience.FRIENDS)
					.setRequestCode(REAUTH_RESET_SCORE_CODE);
			activeSession.requestNewPublishPermissions(newPermissionsRequest);
			fbPostScoreCallback = callbackAddr;
		}
	}

	
	/**
	 * Reads the app's score list from appID + "/scores" on the UI thread. With
	 * FB_HIGH_SCORE_SUCCESS it passes the HighScorePasrser result as the third argument. An error
	 * response, or an exception caught here, sends FB_HIGH_SCORE_GET_ERROR with a fixed message
	 * instead.
	 */
	private static void getHighScores(final long callbackAddr) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Request getHighScores = Request.newGraphPathRequest(
							Session.getActiveSession(), appID + "/scores",
							new Callback() {
								@Override
								public void onCompleted(Response response) {
									if (response.getError() == null) {
										GraphObject graphObject = response.getGraphObject();
										

										// Initialize Paresr for parsing highscore data
										HighScorePasrser scoreQueryFriendListParser = new HighScorePasrser(
												graphObject);
										
										nativeFBHighScoreCallback(callbackAddr, FB_HIGH_SCORE_SUCCESS,scoreQueryFriendListParser.getData(),"");
									} else {
										nativeFBHighScoreCallback(callbackAddr, FB_HIGH_SCORE_GET_ERROR,"Got Error while fetching score list from graph on facebook", "");
									}
								}
							});
					getHighScores.executeAsync();
				}
			});
		} catch (Exception e) {
			nativeFBHighScoreCallback(callbackAddr, FB_HIGH_SCORE_GET_ERROR,"Got Error while fetching score list", "");
		}
	}

	
	/**
	 * Appends "key;value;" to resultString and returns the new string, writing the key "id" as
	 * "user_id". A null property gives an empty value, and a property that is not a String makes
	 * the cast throw. For example, "" with name Ann gives "name;Ann;", and then id 42 gives
	 * "name;Ann;user_id;42;".
	 */
	static  String addUserData(String resultString , GraphObject user , String searchParameter) {
		String value = "";
		if(user.getProperty(searchParameter)!=null) {
			value = (String) user.getProperty(searchParameter);
		}
		resultString = searchParameter.equalsIgnoreCase("id") ? resultString +  "user_id" + ";" : resultString + searchParameter + ";";
		resultString = resultString + value + ";";
		return resultString;
	}

	/**
	 * Reads profile fields of the current user on the UI thread. It first checks the read
	 * permissions the call needs: email and user_likes, or user_likes alone. If any is missing, it
	 * asks for them under REAUTH_ACTIVITY_CODE, stores the callback and flag, and stops, so
	 * onActivityResult can call it again. With the permissions held and an open session, it
	 * requests the me fields and sends FB_USER_DETAIL_SUCCESS with the payload. Nothing runs when
	 * no activity is set.
	 */
	private static void getUserDetails(final long callbackAddr,
			final boolean isGetEmailID) {
		if (activity != null) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Session session = Session.getActiveSession();
						List<String> permissions = new ArrayList<String>();
						if (isGetEmailID) {
							String[] PERMISSION_ARRAY_READ = {
									"email", "user_likes" };
							List<String> readPermissions = Arrays
									.asList(PERMISSION_ARRAY_READ);
							permissions = readPermissions;
						} else {
							String[] PERMISSION_ARRAY_READ = { "user_likes" };
							List<String> readPermissions = Arrays
									.asList(PERMISSION_ARRAY_READ);
							permissions = readPermissions;
						}

						if (!session.getPermissions()
								.containsAll(permissions)) {
							// Request read permissions
							Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
									activity, permissions)
									.setDefaultAudience(
											SessionDefaultAudience.FRIENDS)
									.setRequestCode(REAUTH_ACTIVITY_CODE);
							session.requestNewReadPermissions(newPermissionsRequest);
							userDetailCallback = callbackAddr;
							userDetailGetEmailID = isGetEmailID;
						}

					   else if(session != null && session.isOpened()){
					       	//if logged in need to request for reading data
							String graphPath = "me";
							Bundle params = new Bundle();
							// Fields requested from "me". The payload below adds email, name,
							// first_name, last_name, gender, user_id, then location name, an
							// empty name when hometown is missing, and picture url. A missing
							// location or picture still writes its key with an empty value.
							params.putString("fields", "email, name,first_name,last_name,location,gender,hometown,picture"); 
							Request userDetailsRequest = Request.newGraphPathRequest(session, graphPath, new Request.Callback() 
					      													 {
		            										           		@Override 
		            										            	public void onCompleted(Response response) 
		            										           		{
	            										                  	int responseCode = FB_USER_DETAIL_ERROR;
	        		        										  	String responseMessage = "FB_USER_DETAIL_ERROR";
	        		        										  	String response_User_Data = "";
		            										           		  try 
		            										           		  {
		            										           			  // An exception while building the payload, such as a
		            										           			  // non-String property reaching addUserData, ends in
		            										           			  // FB_USER_DETAIL_ERROR with whatever payload was
		            										           			  // built so far.
		            										           			  GraphObject user = response.getGraphObject();
		            										           			  if(user!=null)
		            										           			  {
		            										           				  responseCode = FB_USER_DETAIL_SUCCESS;
		            										           				  responseMessage = "FB_USER_DETAIL_SUCCESS";
		            										           				  response_User_Data = addUserData(response_User_Data, user, "email");
		            										       				  response_User_Data = addUserData(response_User_Data, user, "name");
		            										       				  response_User_Data = addUserData(response_User_Data, user, "first_name");
		            										       				  response_User_Data = addUserData(response_User_Data, user, "last_name");
		            										       				  response_User_Data = addUserData(response_User_Data, user, "gender");
		            										       				  response_User_Data = addUserData(response_User_Data, user, "id");
		            										       				  
		            										       				  // The location's name is appended under the key
		            										       				  // "name", so the payload can hold the key "name"
		            										       				  // more than once after the user's own name.
		            										       				  Object object = user .getProperty("location");
		            										       				  GraphObject objectData=null; 
		            										       				  if(object!=null)
		            										       				  {
		            										       					  objectData =  ((GraphObject) object);
		            										       					  response_User_Data = addUserData(response_User_Data,objectData, "name");
		            										       				  }
		            										       				  else
		            										       				  {
		            										       					  object =  GraphObject.Factory.create();
		            										       					  response_User_Data = addUserData(response_User_Data , (GraphObject) object, "name");
		            										       				  }
		            										       				  
		            										       				  
		            										       				  object = user .getProperty("hometown");
		            										       				  if(object!=null)
		            										       					  objectData =  ((GraphObject) object);
		            										       				  else
		            										       				  {
		            										       					  object =  GraphObject.Factory.create();
		            										       					  response_User_Data = addUserData(response_User_Data , (GraphObject) object, "name");
		            										       				  }
		            										       				  
		            										       				  object = user .getProperty("picture");
		            										       				  if(object!=null)
		            										       				  {
		            										       					  objectData =  ((GraphObject) object);
		            										       					  // The picture URL sits one level deeper, under
		            										       					  // picture.data, so the data object is read before
		            										       					  // addUserData looks up "url".
		            										       					  object = objectData.getProperty("data");
		            										       					  response_User_Data = addUserData(response_User_Data,(GraphObject) object, "url");
		            										       				  }
		            										       				  else
		            										       				  {
		            										       					  object =  GraphObject.Factory.create();
		            										       					  response_User_Data = addUserData(response_User_Data , (GraphObject) object, "url");
		            										       				  }
		            										       				  
		            										       				  nativeFBUserDetailsCallback(callbackAddr, responseCode, responseMessage, response_User_Data);
		            										       				  
		            										           			  }
		            										           			  else
		            										           			  {
		            										           				  responseCode = FB_USER_DETAIL_ERROR;
		            										           				  responseMessage = "FB_USER_DETAIL_ERROR";  // check here for server response
		            										           				  response_User_Data = responseMessage;                                   
		            										           				  nativeFBUserDetailsCallback(callbackAddr, responseCode, responseMessage, response_User_Data);
		            										           			  }
		            										           		  } 
		            										           		  catch (Exception e) 
		            										           		  {
		            										           			  responseCode = FB_USER_DETAIL_ERROR;
		            										           			  responseMessage = "FB_USER_DETAIL_ERROR";  // check here for server response  	                                 
		            										           			  nativeFBUserDetailsCallback(callbackAddr, responseCode, responseMessage, response_User_Data);
		            										           		  }
		            										           	  }
					      													 });
							userDetailsRequest.setParameters(params);
							userDetailsRequest.executeAsync();                    	     	  
					       }
						}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Decodes a bitmap from the app's assets by name. An IOException while opening leaves the
	 * stream null and is swallowed. postPhoto treats a null bitmap as "not an asset" and tries the
	 * same string as a file path.
	 */
	private static Bitmap getBitmapFromAsset(String strName)
	{
	   AssetManager assetManager = activity.getAssets();

	   InputStream istr = null;
	try {
		istr = assetManager.open(strName);
	} catch (IOException e) {
	}
	   Bitmap bitmap = BitmapFactory.decodeStream(istr);
	   if (istr != null)
		   try {
			   istr.close();
		   } catch (IOException e) {
		   }

	   return bitmap;
	}

	
	/**
	 * Uploads a photo with a message. The path is tried first as an asset name, then as a file
	 * path. If neither decodes, FB_INVALID_IMAGE_FILE is sent with "<path> not found." and nothing
	 * is uploaded. Without publish_actions, the permission is requested under
	 * REAUTH_POST_PHOTO_CODE and the path and message are kept for the replay, so the image is
	 * only decoded once the permission is held.
	 */
	private static void postPhoto(long callbackAddr,final String imageFilePath,final String message) 
	{
		final Session activeSession = Session.getActiveSession();
		final String[] PERMISSION_ARRAY_PUBLISH = { "publish_actions"};
		List<String> publishPermission = Arrays
				.asList(PERMISSION_ARRAY_PUBLISH);
		if(activeSession.getPermissions().containsAll(publishPermission)) 
		{
			Bitmap bitmap = getBitmapFromAsset(imageFilePath);
			if(bitmap == null)
			{
				// decodeFile reads the same string as a filesystem path.
				bitmap = BitmapFactory.decodeFile(imageFilePath);
			}
			final Bitmap finalbitmap = bitmap;
			if(finalbitmap == null)
			{
				nativePhotoPostCallback(callbackAddr, FB_INVALID_IMAGE_FILE, imageFilePath + " not found.");
			}
			else
			{
				try {
					activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							Request meRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), finalbitmap, new Request.Callback() {
								@Override
								public void onCompleted(Response response) 
								{
									 if (response.getError() == null)
										 nativePhotoPostCallback(callbackAddr, FB_PHOTO_POST_SUCCESS, "");
									 else
										 nativePhotoPostCallback(callbackAddr, FB_PHOTO_POST_ERROR, response.getError().getErrorMessage());
								}
							});

		                    Bundle postParams = meRequest.getParameters();
		                    // The caption is sent under the "message" parameter, added to the
		                    // upload's own parameters.
		                    postParams.putString("message", message);
		                    meRequest.setParameters(postParams);
		                    meRequest.executeAsync();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					nativePhotoPostCallback(callbackAddr, FB_PHOTO_POST_ERROR, e.toString());
				}
			}
		}
		else
		{
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					activity, publishPermission).setDefaultAudience(
					SessionDefaultAudience.FRIENDS).setRequestCode(
					REAUTH_POST_PHOTO_CODE);
			activeSession.requestNewPublishPermissions(newPermissionsRequest);
			fbPostPhotoCallback = callbackAddr;
			
			postPhotoParams = null;
			postPhotoParams = new Bundle();
			postPhotoParams.putString("message", message);
			postPhotoParams.putString("imagePath", imageFilePath);
			
		}
	}
	
	
	// this block will be called from cpp side
	private static void  setIncomingRequestCallback(long incomingCallbackAddress  , long requestReceiveCallbackAddress) {
	   // Must run before checkAnyIncomingRequest, which reports through incomingCallback.
	   incomingCallback = incomingCallbackAddress;
	   requestRecievedCallback = requestReceiveCallbackAddress;
	}
	
	/**
	 * Lists the user's pending app requests from me/apprequests when a session is open. It reports
	 * through incomingCallback: FB_INCOMING_REQUEST_NEW with the parser's ids and raw data,
	 * FB_NO_NEW_INCOMING_REQUEST when the parser is empty or no graph object came back, or
	 * FB_INCOMING_REQUEST_ERROR on a response error. With no open session nothing is reported.
	 */
	private static void checkAnyIncomingRequest() {
				final Session session = Session.getActiveSession();
				if(session!=null && session.isOpened()) {
					
					try {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//if logged in need to request for reading data
	   							String graphPath = "me/apprequests"; 
	   							Request requestsRequest = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
	      													@Override      					  														
	      													public void onCompleted(Response response) {
	      														if(response.getError()== null) {
	      															GraphObject graphObject = response.getGraphObject();
	      															if(graphObject!=null) {
	      																/* Initialize FacebookRequestsDataParser with GraphObject data */
	      																FacebookRequestsDataParser requestsParser = new FacebookRequestsDataParser(
	      																		graphObject);
	      																String incomingRequestIds = requestsParser.getId();
	      																if (requestsParser != null
	      																		&& !requestsParser.isEmpty()) {
	      																	nativeIncomingRequestCallback(incomingCallback,
	      																			FB_INCOMING_REQUEST_NEW,
	      																			incomingRequestIds,
	      																			requestsParser.getRawData());
	      																	
	      																} else {
	      																	// No New incoming Request
	      																	nativeIncomingRequestCallback(incomingCallback,
	      																			FB_NO_NEW_INCOMING_REQUEST,
	      																			"", "");
	      																}
	      																
	      																
	      										 					}
	      															else 
	      															{
	      																// Could not get back no New incoming Request
	      																nativeIncomingRequestCallback(incomingCallback, FB_NO_NEW_INCOMING_REQUEST, "", "");
	      										 					}
	      														}
	      														else
	      														{
	      															// Could not get back no New incoming Request
	      															nativeIncomingRequestCallback(incomingCallback, FB_INCOMING_REQUEST_ERROR, "", "");	
	      														}
	      													}
	      										 });                                                                        
	      									     requestsRequest.executeAsync();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
	}	
	
	
	/**
	 * Builds an apprequests dialog for a gift, invite or challenge. requestType picks the dialog
	 * title and the three result codes. Any value other than REQUEST_GIFT or REQUEST_INVITE,
	 * including REQUEST_CHALLENGE, keeps the challenge set. Returns with no callback when there is
	 * no activity or no open session.
	 */
	private static void sendRequestToFriends(final long callbackAddr , String friendIDs , final int requestType ,String title , String descriptionString) {
		if(activity==null || !isFacebookSessionActive()) return;
		String message = "Challenge Friends";
		int errorResponseCode = FB_CHALLENGE_SENDING_ERROR;
		int cancelResponseCode = FB_CHALLEGE_CANCELLED;
		int successResponseCode = FB_CHALLEGE_SENT;
		switch (requestType) {
		case REQUEST_GIFT:  
			message = "Send Gifts";
			errorResponseCode = FB_GIFT_SENDING_ERROR;
			cancelResponseCode = FB_GIFT_SENDING_CANCELLED;
			successResponseCode = FB_GIFT_SENT;
			break;
		case REQUEST_INVITE:
			message = "Invite Friends";
			errorResponseCode = FB_INVITE_SENDING_ERROR;
			cancelResponseCode = FB_INVITE_CANCELLED;
			successResponseCode = FB_INVITE_SENT;
			break;
		default :
			break;
		}
			
		    Bundle params = new Bundle();
			// The caller's title becomes the dialog's message parameter, the type label such as
			// "Send Gifts" becomes the dialog title, and friendIDs is passed unchanged as the to
			// field.
			params.putString("message", title); 
			params.putString("title", message);
			params.putString("to", friendIDs);
				// descriptionString is read as alternating keys and values separated by commas and
				// merged into the data JSON next to requestType. For a gift, "item,gold,count,5"
				// gives requestType 0, item "gold" and count "5". An odd number of parts, such as
				// the single part an empty string splits into, adds no pairs at all.
				String keyValues [] = descriptionString.split(",");
				JSONObject object = new JSONObject();
				try {
					object.put("requestType", requestType);
					if(keyValues.length % 2==0) 
					{
							for(int i=0; i<keyValues.length ; i+=2) 
							{
								object.put(keyValues[i] , keyValues[i+1]);
							}
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				// The data JSON travels with the request, and processRequestID later reads
				// requestType back out of it.
				params.putString("data", object.toString());
				
				showRequestDialog("apprequests", params, callbackAddr, errorResponseCode , successResponseCode , cancelResponseCode);
	}
	
	/**
	 * Shows the request dialog on the UI thread and reports through nativeRequestSentCallback with
	 * the codes the caller chose. A returned request id means success and is passed as
	 * responseData. No error without an id, or a cancel exception, means cancel. Any other error
	 * keeps errorCode and sends the error's message.
	 */
	private static void showRequestDialog(final String action, final Bundle params, final long callbackAddr , final int errorCode , final int successCode , final int cancelCode) 
	{
			activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebDialog dialog = new WebDialog.Builder(activity,
						appID, action, params)
						.setOnCompleteListener(new OnCompleteListener() {
							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								int responseCode = errorCode;
								String responseMessage = "ERROR (errorCode)= " + errorCode;
								String responseData = "";
								if (error == null) {
									
									String requestId = values.getString("request");
									if (requestId != null) {
										// Request sent again putting the state into the callback
										responseCode = successCode;
										responseMessage = "SUCCESS (Success Code) = " + successCode;
										responseData  = requestId;
									} else {
										// User clicked the Cancel button
										responseCode = cancelCode;
										responseMessage = "CANCELLED (cancelCode) = " + cancelCode;
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									// User clicked the "x" button
									responseCode = cancelCode;
									responseMessage = "CANCELLED (cancelCode) = " + cancelCode;
								} else {
									// Generic, ex: network error
									responseCode = errorCode;
									responseMessage = error.getMessage();
								}
								nativeRequestSentCallback(callbackAddr, responseCode, responseMessage, responseData);
							}
						}).build();
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				dialog.getWindow().setAttributes(layoutParams);
				dialog.show();
			}
		});
	}

	
	/**
	 * Fetches one incoming request by id and reports its parts, then deletes it unless reading
	 * threw. From the request JSON it reads data, from.id, from.name, from.picture.data.url,
	 * message and id. FacebookJSONManager.toValue of the requestType string from data goes in the
	 * response-code slot. A missing graph object reports FB_REQUEST_RECEIVE_ALREADY_FETCHED_ERROR
	 * with the server message or "fetched already".
	 */
	private static void processRequestID(final long callbackAddr , String requestID) {
		final Session session = Session.getActiveSession();
		// A session that is not closed is accepted even if it is not yet opened; a missing or
		// closed one gets FB_REQUEST_RECEIVE_SESSION_ERROR at once.
		if(session!=null && !session.isClosed()) {
			activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String graphPath = "/"+ requestID ;
							Request requestsRequest = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
                               @Override 
	                            public void onCompleted(Response response) {
	                                   try {
	                                        GraphObject graphObject = response.getGraphObject();
	                                        if(graphObject!=null) {
	                                        	JSONObject  jso = graphObject.getInnerJSONObject();
	                                        	// data is a string that itself holds JSON, so it is
	                                        	// parsed a second time to reach requestType.
	                                        	JSONObject dataObject = new JSONObject(jso.getString("data"));
	                                        	String requestType = dataObject.getString("requestType");
	                                      	    JSONObject fromIDJson = new JSONObject(jso.getString("from"));

	                                              // from is parsed again to reach picture, then data,
	                                              // then url, three JSON levels down.
	                                              JSONObject pictureJSON =  new JSONObject(new JSONObject(new JSONObject(jso.getString("from")).getString("picture")).getString("data"));
	                                              // get values from string for response
	                                              String requestID = jso.getString("id");
	                                              String actualData = jso.getString("data");
	                                              String fromID = fromIDJson.getString("id");
	                                              String fromName = fromIDJson.getString("name");
	                                              String fromPictureURL = pictureJSON.getString("url");
	                                              String fromtheMessage = jso.getString("message");
	                                              
	                                              nativeFacebookRequestReceived(callbackAddr, FacebookJSONManager.toValue(requestType)
	                                            		  												  , requestID, GameUtil.convertFromStringToCPP(fromName)
	                                            		  												  , fromPictureURL ,actualData
	                                            		  												  , GameUtil.convertFromStringToCPP(fromtheMessage), fromID ,"");
	                            							   
	                                        }
	                                        else {
	                                        	nativeFacebookRequestReceived(callbackAddr, FB_REQUEST_RECEIVE_ALREADY_FETCHED_ERROR, "", "", "", "", "", "", response.getError()!=null ? response.getError().getLocalizedMessage() : "fetched already");
	                                           }
	                                        // Runs after both the parsed case and the
	                                        // missing-object case, using the method's requestID
	                                        // argument; the local requestID declared above is out
	                                        // of scope here.
	                                        deleteRequest(requestID);
	                                        } catch(NullPointerException e) {
	                                        	e.printStackTrace();
	                                        	nativeFacebookRequestReceived(callbackAddr, FB_REQUEST_RECEIVE_SESSION_ERROR, "", "", "", "", "", "", e.toString());
	                                        } catch (JSONException e) {
	                                        	nativeFacebookRequestReceived(callbackAddr, FB_REQUEST_RECEIVE_SESSION_ERROR, "", "", "", "", "", "", e.toString());
	                                        	e.printStackTrace();
	                                        }
	                                   }
	                             });                                                                        
					requestsRequest.executeAsync();
				} catch(Exception e) {
					nativeFacebookRequestReceived(callbackAddr, FB_REQUEST_RECEIVE_SESSION_ERROR, "", "", "", "", "", "", e.toString());
				}
			}
		});
		}
		else
			nativeFacebookRequestReceived(callbackAddr, FB_REQUEST_RECEIVE_SESSION_ERROR, "", "", "", "", "", "", "Error - Session is not active");
	}
	
	
	/**
	 * Deletes an app request by id on the UI thread. The completion callback forwards nothing to
	 * native code, so callers get no result.
	 */
	static  void deleteRequest(String requestID) {
		Session session = Session.getActiveSession();
		if(session!=null) {
			 activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
								// remove requests from your application using the requestID
								Request removeRequest = Request.newDeleteRequest(
										Session.getActiveSession(), "/" + requestID,
										new Request.Callback() {
											@Override
											public void onCompleted(Response response) {
												if(response.getError() == null) {
													// request deleted successfully
												}
												
											}
										}
								);
								removeRequest.executeAsync();
				}
			});
		}
	}
	
	
	private static void openFacebookPage(final String pageID) 
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				Intent intent;
				try 
				{
					activity.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + pageID));
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageID));
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.getApplicationContext().startActivity(intent);
			}
		});
	}
	
	/**
	 * Checks on the UI thread whether me/likes lists pageID, comparing ids without regard to case.
	 * It sends FB_PAGELIKE_POSITIVE on the first match and FB_PAGELIKE_NEGATIVE when nothing
	 * matches. A JSON or server error sends FB_PAGELIKE_ERROR, with the server error category in
	 * the text. With no open session no callback is sent.
	 */
	private static void checkIfUserLikeFacebookPage(final long callbackAddr, final String pageID)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) 
				{
					String graphPath = "me/likes";
					int responseCode = FB_PAGELIKE_NEGATIVE;
					String responseMessage = "User hasn't liked fan page.";
					Request request = Request.newGraphPathRequest(session, graphPath, new Request.Callback() 
					{
						@Override
						public void onCompleted(Response response) 
						{
							if (response.getError() == null) 
							{
								GraphObject  object = response.getGraphObject();
								try 
								{
									JSONObject jsonObject = object.getInnerJSONObject();
									// The keys are copied into a map only to look up "data", the
									// array of liked pages, each an object with an id.
									HashMap<String, Object> mapData = new HashMap<String, Object>();
									Iterator<?> iterator = jsonObject.keys();
									String jsonKey;
									while (iterator.hasNext()) 
									{
										jsonKey = (String) iterator.next();
										mapData.put(jsonKey, jsonObject.get(jsonKey));
									}
									JSONArray listValues = (JSONArray) mapData.get("data");
									if(listValues.length() > 0)
									{
										for (int i = 0; i < listValues.length(); i++ ) 
										{
											JSONObject sub_object = listValues.getJSONObject(i);
											if(sub_object.getString("id").equalsIgnoreCase(pageID))
											{
												nativeFBPageLikeCallback(callbackAddr, FB_PAGELIKE_POSITIVE, "Yay, User has liked my page.");
												return;
											}
										}
									}
									
									nativeFBPageLikeCallback(callbackAddr, responseCode, responseMessage);
								} catch (JSONException e) {
									nativeFBPageLikeCallback(callbackAddr, FB_PAGELIKE_ERROR, "Facebook implmentation contains issues " + e.getMessage());
								}
							}
							else
							{
								// The server error's category name is appended to the text, so
								// native code can tell error kinds apart without a separate code.
								nativeFBPageLikeCallback(callbackAddr, FB_PAGELIKE_ERROR, "Facebook server problem - " + response.getError().getCategory().toString());
							}
						}
					});
					Bundle params = new Bundle();
					request.setParameters(params);
					request.executeAsync();

				} 
			}
		});
	}

	
	
	/**
	 * Returns true only when ConnectivityManager reports an active network that is connected.
	 */
	private static boolean androidNetworkStatus(long callback_address, String hostURL) {
		boolean checkNetworkStatus = false;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			checkNetworkStatus = true;
		} else {
			checkNetworkStatus = false;
		}
		return checkNetworkStatus;
	}
	
	
	/**
	 * Guard for autoPostMessageOnWall, postScore and deleteScore; they return without a callback
	 * when it is false.
	 */
	private static boolean isAcitvityLive() 
	{
		return (activity != null);
	}

	
	/**
	 * Must be called before onCreate and any other entry point. Passing a new activity replaces
	 * the one all later calls use.
	 */
	public static  void setActivity(Activity activity) {
		CoreSocialManager.activity = activity;
	}

	/**
	 * Sets up the SDK's active session if none exists. It restores one from savedInstanceState
	 * when given, otherwise creates a new one. When a cached token was loaded
	 * (CREATED_TOKEN_LOADED), it opens the session for reading. An existing active session is left
	 * alone. loginFacebook and the permission checks rely on this having set an active session.
	 */
	public static  void onCreate(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(activity, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(activity);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
			}
		}
	}

	/**
	 * Attaches the shared statusCallback while the activity is started; onStop removes that same
	 * instance.
	 */
	public static  void onStart() {
		Session.getActiveSession().addCallback(statusCallback);
	}

	public static  void onStop() {
		Session.getActiveSession().removeCallback(statusCallback);
	}

	public static  void onResume() {
	}

	private static class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			session.isOpened();
		}
	}

	/**
	 * A single shared instance, so addCallback and removeCallback in onStart and onStop refer to
	 * the same object, and onCreate hands the same one to restoreSession and openForRead.
	 */
	private static Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Must be forwarded from the host activity. The session gets the result first so it can apply
	 * any granted permissions. Then the request code picks which stored operation to replay with
	 * its saved callback and arguments. A result other than RESULT_OK sends
	 * ERROR_PUBLISH_PERMISSION_ERROR, or ERROR_READ_PERMISSION_ERROR for user details, to the
	 * saved callback. Codes matching no REAUTH value only reach the session.
	 */
	public static  void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(activity != null)
		{
			Session.getActiveSession().onActivityResult(activity, requestCode,
					resultCode, data);
			if (requestCode == REAUTH_PUBLISH_SCORE_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					// The replay calls postScore again, which checks permissions again and asks
					// once more if publish_actions is still missing.
					postScore(fbPostScoreCallback, score);
				} else {
					nativeFBMessageCallback(fbPostScoreCallback, ERROR_PUBLISH_PERMISSION_ERROR,
							"User didn't give publish permission to post score");
				}
			} else if (requestCode == REAUTH_RESET_SCORE_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					deleteScore(fbPostScoreCallback);
				} else {
					nativeFBMessageCallback(fbPostScoreCallback, ERROR_PUBLISH_PERMISSION_ERROR,
							"User didn't give publish permission to delete score");
				}
			}
			else if(requestCode == REAUTH_POST_PHOTO_CODE)
			{
				if(resultCode == Activity.RESULT_OK) 
				{
					// postPhotoParams is filled only when postPhoto took its permission branch, so
					// this replay depends on that earlier call.
					postPhoto(fbPostPhotoCallback, postPhotoParams.getString("imagePath"), postPhotoParams.getString("message"));
				} 
				else
				{
					nativeFBMessageCallback(fbPostPhotoCallback, ERROR_PUBLISH_PERMISSION_ERROR, "User didn't give publish permission to post photo");
				}
			}
			else if (requestCode == REAUTH_PUBLISH_MESSAGE_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					autoPostMessageOnWall(fbAutoPostCallback, autoPostParams.getString("name"), autoPostParams.getString("caption"), 
							autoPostParams.getString("message"), autoPostParams.getString("description"), autoPostParams.getString("picture"), autoPostParams.getString("link"));
				} else {
					nativeFBMessageCallback(fbAutoPostCallback, ERROR_PUBLISH_PERMISSION_ERROR,
							"User didn't give publish permission to auto post message");
				}
			} else if (requestCode == REAUTH_ACTIVITY_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					// Replays with the email flag that the original call used.
					getUserDetails(userDetailCallback, userDetailGetEmailID);
				} else {
					nativeFBUserDetailsCallback(userDetailCallback,
							ERROR_READ_PERMISSION_ERROR,
							"error;User did not give reading permission: email;",
							"");
				}
			}
		}
	}

	/**
	 * Writes the session into outState so onCreate can restore it from savedInstanceState.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	
	/**
	 * Implemented in native code. Each receives, unchanged, the callbackAddr that the native
	 * caller supplied, so the native side can route the result.
	 */
	static native void nativeFBSessionCallback(long callbackAddr, int responseCode,
			String responseMessage, String response_string);

	static native void nativeFBUserDetailsCallback(long callbackAddr,
			int responseCode, String responseMessage, String response_string);

	static native void nativeFBMessageCallback(long callbackAddr, int responseCode,
			String responseMessage);

	static native void nativeFBHighScoreCallback(long callbackAddr, int responseCode,
			String responseMessage, String scoreData);

	static native void nativeRequestSentCallback(long incomingCallbackAddr, int responseCode,
			String responseMessage, String responseData);

	static native void nativeIncomingRequestCallback(long incomingCallbackAddr,
			int responseCode, String  requestId,String responseData);

	/**
	 * Called only from processRequestID with nine arguments. In its error cases, every string but
	 * the last is empty and the last carries the error text.
	 */
	static native void nativeFacebookRequestReceived(long callbackAddr, int responseCode, 
									String requestId, String senderId,String senderName,
									String requestType, String message, String data ,String errorMessage);
	
	static native void nativeFBPageLikeCallback(long callbackAddr, int responseCode,
			String responseMessage);
	
	static native void nativePhotoPostCallback(long callbackAddr, int responseCode,
			String responseMessage);
}
