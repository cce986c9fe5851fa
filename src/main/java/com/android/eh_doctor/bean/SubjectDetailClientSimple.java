/*
 * Holds one article's detail. Only content, title and imageLogoUrlList have getters; the id, time
 * and view fields are stored only.
 */
package com.android.eh_doctor.bean;

import java.util.List;

/**
 * 文章详情
 */
public class SubjectDetailClientSimple {
    private String id;
    private String userId;
    private String gmtCreate;
    private String gmtModified;
    private String title;//标题
    private List<String> imageLogoUrlList;//标题图
    private String summary;//摘要
    /**
     * Content is HTML, so it needs an HTML-capable view rather than plain text.
     */
    private String content;//内容HTML
    private long pageView;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImageLogoUrlList() {
        return imageLogoUrlList;
    }
}
