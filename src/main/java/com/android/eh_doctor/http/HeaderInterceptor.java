/*
 * Adds app, device and user headers to every outgoing OkHttp request, then passes the rebuilt
 * request on down the chain.
 */
package com.android.eh_doctor.http;

import android.os.Build;
import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import com.android.eh_doctor.UserSession;
import com.android.library.BaseApplication;
import com.android.library.tools.Utils.ScreenUtils;

import java.io.IOException;
import java.util.UUID;

public class HeaderInterceptor implements Interceptor {

    /**
     * Looked up on the first request and reused for every later one.
     */
    private String deviceId;

    public HeaderInterceptor() {
        deviceId = null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        builder.addHeader("appName", "demoapp-android");
        builder.addHeader("appVersion", ScreenUtils.getVersionName(BaseApplication.getInstance()));
        builder.addHeader("appUserAgent", Build.VERSION.RELEASE + "-" + Build.MODEL);
        // A fresh random value is generated for each request, so no two requests share it.
        builder.addHeader("uuid", UUID.randomUUID().toString());
        if (deviceId == null) {
            deviceId = ScreenUtils.getDeviceId();
        }
        builder.addHeader("appDeviceId", deviceId);
        // appUserId is sent only when a non-empty user id exists. getInstance throws if
        // UserSession.init has not run.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            builder.addHeader("appUserId", UserSession.getInstance().getUserId());
        }

        return chain.proceed(builder.build());
    }
}
