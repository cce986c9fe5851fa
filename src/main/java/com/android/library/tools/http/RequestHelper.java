package com.android.library.tools.http;

import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.http.processor.HttpManager;
import com.android.library.tools.http.processor.ResultCallback;
import com.android.library.tools.http.request.ApiRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Sends a screen's requests through HttpManager and hands the results to its callback; all of
 * them carry this helper's tag, so cancelAll stops those still pending; an answer already on its
 * way to the main thread is dropped too.
 */
public class RequestHelper {

    private static final Gson GSON = new Gson();

    private RequestCallback callback;
    private String tag;
    private boolean cancelled;

    public RequestHelper(RequestCallback callback) {
        this.callback = callback;
        this.tag = callback.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /**
     * Sends the request (url: DomainConfig's base url + the service label, when none is set), then
     * the child requests its ChildrenListener adds.
     */
    public void execute(final ApiRequest request) {
        if (request.getUrl() == null) {
            request.setUrl(DomainConfig.getInstance().getBaseUrl() + request.getService().getServiceLabel());
        }
        HttpManager.getInstance().send(request, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject model) {
                if (cancelled) {
                    return;
                }
                callback.onResponse(request, model, false);
                Class responseClass = request.getResponseClass();
                callback.onResponse(request, responseClass == null ? model : GSON.fromJson(model.toString(), responseClass));
            }

            @Override
            public void onFailure(JSONObject response) {
                if (cancelled) {
                    return;
                }
                callback.onResponse(request, response, false);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                LogUtils.e(tag, request.getService().getServiceId() + " failed: " + errorCode + " " + e);
            }
        }, tag);
        if (request.getListener() != null) {
            for (ApiRequest child : request.runListenerChain()) {
                execute(child);
            }
        }
    }

    public void cancelAll() {
        cancelled = true;
        HttpManager.getInstance().cancel(tag);
    }
}
