/*
 * Stand-in for the Facebook SDK's GraphObject: a node of the graph over its JSON. A property that
 * holds a JSON object is itself a GraphObject. As with the SDK's, toString is not the JSON text.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();

	final class Factory {
		public static GraphObject create() {
			return create(new JSONObject());
		}

		public static GraphObject create(JSONObject json) {
			return new Node(json);
		}

		/** Every node can be read as a user, as the graph's own answers are. */
		private static class Node implements GraphUser {
			private final JSONObject json;

			Node(JSONObject json) {
				this.json = json;
			}

			@Override
			public Object getProperty(String propertyName) {
				Object value = json.opt(propertyName);
				return value instanceof JSONObject ? new Node((JSONObject) value) : value;
			}

			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}

			@Override
			public String getId() {
				return json.optString("id", null);
			}
		}
	}
}
