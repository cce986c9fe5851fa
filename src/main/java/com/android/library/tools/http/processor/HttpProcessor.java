/*
 * Transport contract: send a request with a callback and a referer, and cancel requests by tag.
 */
package com.android.library.tools.http.processor;

import com.android.library.tools.http.request.ApiRequest;

public interface HttpProcessor {
    void send(final ApiRequest request, final ResultCallback callback, String referer);
    void cancel(String tag);
}
