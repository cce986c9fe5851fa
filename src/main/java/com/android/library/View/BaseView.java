package com.android.library.View;

import org.json.JSONObject;

/**
 * What a presenter may ask of any screen: show a short message, and look at a response for a
 * server error.
 */
public interface BaseView {

    void showMessage(String message);

    void handleError(JSONObject response);
}
