// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject json;
	private final FacebookException error;

	GraphResponse(JSONObject json, FacebookException error) {
		this.json = json;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return json;
	}

	public FacebookException getError() {
		return error;
	}
}
