/*
 * Mutable static strings shared by the HTTP layer: two host base addresses, a path and two
 * placeholder tokens.
 */
package com.android.library.tools.http.config;

public class ApiConfig {
    //参数公共部分前缀
    public static String primaryHost = "http://ftapi.example";
    public static String secondaryHost = "http://btapi.example";
    public static String serviceJsonPath = "/service.json";

    public static String userIdPlaceholder = "[USER_ID]";
    public static String subjectPlaceholder = "[SUBJECT_CONTENT]";

    /**
     * Both start as null, and nothing in this class assigns them.
     */
    public static String userId;
    public static String subjectContent;
}
