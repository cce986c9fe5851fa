/*
 * Sends ApiRequests as POST requests through one static OkHttpClient and passes each outcome to a
 * ResultCallback through a ResponseHandler. The request's own build() result is used as the body
 * when it is not null; otherwise a form body is built from its service id and parameter map. The
 * referer also serves as the OkHttp tag, and cancel matches that tag by its string form across
 * queued and running calls. Because client is static, creating another instance or calling
 * addInterceptors replaces the client for every instance.
 */
package com.android.library.tools.http.processor;

import android.os.StrictMode;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.http.request.ApiRequest;
import com.android.library.tools.http.response.ResponseHandler;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OkHttpProcessor implements HttpProcessor {
    /**
     * Shared by all instances and reassigned on every construction and by addInterceptors.
     */
    public static OkHttpClient client;
    /**
     * Read when the client is built and on each request log; turning it off later does not undo a
     * thread policy that is already set.
     */
    public static boolean debugMode = true;

    public OkHttpProcessor() {
        buildClient();
    }

    public void addInterceptors(Interceptor... interceptors) {
        // newBuilder keeps the current timeouts and interceptors, so repeated calls add to the
        // existing interceptors.
        OkHttpClient.Builder builder = client.newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    public void buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        // setThreadPolicy applies only to the thread that constructs this processor.
        if (debugMode) {
            permitAllThreadPolicy();
        }
        client = builder.build();
    }

    private static void permitAllThreadPolicy(){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private static void logRequest(String url, RequestBody requestBody) {
        // Only FormBody bodies are logged; for example, fields service=login and id=7 give tag
        // "login" and the message url?service=login&id=7, with values left unencoded.
        if (debugMode && requestBody instanceof FormBody) {
            StringBuilder params = new StringBuilder();
            FormBody formBody = (FormBody) requestBody;
            String service = "";
            for (int i = 0; i < formBody.size(); i++) {
                if (i != 0) {
                    params.append("&");
                }
                params.append(formBody.name(i) + "=" + formBody.value(i));
                if ("service".equals(formBody.name(i))) {
                    service = formBody.value(i);
                }
            }

            LogUtils.d(service, (url + "?" + params));
        }
    }

    public RequestBody buildRequestBody(ApiRequest request) {
        FormBody.Builder builder = new FormBody.Builder();
        //加入service
        builder.add("service", request.getService().getServiceId());
        HashMap<String, String> params = request.getParams();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // Field order follows HashMap iteration, which is unspecified.
            builder.add(key, params.get(key));
        }
        return builder.build();
    }

    @Override
    public void send(final ApiRequest request, final ResultCallback callback, String referer) {
        String url = request.getUrl();

        // A subclass may supply a ready body; the generic result is cast to RequestBody, and null
        // means it falls back to the parameter map.
        RequestBody requestBody = request.build();
        if (requestBody == null) {
            requestBody = buildRequestBody(request);
        }
        logRequest(url, requestBody);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        // The referer is the key that cancel(tag) later compares against; the header is added only
        // when the referer is not null.
        builder.tag(referer);
        if (referer != null) {
            builder.addHeader("appReferer", referer);
        }
        // enqueue runs asynchronously; ResponseHandler delivers results on the main thread, where
        // these overrides forward them to the caller's callback.
        client.newCall(builder.build()).enqueue(new ResponseHandler() {

            @Override
            public void onSuccess(JSONObject model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(JSONObject response) {
                callback.onFailure(response);
            }

            @Override
            public void onError(int statusCode, Exception e) {
                callback.onError(statusCode, e);
            }

        });
    }

    @Override
    public void cancel(String tag) {
        Dispatcher dispatcher = client.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            // Tags are compared through toString(), so the string given to cancel must equal the
            // referer passed to send.
            if (TextUtils.equals(call.request().tag().toString(), tag)) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        // In-flight calls are cancelled too; if they then fail, ResponseHandler.onFailure returns
        // early and no callback runs.
        for (Call call : dispatcher.runningCalls()) {
            if (TextUtils.equals(call.request().tag().toString(), tag)) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

}
