/*
 * Lifecycle callbacks for a request: start, loading changes, and error, success or failure with
 * the originating request.
 */
package com.android.library.tools.http.request;

import org.json.JSONObject;

public interface HttpResultListener {
    void onStart();
    void onError(ApiRequest request, int statusCode, Exception e);
    void onSuccess(ApiRequest request, JSONObject response);
    void onLoadingChanged(boolean loading);
    void onFailure(ApiRequest request, JSONObject response);
}
