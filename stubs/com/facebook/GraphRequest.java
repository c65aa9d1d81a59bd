// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers from the token's own user and the users signed in before.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns the request itself, not the SDK's async task, and makes no network call.
     */
    public Object executeAsync() {
        JSONObject me = null;
        if (accessToken != null && accessToken.getUserId() != null) {
            try {
                me = new JSONObject().put("id", accessToken.getUserId());
                Profile profile = Profile.getCurrentProfile();
                if (profile != null && profile.id.equals(accessToken.getUserId()) && parameters.getString("fields", "").contains("name")) {
                    me.put("name", profile.getName());
                }
                if (parameters.getString("fields", "").contains("friends")) {
                    // a user's friends are the other users that signed in through this stand-in
                    JSONArray data = new JSONArray();
                    for (Profile friend : Profile.signedIn.values()) {
                        if (!friend.id.equals(accessToken.getUserId())) {
                            data.put(new JSONObject().put("id", friend.id).put("name", friend.getName()));
                        }
                    }
                    me.put("friends", new JSONObject().put("data", data));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // A missing token or user id gives a null object with a response that carries no error,
        // where the Graph API would report one.
        final JSONObject result = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result, new GraphResponse()));
        return this;
    }
}
