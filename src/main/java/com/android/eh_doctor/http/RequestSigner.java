/*
 * Adds the service identifier to every request. Synchronous requests also get a timestamp, the
 * user's credentials and a signature made with the session's sign key.
 */
package com.android.eh_doctor.http;

import com.android.eh_doctor.UserSession;
import com.android.library.tools.Utils.crypto.SignUtils;
import com.android.library.tools.http.interceptor.RequestInterceptor;
import com.android.library.tools.http.request.ApiRequest;

import java.util.HashMap;

public class RequestSigner implements RequestInterceptor {

    @Override
    public ApiRequest intercept(ApiRequest request) {
        HashMap<String, String> map = request.getParams();
        request.putString("service", request.getService().getServiceId());
        if (request.getSync()) {
            // A timestamp the caller already set is kept; otherwise the current epoch milliseconds
            // are added.
            if (!map.containsKey("timestamp")) {
                request.putLong("timestamp", System.currentTimeMillis());
            }
            request.putString("authedUserId", UserSession.getInstance().getUserId());
            request.putString("loginKey", UserSession.getInstance().getLoginKey());
            // The signature is computed over the params map taken at the start of the method,
            // keyed by signKey with the GBK charset name.
            request.putString("sign", SignUtils.sign(UserSession.getInstance().getSignKey(), map, "GBK"));
        }

        return request;
    }
}
