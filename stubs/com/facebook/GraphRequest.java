// Stand-in for a Facebook Graph request, answered from the current profile and token on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class GraphRequest {
    public interface Callback { void onCompleted(GraphResponse response); }
    public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }

    private final AccessToken token;
    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = method != null ? method : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, HttpMethod.GET,
                callback == null ? null : r -> callback.onCompleted(r.getJSONObject(), r));
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse r = execute();
            if (callback != null) callback.onCompleted(r);
        });
    }

    /**
     * Nothing goes over the network, unlike the SDK's HTTP call: the answer is built from the
     * current token and profile, and only a GET of me and a DELETE of me/permissions are answered.
     */
    private GraphResponse execute() {
        AccessToken cur = AccessToken.getCurrentAccessToken();
        // A token other than the device's current one fails here, where the real server judges the
        // token itself.
        if (token == null || cur == null || !Objects.equals(token.getToken(), cur.getToken())) return new GraphResponse(null, "Error validating access token");
        String path = graphPath.replaceAll("^/+|/+$", "");
        try {
            if (path.equals("me") && method == HttpMethod.GET) {
                Profile p = Profile.getCurrentProfile();
                JSONObject o = new JSONObject();
                String fields = parameters.getString("fields", "id,name");
                for (String f : fields.split(",")) {
                    f = f.trim();
                    if (f.equals("id")) o.put("id", p != null ? p.getId() : token.getUserId());
                    else if (f.equals("name") && p != null) o.putOpt("name", p.getName());
                    else if (f.equals("email") && p != null && cur.permissions.contains("email")) o.putOpt("email", p.getEmail());
                }
                return new GraphResponse(o, null);
            }
            if (path.equals("me/permissions") && method == HttpMethod.DELETE) {
                cur.permissions.clear();
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(null, "Unsupported request: " + method + " " + graphPath);
    }
}
