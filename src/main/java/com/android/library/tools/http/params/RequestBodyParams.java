/*
 * Passes every put on to a FormParams delegate and returns itself so calls can be chained.
 */
package com.android.library.tools.http.params;

import okhttp3.RequestBody;

public class RequestBodyParams implements RequestParams {

    private RequestParams delegate = new FormParams();

    @Override
    public Object build() {
        return getRequestBody();
    }

    public RequestBody getRequestBody() {
        // build() is generic, so the delegate's FormBody comes back typed as RequestBody.
        return delegate.build();
    }

    @Override
    public RequestParams putString(String key, String value) {
        delegate.putString(key, value);

        return this;
    }

    @Override
    public RequestParams putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

}
