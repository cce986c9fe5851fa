/*
 * Extra parameters of a message: question id, patient sex, age and user name, all held as strings.
 */
package com.android.eh_doctor.bean;

public class MessageKey {

    private String questionId;//问题id

    private String sex;
    private String age;
    private String patientUserName;

    public String getQuestionId() {
        return questionId;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getPatientUserName() {
        return patientUserName;
    }
}
