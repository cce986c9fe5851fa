/*
 * Response body carrying a list of article subjects on top of the BaseResponse fields.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.util.List;

public class ArticleBean extends BaseResponse {

    private List<SubjectClientSimple> subjectList;

    public List<SubjectClientSimple> getSubjectList() {
        return subjectList;
    }

}
