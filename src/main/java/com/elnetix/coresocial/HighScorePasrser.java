package com.elnetix.coresocial;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the {app_id}/scores reply, a "data" list of entries each with a "user" {id, name} and a
 * "score", into the flat "key;value;" text that CoreSocialManager.addUserData writes:
 * "user_id;ID;name;NAME;score;SCORE;" for each entry, in the reply's order, made safe for C++.
 */
class HighScorePasrser {
	private final String data;

	HighScorePasrser(GraphObject graphObject) {
		String scores = "";
		JSONArray entries = graphObject.getInnerJSONObject().optJSONArray("data");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			GraphObject user = GraphObject.Factory.create(entry.optJSONObject("user"));
			scores = CoreSocialManager.addUserData(scores, user, "id");
			scores = CoreSocialManager.addUserData(scores, user, "name");
			scores = scores + "score;" + entry.optString("score") + ";";
		}
		data = GameUtil.convertFromStringToCPP(scores);
	}

	String getData() {
		return data;
	}
}
