/*
 * String constants for a patient question's state: waiting to be solved or finished.
 */
package com.android.eh_doctor.bean.enu;

public interface PatientQuestionStatusEnum {
    String WAIT_SOLVE = "WAIT_SOLVE";
    String FINISH = "FINISH";
}
