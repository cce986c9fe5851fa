/*
 * Response body holding a message list and a map from string keys to MessageKey parameter objects
 * that go with those messages.
 */
package com.android.eh_doctor.bean;

import com.android.library.bean.BaseResponse;

import java.util.List;
import java.util.Map;

public class MessageListBean extends BaseResponse{

    private Map<String, MessageKey> messageParameterMap;
    private List<MessageClientSimple> messages;

    public Map<String, MessageKey> getMessageParameterMap() {
        return messageParameterMap;
    }

    public List<MessageClientSimple> getMessages() {
        return messages;
    }
}
