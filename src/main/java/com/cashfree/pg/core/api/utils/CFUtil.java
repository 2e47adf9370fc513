/*
 * Builds and converts error data. It parses error JSON into a CFErrorResponse and flattens a
 * response into a map of the same four keys. It also makes the error JSON for no connectivity and
 * for failed retries. That JSON uses the message, code and type keys that getResponseFromError
 * reads, so it can be fed straight back in.
 */
package com.cashfree.pg.core.api.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CFUtil {
    private CFUtil() {
    }

    /** Reads an error body ({message, code, type}); missing fields give a generic error. */
    public static CFErrorResponse getResponseFromError(JSONObject error) {
        // Status is always FAILED, and each field falls back on its own. For example, a body
        // holding only a message keeps that message and gets code internal_error and type
        // api_error.
        return new CFErrorResponse("FAILED",
                error.optString("message", "Something went wrong"),
                error.optString("code", "internal_error"),
                error.optString("type", "api_error"));
    }

    public static Map<String, String> getMapFromCFErrorResponse(CFErrorResponse response) {
        Map<String, String> map = new HashMap<>();
        map.put("status", response.getStatus());
        map.put("message", response.getMessage());
        map.put("code", response.getCode());
        map.put("type", response.getType());
        return map;
    }

    public static JSONObject getNoInternetJSON() {
        return error("No internet connection", "network_connect_error", "network_error");
    }

    public static JSONObject getResponseFromErrorAfterRetry(String message) {
        return error(message, "request_failed", "network_error");
    }

    private static JSONObject error(String message, String code, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message).put("code", code).put("type", type);
        } catch (JSONException ignored) {
            // put only throws for a null key or a non-finite number
        }
        return json;
    }
}
