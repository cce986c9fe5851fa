/*
 * Lists the remote operations the client can call, pairing each identifier with an endpoint path
 * through the ServiceInfo interface. Every constant uses the same path, /client/service.json, so
 * operations differ only by identifier. RequestSigner copies that identifier into each request's
 * service parameter.
 */
package com.android.eh_doctor.http;

import com.android.library.tools.http.config.ServiceInfo;

public enum ApiService implements ServiceInfo {
    /**
     * Each identifier string equals its constant's name. Renaming a constant therefore does not
     * change what the server receives unless the string is changed as well.
     */
    TEST("TEST", "/client/service.json"),
    DOCTOR_LOGIN_SEND_SMS_ACK("DOCTOR_LOGIN_SEND_SMS_ACK", "/client/service.json"),
    DOCTOR_LOGIN("DOCTOR_LOGIN", "/client/service.json"),
    DOCTOR_LOGOUT("DOCTOR_LOGOUT", "/client/service.json"),
    MY_CONSULATION_ROOM_QUERY("MY_CONSULATION_ROOM_QUERY", "/client/service.json"),
    DOCTOR_INFO_QUERY("DOCTOR_INFO_QUERY", "/client/service.json"),
    MY_SUBJECT_QUERY("MY_SUBJECT_QUERY", "/client/service.json"),
    SUBJECT_DEATAIL_QUERY("SUBJECT_DEATAIL_QUERY", "/client/service.json"),
    USER_UNREAD_MESSAGE_COUNT_QUERY("USER_UNREAD_MESSAGE_COUNT_QUERY", "/client/service.json"),
    USER_MESSAGE_DETAIL_QUERY("USER_MESSAGE_DETAIL_QUERY", "/client/service.json"),
    MY_ANSWER_QUERY("MY_ANSWER_QUERY", "/client/service.json"),
    UNANSWERED_QUESTION_QUERY("UNANSWERED_QUESTION_QUERY", "/client/service.json"),
    DOCTOR_UNANSWERED_QUESTION_QUERY("DOCTOR_UNANSWERED_QUESTION_QUERY", "/client/service.json"),
    QUESTION_DETAIL_QUERY("QUESTION_DETAIL_QUERY", "/client/service.json"),
    ANSWER_QUERY_BY_QUESTION_ID("ANSWER_QUERY_BY_QUESTION_ID", "/client/service.json"),
    ANSWER_CREATE("ANSWER_CREATE", "/client/service.json"),
    ANSWER_REPLY_CREATE("ANSWER_REPLY_CREATE", "/client/service.json"),
    REGISTER_SEND_SMS_ACK("REGISTER_SEND_SMS_ACK", "/client/service.json"),

    ;
    String serviceName;
    String servicePath;

    ApiService(String serviceName, String servicePath) {
        this.serviceName = serviceName;
        this.servicePath = servicePath;
    }

    @Override
    public String getServiceId() {
        return this.serviceName;
    }

    /**
     * Returns the endpoint path, not a human-readable label.
     */
    @Override
    public String getServiceLabel() {
        return this.servicePath;
    }
}
