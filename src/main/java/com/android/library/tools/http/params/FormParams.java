/*
 * Collects key-value pairs into an OkHttp form body; empty values are skipped, except for two keys
 * that are sent as the literal text "null".
 */
package com.android.library.tools.http.params;

import android.text.TextUtils;

import okhttp3.FormBody;

public class FormParams implements RequestParams {

    private FormBody.Builder builder = new FormBody.Builder();

    @Override
    public Object build() {
        return getFormBody();
    }

    public FormBody getFormBody() {
        return builder.build();
    }

    @Override
    public RequestParams putString(String key, String value) {
        // Null or empty values are dropped, so putString("db_to", "") adds db_to=null while
        // putString("page", "") adds nothing.
        if (!TextUtils.isEmpty(value)) {
            builder.add(key, value);
        } else if (TextUtils.equals(key, "db_from") || TextUtils.equals(key, "db_to")) {
            builder.add(key, "null");
        }

        return this;
    }

    @Override
    public RequestParams putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

}
