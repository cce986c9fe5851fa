/*
 * Login response holding loginKey, signKey, and the logged-in doctor's record.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

/**
 * 登陆bean
 */
public class LoginBean extends BaseResponse{
    private String loginKey;
    private String signKey;
    private DoctorClientSimple doctor;

    public String getLoginKey() {
        return loginKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public DoctorClientSimple getDoctor() {
        return doctor;
    }
}
