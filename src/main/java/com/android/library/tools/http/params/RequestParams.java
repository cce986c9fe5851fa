/*
 * Chainable parameter builder; build() returns whatever type the caller assigns it to.
 */
package com.android.library.tools.http.params;

public interface RequestParams {
    <T> T build();
    RequestParams putString(String key, String value);
    RequestParams putLong(String key, long value);
}
