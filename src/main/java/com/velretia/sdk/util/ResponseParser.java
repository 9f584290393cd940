package com.velretia.sdk.util;

import com.velretia.sdk.net.config.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * The tracker's JSON answer; null where the body is not a JSON object.
     */
    public static ApiResponse parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            return new ApiResponse(json.optString("status"), json.optString("requestId"));
        } catch (JSONException e) {
            Logger.error("unreadable response: " + body);
            return null;
        }
    }
}
