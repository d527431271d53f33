package com.elnetix.coresocial;

class FacebookJSONManager {
	/**
	 * Reads back the requestType that sendRequestToFriends puts in a request's data (REQUEST_GIFT
	 * 0, REQUEST_CHALLENGE 1, REQUEST_INVITE 2) as the response code of the request received. Any
	 * other type is taken as a challenge, as sendRequestToFriends sends it.
	 */
	static int toValue(String requestType) {
		if (requestType.equals("0")) {
			return CoreSocialManager.FB_GIFT_RECEIVE;
		} else if (requestType.equals("2")) {
			return CoreSocialManager.FB_INVITE_RECEIVE;
		}
		return CoreSocialManager.FB_CHALLENGE_RECEIVE;
	}
}
