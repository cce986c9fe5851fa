/*
 * Holds one message: its id, type, subtype and creation time, plus a MessageKey. Only messageKey
 * has a setter.
 */
package com.android.eh_doctor.bean;

/**
 * 消息类
 */
public class MessageClientSimple {
    private String id;
    private String msgType;
    private String msgSubType;
    private String gmtCreate;


    /**
     * Settable, so a MessageKey looked up separately, for example in MessageListBean's parameter
     * map, can be attached.
     */
    private MessageKey messageKey;

    public String getId() {
        return id;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public MessageKey getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(MessageKey messageKey) {
        this.messageKey = messageKey;
    }
}
