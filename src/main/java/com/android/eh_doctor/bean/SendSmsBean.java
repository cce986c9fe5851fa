/*
 * SMS send response holding the SMS id and a waitNextPrepareSeconds count.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

public class SendSmsBean extends BaseResponse {
    private String smsId;
    /**
     * A whole number of seconds, as named.
     */
    private int waitNextPrepareSeconds;


    public String getSmsId() {
        return smsId;
    }

    public int getWaitNextPrepareSeconds() {
        return waitNextPrepareSeconds;
    }
}
