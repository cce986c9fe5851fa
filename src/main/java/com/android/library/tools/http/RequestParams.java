package com.android.library.tools.http;

import com.android.library.tools.http.config.ServiceInfo;
import com.android.library.tools.http.request.ApiRequest;

/**
 * A form request: its params are sent as form fields, the service id included.
 */
public class RequestParams extends ApiRequest {

    public RequestParams(ServiceInfo service, boolean sync) {
        super(service, sync);
    }

    /**
     * A null value is not sent.
     */
    @Override
    public RequestParams putString(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    @Override
    public RequestParams putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    /**
     * No body of its own: OkHttpProcessor builds the form from getParams().
     */
    @Override
    public <T> T build() {
        return null;
    }
}
