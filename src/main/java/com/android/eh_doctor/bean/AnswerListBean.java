/*
 * Response body carrying a list of answers on top of the BaseResponse fields.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.util.List;

public class AnswerListBean extends BaseResponse{
    private List<AnswerClientSimple> answerList;

    public List<AnswerClientSimple> getAnswerList() {
        return answerList;
    }
}
