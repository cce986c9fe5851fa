/*
 * Holds one answer record together with a copy of its question's text, its creation time and
 * question id. It also holds the adopted answer id, the page view count, and the id of the last
 * user who replied. id is stored without a getter.
 */
package com.android.eh_doctor.bean;

/**
 * 回复消息bean
 */
public class AnswerDetailClientSimple {
    private String id;
    private String questionContent;//复制问题题目

    private String questionGmtCreate;
    private String questionId;

    private String adoptAnswerId;
    private String gmtCreate;
    /**
     * View count is held as a long.
     */
    private long pageView;
    private String lastReplyUserId;

    public String getQuestionContent() {
        return questionContent;
    }

    public String getQuestionGmtCreate() {
        return questionGmtCreate;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAdoptAnswerId() {
        return adoptAnswerId;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public long getPageView() {
        return pageView;
    }

    public String getLastReplyUserId() {
        return lastReplyUserId;
    }
}
