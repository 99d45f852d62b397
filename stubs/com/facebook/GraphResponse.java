// Stand-in for a Facebook Graph answer: a JSON object or an error message.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    public JSONObject getJSONObject() { return object; }

    @Override public String toString() { return "{Response: " + (error != null ? "error: " + error : object) + "}"; }
}
