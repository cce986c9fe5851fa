package com.android.library.bean;

/**
 * A named value from the server: name is the constant, message its display text.
 */
public class NormalObjectBean {

    private String name;
    private String message;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
