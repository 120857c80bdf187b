// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
// A request answers on the main thread from the graph's object at its path; with a "fields"
// parameter, as the graph does, only those fields and the id (of each element of "data").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers requests from FacebookSdk's in-memory graph, not the network, and ignores the HTTP
 * method it is given.
 */
public class GraphRequest {
	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject json = response.getJSONObject();
				callback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing here, while the SDK's executeAsync returns the GraphRequestAsyncTask running
	 * the request.
	 */
	public void executeAsync() {
		Log.i("GraphRequest", graphPath + (parameters != null ? " " + parameters : ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = accessToken == null ? null : FacebookSdk.getGraphObject(graphPath);
				String fields = parameters == null ? null : parameters.getString("fields");
				try {
					if (json != null && fields != null)
						json = only(json, ("id," + fields).split(","));
				} catch (JSONException e) {
					json = null;
				}
				callback.onCompleted(json != null ? new GraphResponse(json, null)
						: new GraphResponse(null, new FacebookException("no graph object at " + graphPath)));
			}
		});
	}

	private static JSONObject only(JSONObject json, String[] fields) throws JSONException {
		JSONObject kept = new JSONObject();
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			JSONArray elements = new JSONArray();
			for (int i = 0; i < data.length(); i++)
				elements.put(only(data.getJSONObject(i), fields));
			return kept.put("data", elements);
		}
		for (String field : fields)
			kept.putOpt(field, json.opt(field));
		return kept;
	}
}
