/*
 * Response body carrying the list of patient questions shown on the "everyone is helping" screen.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.util.List;

/**
 * 大家都在帮忙
 */
public class EveryBodyHelpBean extends BaseResponse {

    private List<PatientQuestionClientSimple> questionList;

    public List<PatientQuestionClientSimple> getQuestionList() {
        return questionList;
    }
}
