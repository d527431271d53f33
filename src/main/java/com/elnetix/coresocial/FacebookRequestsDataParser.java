package com.elnetix.coresocial;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the me/apprequests reply, a "data" list of the user's pending requests.
 */
class FacebookRequestsDataParser {
	private final JSONObject reply;
	private final String id;

	FacebookRequestsDataParser(GraphObject graphObject) {
		reply = graphObject.getInnerJSONObject();
		StringBuilder ids = new StringBuilder();
		JSONArray requests = reply.optJSONArray("data");
		for (int i = 0; requests != null && i < requests.length(); i++) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(requests.optJSONObject(i).optString("id"));
		}
		id = ids.toString();
	}

	/** The ids of the pending requests, comma-separated, in the reply's order. */
	String getId() {
		return id;
	}

	boolean isEmpty() {
		return id.isEmpty();
	}

	/** The whole reply as JSON text, made safe for C++. */
	String getRawData() {
		return GameUtil.convertFromStringToCPP(reply.toString());
	}
}
