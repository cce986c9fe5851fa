/*
 * Holds one patient question. It carries content, images, author name, creation time, the answer
 * and view counts, and the adopted answer id. It also holds sex, status and age, where age is
 * split into an ageType object and an integer ageValue. userId is stored without a getter.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.NormalObjectBean;

import java.util.List;

/**
 * 病人问题类
 */
public class PatientQuestionClientSimple {
    private String id;
    private long answerCount;
    /**
     * Image URLs attached to the question.
     */
    private List<String> imageUrlList;
    private String adoptAnswerId;//是否解决，有值为已解决
    private String userName;
    private String gmtCreate;
    /**
     * Age is split in two: ageType is a NormalObjectBean and ageValue is an integer, so both are
     * needed to show an age.
     */
    private NormalObjectBean ageType;
    private long pageView;
    private String content;
    private int ageValue;
    private NormalObjectBean sex;
    /**
     * Status is a NormalObjectBean, like sex and ageType.
     */
    private NormalObjectBean status;
    private String userId;

    public NormalObjectBean getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public long getAnswerCount() {
        return answerCount;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getUserName() {
        return userName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public NormalObjectBean getAgeType() {
        return ageType;
    }

    public long getPageView() {
        return pageView;
    }

    public String getContent() {
        return content;
    }

    public int getAgeValue() {
        return ageValue;
    }

    public NormalObjectBean getSex() {
        return sex;
    }

    public String getAdoptAnswerId() {
        return adoptAnswerId;
    }
}
