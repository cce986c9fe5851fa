/*
 * Runs a domain check through DomainRequest against the primary and backup app domains from
 * DomainConfig and reports the outcome to one CheckCallback. A shared requesting flag lets only
 * one check run at a time per singleton. DomainConfig.appDomains must already hold at least two
 * entries, as filled by DomainConfig.loadConfig.
 */
package com.android.library.tools.domain;

import com.android.library.BaseApplication;
import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.domain.base.DomainRequest;

public class AppDomainManager {

    private static AppDomainManager instance;
    private boolean requesting = false;

    public static AppDomainManager getInstance() {
        if (instance == null) {
            instance = new AppDomainManager();
        }
        return instance;
    }

    public void checkDomain(final CheckCallback callback) {
        final DomainRequest.Callback domainCallback = new DomainRequest.Callback() {
            @Override
            public void onSuccess(String success, boolean fromServer) {
                // The flag is cleared before the caller is told, so the callback may start a new
                // check at once.
                requesting = false;
                if (callback != null) {
                    // The returned string and fromServer are dropped; success is reported with an
                    // empty error text.
                    callback.onResult(true, "");
                }
            }

            @Override
            public void onError(String error) {
                requesting = false;
                if (callback != null) {
                    callback.onResult(false, error);
                }
            }
        };
        LogUtils.e("kkk", "AppDomainManager.step===" + DomainConfig.environment);
        // While a check is pending, a second call returns here and its callback is never invoked.
        if (requesting) {
            return;
        }
        new DomainRequest.Builder()
                //主域名
                .setPrimaryDomain(DomainConfig.appDomains[0])
                //备份域名
                .setSecondaryDomain(DomainConfig.appDomains[1])
                .setContext(BaseApplication.getInstance())
                .setRetryCount(3)
                .setTimeout(6)
                .setCallback(domainCallback)
                .build()
                .execute();
        // Set only after execute() has started the request.
        requesting = true;
    }

    public interface CheckCallback {
        void onResult(boolean success, String error);
    }
}
