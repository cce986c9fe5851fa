/*
 * Response body carrying the doctor's inquiry list as AnswerDetailClientSimple records.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.util.List;

/**
 * 我的问诊bean
 */
public class MyInquiryBean extends BaseResponse {
    private List<AnswerDetailClientSimple> answerDetailList;

    public List<AnswerDetailClientSimple> getAnswerDetailList() {
        return answerDetailList;
    }
}
