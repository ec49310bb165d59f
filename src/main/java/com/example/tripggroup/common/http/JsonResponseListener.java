package com.example.tripggroup.common.http;

import org.json.JSONObject;

/**
 * The answer of an HttpTools request, called on the main thread.
 */
public interface JsonResponseListener {
    void onSuccess(JSONObject result);

    /** The request failed (network, HTTP status or a body that is not JSON); error is never null. */
    void onFailure(String error);
}
