package com.android.library.tools.http;

import com.android.library.tools.http.request.ApiRequest;

import org.json.JSONObject;

/**
 * Results of RequestHelper.execute, on the main thread.
 */
public interface RequestCallback {

    /**
     * A successful response, parsed with Gson into the request's response class, or the
     * JSONObject itself when the request has none.
     */
    void onResponse(ApiRequest request, Object result);

    /**
     * Every raw response (the "response" object), success or failure, before onResponse(request,
     * result); ignored unless overridden.
     */
    default void onResponse(ApiRequest request, JSONObject response, boolean isCacheData) {
    }
}
