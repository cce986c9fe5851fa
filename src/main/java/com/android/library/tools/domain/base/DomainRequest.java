/*
 * Configured through Builder, then execute starts one worker thread that runs the blocking OkHttp
 * calls and posts the outcome to the main looper, where deliver picks between the fetched and the
 * stored domain. The fields are copied from the builder once and nothing reassigns them, so the
 * same request can be executed again. Context and callback have no defaults and are used on every
 * run.
 */
package com.android.library.tools.domain.base;

import android.content.Context;
import android.os.Handler;

import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.prefs.SharedPrefHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the api domain (the text body of a url) from the primary url, then the secondary one,
 * each tried retryCount times, on a background thread. A fetched domain becomes DomainConfig's
 * base url and the "APP_DOMAIN" preference; when both fail the stored one is used
 * (fromServer false). The callback runs on the main thread.
 */
public class DomainRequest {

    private String primaryDomain;
    private String secondaryDomain;
    private Context context;
    private int retryCount;
    private int timeout;
    private Callback callback;

    private DomainRequest(Builder builder) {
        primaryDomain = builder.primaryDomain;
        secondaryDomain = builder.secondaryDomain;
        context = builder.context;
        retryCount = builder.retryCount;
        timeout = builder.timeout;
        callback = builder.callback;
    }

    public void execute() {
        // The Handler is built on the calling thread but bound to the main looper, so deliver and
        // the callback run on the main thread whichever thread called execute.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client is built for each execute; both timeouts take the builder value, 10
                // seconds by default.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(timeout, TimeUnit.SECONDS)
                        .readTimeout(timeout, TimeUnit.SECONDS)
                        .build();
                String fetched = fetch(client, primaryDomain);
                // The secondary url is tried only after every attempt on the primary has failed.
                if (fetched == null) {
                    fetched = fetch(client, secondaryDomain);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final String domain = fetched;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(domain);
                    }
                });
            }
        }).start();
    }

    private void deliver(String fetched) {
        // Example: both fetches fail and "APP_DOMAIN" holds a domain from an earlier run, so that
        // domain is used with fromServer false; with nothing stored either, onError is called
        // instead.
        String domain = fetched != null ? fetched : SharedPrefHelper.getInstance().getString("APP_DOMAIN", null);
        if (domain == null) {
            callback.onError("domain request failed");
            return;
        }
        // Only a newly fetched domain is written, so a fallback run leaves the stored value
        // unchanged.
        if (fetched != null) {
            SharedPrefHelper.getInstance().putString("APP_DOMAIN", domain);
        }
        DomainConfig.getInstance().setBaseUrl(domain);
        callback.onSuccess(domain, fetched != null);
    }

    private String fetch(OkHttpClient client, String url) {
        // Math.max guarantees at least one attempt: a retryCount of 0 or below still tries once,
        // and retryCount 3 tries up to three times.
        for (int i = 0; i < Math.max(retryCount, 1); i++) {
            try {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    String body = response.body().string().trim();
                    // A reply counts only when its status is 2xx and its trimmed body starts with
                    // "http"; any other reply, such as an error page, moves on to the next
                    // attempt.
                    if (response.isSuccessful() && body.startsWith("http")) {
                        return body;
                    }
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
            } catch (IOException | IllegalArgumentException e) {
                LogUtils.e("DomainRequest", url + " failed: " + e);
            }
        }
        return null;
    }

    public interface Callback {
        /**
         * success is the domain now in use; fromServer is true only when this run fetched it.
         */
        void onSuccess(String success, boolean fromServer);

        void onError(String error);
    }

    public static class Builder {
        private String primaryDomain;
        private String secondaryDomain;
        private Context context;
        /**
         * The default of 1 means one attempt per url.
         */
        private int retryCount = 1;
        private int timeout = 10;
        private Callback callback;

        public Builder setPrimaryDomain(String primaryDomain) {
            this.primaryDomain = primaryDomain;
            return this;
        }

        public Builder setSecondaryDomain(String secondaryDomain) {
            this.secondaryDomain = secondaryDomain;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Connect and read timeout, in seconds.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public DomainRequest build() {
            return new DomainRequest(this);
        }
    }
}
