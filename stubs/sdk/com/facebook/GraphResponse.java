/*
 * Stand-in for the Facebook SDK's Graph response (the SDK is not in this repository): the JSON body
 * the stand-in Graph answered, a Graph error object included.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJson;

    GraphResponse(JSONObject json) {
        mJson = json;
    }

    /**
     * An error answer is returned here as the body, unlike the SDK, which gives null and reports
     * it through getError.
     */
    public JSONObject getJSONObject() {
        return mJson;
    }
}
