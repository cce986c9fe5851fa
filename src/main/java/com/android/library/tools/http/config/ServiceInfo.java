/*
 * Describes a service; its id is sent as the "service" form field.
 */
package com.android.library.tools.http.config;

public interface ServiceInfo {
    public String getServiceId();
    public String getServiceLabel();
}
