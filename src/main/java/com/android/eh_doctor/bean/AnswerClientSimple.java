/*
 * Holds one answer to a patient question. It carries its content, creation time, the answering
 * doctor's name, logo URL and clinical title, and the replies under it. Each reply can in turn
 * point back to an answer. questionId is stored but has no getter.
 */
package com.android.eh_doctor.bean;

import java.util.List;

public class AnswerClientSimple {
    private String id;
    private String questionId;
    private String userId;
    private String content;
    private String gmtCreate;
    /**
     * Replies under this answer, each an AnswerReplyClientSimple.
     */
    private List<AnswerReplyClientSimple> answerReplyList;

    private String doctorName;
    private String userLogoUrl;
    private String clinicalTitleName;

    public String getId() {
        return id;
    }

    public List<AnswerReplyClientSimple> getAnswerReplyList() {
        return answerReplyList;
    }

    public String getContent() {
        return content;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getClinicalTitleName() {
        return clinicalTitleName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }
}
