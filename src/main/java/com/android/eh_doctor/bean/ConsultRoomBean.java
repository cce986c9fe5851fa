/*
 * Response body for the consult room. It holds a patient count, a consult count, income, and a
 * list of question summaries.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

public class ConsultRoomBean extends BaseResponse{

    private long servicePatientsCount;
    private List<QuestionClientSimple> questionContentList;
    private long consultCount;
    /**
     * Income is a BigDecimal, so decimal amounts keep their exact digits.
     */
    private BigDecimal income;

    public long getServicePatientsCount() {
        return servicePatientsCount;
    }

    public List<QuestionClientSimple> getQuestionContentList() {
        return questionContentList;
    }

    public long getConsultCount() {
        return consultCount;
    }

    public BigDecimal getIncome() {
        return income;
    }
}
