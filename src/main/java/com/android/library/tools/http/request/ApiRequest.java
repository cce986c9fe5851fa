/*
 * Base for API requests: it holds the target url, a string parameter map, the service and flags,
 * and a list of child requests with listeners keyed by service. Subclasses implement the
 * RequestParams methods. The constructor already calls putString, so a subclass's put runs before
 * that subclass's field initializers. runListenerChain fires this request's listener with its
 * children and then shares the remaining listener map with each child whose service has a
 * listener.
 */
package com.android.library.tools.http.request;

import android.text.TextUtils;
import android.view.View;

import com.android.library.tools.http.params.RequestParams;
import com.android.library.tools.http.config.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ApiRequest implements RequestParams {
    protected String url;//接口地址
    protected HashMap<String, String> params = new HashMap<String, String>();//接口参数
    private View view;
    public int retries;
    protected String apiName;
    protected ServiceInfo service = null;
    protected boolean sync = false;
    public boolean cacheable;
    private Class responseClass;
    protected List<ApiRequest> children = new ArrayList<ApiRequest>();
    private HashMap<ServiceInfo, ChildrenListener> listeners = new HashMap<ServiceInfo, ChildrenListener>();

    public String normalizeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Turns each non-breaking space (U+00A0) into a plain space; null and empty text are
            // returned unchanged.
            text = text.replace("\u00A0", " ");
        }
        return text;
    }

    public ApiRequest(ServiceInfo service, boolean sync) {
        this(service, sync, false);
    }

    public ApiRequest(ServiceInfo service, boolean sync, boolean cacheable) {
        this.service = service;
        this.sync = sync;
        this.cacheable = cacheable;
        // With a null service, no "service" parameter is put here.
        if (service != null) {
            putString("service", service.getServiceId());
        }
    }

    public View getView() {
        return view;
    }

    public boolean getSync() {
        return sync;
    }

    public ServiceInfo getService() {
        return service;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setResponseClass(Class c) {
        this.responseClass = c;
    }

    public Class getResponseClass() {
        return this.responseClass;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public ApiRequest addListener(ServiceInfo service, ChildrenListener listener) {
        // The first listener registered for a service wins; later ones for the same service are
        // ignored.
        if (!listeners.containsKey(service)) {
            listeners.put(service, listener);
        }
        return this;
    }

    public ApiRequest addCurrentListener(ChildrenListener listener) {
        // Keyed by this request's own service, which is the key getListener and runListenerChain
        // look up.
        addListener(service, listener);
        return this;
    }

    private void setListeners(HashMap<ServiceInfo, ChildrenListener> listeners) {
        // Stores the same map object, so parent and children share it, and a removal by one is
        // seen by all.
        this.listeners = listeners;
    }

    public ChildrenListener getListener() {
        return listeners.get(this.service);
    }

    public List<ApiRequest> runListenerChain() {
        // A listener for this service must be registered beforehand; removing it before the call
        // means it fires once per chain.
        ChildrenListener parentListener = listeners.remove(this.service);
        parentListener.onChildrenReady(children);
        for (ApiRequest childRequest : children) {
            // For example, with listeners for A and B, where this request is A and its children
            // use B and C: A's listener fires, the B child gets the shared map, and the C child
            // keeps its own.
            if (listeners.containsKey(childRequest.service)) {
                childRequest.setListeners(listeners);
            }
        }
        return children;
    }

    public interface ChildrenListener {
        void onChildrenReady(List<ApiRequest> children);
    }

}
