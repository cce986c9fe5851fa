package com.android.eh_doctor.http;

import android.os.Build;
import android.text.TextUtils;

import b.ab;
import b.u;
import b.z;

import com.android.eh_doctor.UserSession;
import com.android.library.BaseApplication;
import com.android.library.tools.Utils.ScreenUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Adds app, device and user headers to every outgoing request.
 */
public class HeaderInterceptor implements u {

    private String deviceId;

    public HeaderInterceptor() {
        deviceId = null;
    }

    @Override
    public ab a(a_2 chain) throws IOException {
        z.a_2 builder = chain.a().f();

        builder.b("appName", "demoapp-android");
        builder.b("appVersion", ScreenUtils.getVersionName(BaseApplication.getAppContext()));
        builder.b("appUserAgent", Build.VERSION.RELEASE + "-" + Build.MODEL);
        // A fresh random uuid is sent with each request, so it differs on every call, including
        // retries.
        builder.b("uuid", UUID.randomUUID().toString());
        // The device id is read once per interceptor and then reused for all later requests.
        if (deviceId == null) {
            deviceId = ScreenUtils.getDeviceId();
        }
        builder.b("appDeviceId", deviceId);
        // The user id header is sent only when the id is neither null nor empty.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            builder.b("appUserId", UserSession.getInstance().getUserId());
        }

        return chain.a(builder.a());
    }
}
