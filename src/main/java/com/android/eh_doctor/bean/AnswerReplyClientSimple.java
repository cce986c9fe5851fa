/*
 * Holds a single reply under an answer: its content, author and parent answer id.
 * answerClientSimple is the only settable field, so a reply can carry the answer object it belongs
 * to.
 */
package com.android.eh_doctor.bean;

public class AnswerReplyClientSimple {
    private String id;
    private String content;
    private String userId;
    private String answerId;
    private String gmtCreate;

    //回复时client要返回的参数
    private AnswerClientSimple answerClientSimple;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public AnswerClientSimple getAnswerClientSimple() {
        return answerClientSimple;
    }

    /**
     * Lets a reply be linked to its answer after it is built.
     */
    public void setAnswerClientSimple(AnswerClientSimple answerClientSimple) {
        this.answerClientSimple = answerClientSimple;
    }
}
