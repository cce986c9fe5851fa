/*
 * Holds one doctor record: ids, name and logo URL, clinical title, hospital, an authStatus object,
 * and a departmentLevelAndName string map. Used inside login and article responses. All fields are
 * read-only through getters.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.NormalObjectBean;

import java.util.Map;

public class DoctorClientSimple {
    private String id;
    private String userId;
    private String name;//医生姓名
    private String userLogoUrl;//头像地址

    private String clinicalTitleName;
    private String hospitalName;
    /**
     * Held as a NormalObjectBean rather than a plain string or number.
     */
    private NormalObjectBean authStatus;
    /**
     * A string-to-string map, as stated by its declared type.
     */
    private Map<String, String> departmentLevelAndName;

    public String getClinicalTitleName() {
        return clinicalTitleName;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getDepartmentLevelAndName() {
        return departmentLevelAndName;
    }

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public NormalObjectBean getAuthStatus() {
        return authStatus;
    }
}
