/*
 * Department level codes held as String constants in an interface instead of a Java enum.
 */
package com.android.eh_doctor.bean.enu;

/**
 * Description: 科室枚举
 */
public interface DepartmentLevelEnum {
    String FIRST_CLASS_DEPARTMENT = "FIRST_CLASS_DEPARTMENT";
    String SECOND_CLASS_DEPARTMENT = "SECOND_CLASS_DEPARTMENT";
    String THIRD_CLASS_DEPARTMENT = "THIRD_CLASS_DEPARTMENT";
    String ORTHER = "ORTHER";
}
