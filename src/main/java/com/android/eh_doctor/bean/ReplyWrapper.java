/*
 * Wraps either an answer or a reply so both can sit in one list, with getType telling which one is
 * held.
 */
package com.android.eh_doctor.bean;

public class ReplyWrapper {
    public static final int PARENT = 1;//问
    public static final int CHILD = 2;//答
    public AnswerClientSimple answerClientSimple;//直接回复的问题
    public AnswerReplyClientSimple answerReplyClientSimple;//回复的回答

    public ReplyWrapper(AnswerClientSimple answerClientSimple) {
        this.answerClientSimple = answerClientSimple;
    }

    public ReplyWrapper(AnswerReplyClientSimple answerReplyClientSimple) {
        this.answerReplyClientSimple = answerReplyClientSimple;
    }

    /**
     * Returns PARENT when built from an answer, and CHILD otherwise, including when the wrapped
     * reply is null.
     */
    public int getType(){
        return answerClientSimple != null ? PARENT : CHILD;
    }
}
