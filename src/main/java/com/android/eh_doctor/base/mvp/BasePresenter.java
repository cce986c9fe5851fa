/*
 * Base presenter that holds its view and a RequestHelper whose callbacks come back to this
 * presenter. The default onResponse forwards every response to the view's handleError. release
 * cancels all requests made through the helper.
 */
package com.android.eh_doctor.base.mvp;

import com.android.library.View.BaseView;
import com.android.library.tools.http.RequestCallback;
import com.android.library.tools.http.RequestHelper;
import com.android.library.tools.http.request.ApiRequest;

import org.json.JSONObject;

/**
 * mvp presenter基类
 */
public abstract class BasePresenter<V extends BaseView> implements RequestCallback {
    protected V view;

    protected RequestHelper requestHelper;

    protected BasePresenter(V view) {
        this.view = view;
        requestHelper = new RequestHelper(this);
    }

    public void release() {
        requestHelper.cancelAll();
    }

    @Override
    public void onResponse(ApiRequest request, JSONObject response, boolean isCacheData) {
        // With no view there is nobody to report to, so the response is dropped.
        if (view == null) {
            return;
        }
        view.handleError(response);
    }
}
