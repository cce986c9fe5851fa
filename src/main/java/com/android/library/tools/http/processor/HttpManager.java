/*
 * One shared entry point that runs the registered interceptors over a request and then hands it to
 * the configured HttpProcessor. setProcessor must be called before send, or send throws. cancel
 * does nothing while no processor is set. Interceptors run in the order they were registered, and
 * each receives the previous one's result.
 */
package com.android.library.tools.http.processor;

import com.android.library.tools.http.request.ApiRequest;
import com.android.library.tools.http.interceptor.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

public class HttpManager implements HttpProcessor {
    private HttpProcessor processor;
    private List<RequestInterceptor> interceptors = new ArrayList<>();
    private static HttpManager instance;

    private HttpManager() {}

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void setProcessor(HttpProcessor processor) {
        this.processor = processor;
    }

    /**
     * Appends in the order given; a duplicate is kept and runs twice.
     */
    public void addInterceptors(RequestInterceptor... interceptors) {
        for (RequestInterceptor interceptor : interceptors) {
            this.interceptors.add(interceptor);
        }
    }

    @Override
    public void send(ApiRequest request, ResultCallback callback, String referer) {
        if(processor == null) {
            throw new RuntimeException("请先初始化init() httpProcessor ");
        }
        if (interceptors.size() > 0) {
            for (RequestInterceptor interceptor : interceptors) {
                // The returned request replaces the current one, so the processor sends whatever
                // the last interceptor returned.
                request = interceptor.intercept(request);
            }
        }
        processor.send(request, callback, referer);
    }

    @Override
    public void cancel(String tag) {
        if (processor != null) {
            processor.cancel(tag);
        }
    }

}
