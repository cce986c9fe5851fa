/*
 * Doctor authentication status codes as String constants: waiting or certified.
 */
package com.android.eh_doctor.bean.enu;

/**
 * Description: 医生认证状态
 */
public interface DoctorAuthStatusEnum {
    String WAIT_AUTH = "WAIT_AUTH";
    String CERTIFIED = "CERTIFIED";
}
