/*
 * Reads the error fields of a response JSONObject: the login flag and detail message directly, and
 * the nested error object through Gson into a NormalObjectBean.
 */
package com.android.library.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The error part of a response: jumpLogin, detailMessage and error {name, message}.
 */
public class ErrorBean {

    public boolean jumpLogin;
    public String detailMessage;
    private NormalObjectBean error;

    public ErrorBean(JSONObject response) {
        jumpLogin = response.optBoolean("jumpLogin");
        // An absent key or a JSON null leaves detailMessage as Java null rather than optString's
        // fallback text.
        detailMessage = response.isNull("detailMessage") ? null : response.optString("detailMessage");
        JSONObject errorObject = response.optJSONObject("error");
        // error stays null when the key is missing or does not hold an object.
        if (errorObject != null) {
            error = new Gson().fromJson(errorObject.toString(), NormalObjectBean.class);
        }
    }

    public NormalObjectBean getError() {
        return error;
    }
}
