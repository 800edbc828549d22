/*
 * Stand-in for the Facebook SDK's Graph request (the SDK and Graph API are not in this
 * repository). It answers from the stand-in account on the main looper: "me/friends" (or
 * "<user id>/friends") gives one page of friends in Graph's shape, by the "limit" and "after"
 * parameters, with an "after" cursor on every page but the last; any other path gives a Graph
 * error object.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final Callback mCallback;

    /**
     * httpMethod is ignored and every path is answered as a read, unlike the SDK, which sends the
     * request with that method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters == null ? new Bundle() : parameters;
        mCallback = callback;
    }

    public void executeAsync() {
        FacebookSdk.post(new Runnable() {
            public void run() {
                JSONObject body;
                try {
                    body = answer();
                } catch (JSONException | RuntimeException e) {
                    body = error(e.getMessage(), "OAuthException");
                }
                if (mCallback != null) mCallback.onCompleted(new GraphResponse(body));
            }
        });
    }

    private JSONObject answer() throws JSONException {
        JSONObject account = FacebookSdk.account();
        String userId = account.optString("id");
        if (mAccessToken == null || !userId.equals(mAccessToken.getUserId())) {
            return error("An active access token must be used to query information about the current user.", "OAuthException");
        }
        if (!mGraphPath.equals("me/friends") && !mGraphPath.equals(userId + "/friends")) {
            return error("Unknown path components: /" + mGraphPath, "OAuthException");
        }
        JSONArray friends = account.optJSONArray("friends");
        int total = friends == null ? 0 : friends.length();
        int limit = Integer.parseInt(mParameters.getString("limit", "25"));
        String after = mParameters.getString("after");
        int start = after == null ? 0 : Integer.parseInt(after);
        int end = Math.min(total, start + limit);

        JSONArray data = new JSONArray();
        for (int i = start; i < end; ++i) data.put(friends.get(i));
        JSONObject cursors = new JSONObject().put("before", String.valueOf(start));
        if (end < total) cursors.put("after", String.valueOf(end));
        return new JSONObject()
                .put("data", data)
                .put("paging", new JSONObject().put("cursors", cursors))
                .put("summary", new JSONObject().put("total_count", total));
    }

    private static JSONObject error(String message, String type) {
        try {
            return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", 100));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
