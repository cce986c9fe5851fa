/*
 * Passes every request through unchanged: cacheable and non-cacheable requests both get the same
 * object back.
 */
package com.android.eh_doctor.http;

import com.android.library.tools.http.interceptor.RequestInterceptor;
import com.android.library.tools.http.request.ApiRequest;

public class NoOpRequestProcessor implements RequestInterceptor {
    @Override
    public ApiRequest intercept(ApiRequest request) {
        if (!request.cacheable) {
            return request;
        }
        return request;
    }
}
