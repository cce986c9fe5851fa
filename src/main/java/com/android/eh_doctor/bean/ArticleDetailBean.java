/*
 * Response body for one article, pairing the article's detail with the doctor record attached to
 * it.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

public class ArticleDetailBean extends BaseResponse {
    private SubjectDetailClientSimple subjectDetail;
    private DoctorClientSimple doctorClientSimple;

    public DoctorClientSimple getDoctorClientSimple() {
        return doctorClientSimple;
    }

    public SubjectDetailClientSimple getSubjectDetail() {
        return subjectDetail;
    }
}
