/*
 * Minimal question record with only an id and its text.
 */
package com.android.eh_doctor.bean;

public class QuestionClientSimple {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
