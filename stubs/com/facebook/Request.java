/*
 * Stand-in for the Facebook SDK's Request, a graph service that is not rebuilt here.
 *
 * Requests are answered on the main looper from GRAPH, an in-memory graph that its caller fills
 * beforehand: node paths without a leading "/" (such as "me" or "me/apprequests") to their JSON.
 * A collection holds its entries in "data", and an entry is found by its id as well. POST adds an
 * entry with a new id to the collection at its path and answers {"id": ...}; DELETE removes the
 * node or entry. A request without an open session, or for a path with nothing behind it, answers
 * with an error.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public static final Map<String, JSONObject> GRAPH = new HashMap<String, JSONObject>();

	private static int lastId;

	private final Session session;
	private final String graphPath;
	private final String method;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, String graphPath, String method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.method = method;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", "GET", new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, "GET", callback);
	}

	public static Request newPostRequest(Session session, String graphPath, Bundle parameters,
			Callback callback) {
		Request request = new Request(session, graphPath, "POST", callback);
		request.parameters = parameters;
		return request;
	}

	public static Request newDeleteRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, "DELETE", callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Request request = new Request(session, "me/photos", "POST", callback);
		request.parameters.putParcelable("picture", image);
		return request;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(execute());
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return error(FacebookRequestError.Category.CLIENT, "An open session is required.");
		}
		try {
			JSONObject answer;
			if (method.equals("POST")) {
				JSONObject entry = new JSONObject().put("id", String.valueOf(++lastId));
				for (String key : parameters.keySet()) {
					entry.put(key, parameters.get(key));
				}
				JSONObject collection = GRAPH.get(graphPath);
				if (collection == null) {
					collection = new JSONObject().put("data", new JSONArray());
					GRAPH.put(graphPath, collection);
				}
				collection.getJSONArray("data").put(entry);
				answer = new JSONObject().put("id", entry.getString("id"));
			} else {
				answer = find(graphPath, method.equals("DELETE"));
				if (answer == null) {
					return error(FacebookRequestError.Category.SERVER, "Nothing at " + graphPath);
				}
				if (method.equals("DELETE")) {
					answer = new JSONObject().put("success", true);
				}
			}
			return new Response(GraphObject.Factory.create(answer), null);
		} catch (JSONException e) {
			return error(FacebookRequestError.Category.SERVER, e.getMessage());
		}
	}

	/** The node at path, or the entry of a collection with path as its id; remove takes it out. */
	private static JSONObject find(String path, boolean remove) {
		JSONObject node = remove ? GRAPH.remove(path) : GRAPH.get(path);
		if (node != null) {
			return node;
		}
		for (JSONObject collection : GRAPH.values()) {
			JSONArray data = collection.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject entry = data.optJSONObject(i);
				if (entry != null && path.equals(entry.optString("id"))) {
					if (remove) {
						data.remove(i);
					}
					return entry;
				}
			}
		}
		return null;
	}

	private static Response error(FacebookRequestError.Category category, String message) {
		return new Response(null, new FacebookRequestError(category, message));
	}
}
