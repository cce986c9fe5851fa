package com.android.eh_doctor.bean.enu;

/**
 * Description: 用户性别： 男 M、女 F、 其他 U
 */
public interface UserSexEnum {
    /**
     * Single-letter sex codes as received; U is any value that is neither M nor F.
     */
    String M = "M";
    String F = "F";
    String U = "U";
}
