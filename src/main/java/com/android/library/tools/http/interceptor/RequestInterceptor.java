/*
 * Transforms a request before sending; HttpManager passes each returned request to the next
 * interceptor.
 */
package com.android.library.tools.http.interceptor;

import com.android.library.tools.http.request.ApiRequest;

public interface RequestInterceptor {
    ApiRequest intercept(ApiRequest request);
}
