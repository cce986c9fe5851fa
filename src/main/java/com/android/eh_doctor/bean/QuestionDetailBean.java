/*
 * Question detail response pairing the patient question with a flag from the server, returned by
 * isAnswered.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

/**
 * 问题详情
 */

public class QuestionDetailBean extends BaseResponse {
    private boolean answered;//是否回复属实，回复时可以传
    private PatientQuestionClientSimple patientQuestion;

    public boolean isAnswered() {
        return answered;
    }

    public PatientQuestionClientSimple getPatientQuestion() {
        return patientQuestion;
    }
}
