/*
 * Response body holding a single unread count.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

public class UnReadMessageBean extends BaseResponse{
    private long count;

    public long getCount() {
        return count;
    }
}
