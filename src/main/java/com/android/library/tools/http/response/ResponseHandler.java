/*
 * Turns OkHttp callbacks into ResultCallback calls on the main thread. Each outcome is packed into
 * a Message whose what code selects onSuccess (1001), onFailure (1002) or onError (0), and a
 * main-looper Handler dispatches it. A 2xx body counts as success when its response node has
 * success true, or when it has no response node at all.
 */
package com.android.library.tools.http.response;

import android.os.Looper;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.android.library.tools.http.processor.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

public abstract class ResponseHandler implements Callback,ResultCallback {


    /**
     * Bound to the main Looper, so results arrive on the UI thread whichever thread OkHttp uses;
     * exceptions thrown by the callbacks are caught and printed.
     */
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1001:
                        onSuccess((JSONObject) message.obj);
                        break;
                    case 0:
                        onError(message.arg1, (Exception) message.obj);
                        break;
                    case 1002:
                        onFailure((JSONObject) message.obj);
                        break;
                }
                super.handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call reports nothing at all.
        if (call.isCanceled()) {
            return;
        }
        //网络异常
        Message msg = Message.obtain(mainHandler, 0);
        // arg1 is never set here, so onError receives status code 0 for network failures.
        msg.obj = e;
        mainHandler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message msg = Message.obtain();
        try {
            String json = response.body().string();
            // arg1 carries the HTTP code to onError for both non-2xx responses and parse errors.
            msg.arg1 = response.code();
            logResponseBody(response, json);
            if (response.isSuccessful()) {
                JSONObject jo = new JSONObject(json);
                boolean success = true;
                //有的通知没response节点，直接返回全部的json
                if (jo.has("response")) {
                    jo = jo.getJSONObject("response");
                    msg.obj = jo;
                    // A response node without a success key throws and is reported as an error;
                    // {"response":{"success":false}} calls onFailure with the inner object.
                    success = jo.getBoolean("success");
                } else{
                    msg.obj = jo;
                }
                if (success) {
                    msg.what = 1001;
                } else {
                    msg.what = 1002;
                }

            } else {
                //http 非200（404, 500之类）的，走异常流程
                msg.obj = new IOException(String.valueOf(response.message()));
                // For example, a 404 leads to onError(404, IOException carrying the reason
                // phrase).
                msg.what = 0;
            }
        } catch (Exception e) {
            // A body that is not the expected JSON is an error, passed on with its cause.
            msg.what = 0;
            msg.obj = e;
        } finally {
            // Sent in finally, so each response leads to exactly one message, and what stays 0 if
            // an exception came first.
            mainHandler.sendMessage(msg);
        }
    }

    private void logResponseBody(Response response,String json){
    }

}
