package com.android.library.tools.http.request;

import org.json.JSONObject;

public interface HttpResultListener {
    void onStart();
    void onError(ApiRequest request, int statusCode, Exception e);
    void onSuccess(ApiRequest request, JSONObject jResposne);
    void onLoadingChanged(boolean b);
    void onFailure(ApiRequest request, JSONObject jResposne);
}
