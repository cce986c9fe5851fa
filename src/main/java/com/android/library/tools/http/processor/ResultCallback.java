/*
 * Outcomes of a request: an error with a code, or success or failure JSON.
 */
package com.android.library.tools.http.processor;

import org.json.JSONObject;

public interface ResultCallback {
    void onError(int errorCode, Exception e);
    void onSuccess(JSONObject model);
    void onFailure(JSONObject response);
}
