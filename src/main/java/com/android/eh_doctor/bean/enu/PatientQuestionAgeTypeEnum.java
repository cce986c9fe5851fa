/*
 * String constants naming the unit of a patient's age: years or months.
 */
package com.android.eh_doctor.bean.enu;

public interface PatientQuestionAgeTypeEnum {
    String YEAR = "YEAR";
    String MONTH = "MONTH";
}
