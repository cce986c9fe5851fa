package com.android.eh_doctor.bean;

/**
 * 文章列表项: the short form of an article shown in the consult room's list.
 */
public class SubjectClientSimple {
    private String id;
    private String title;//标题
    private String imageUrl;//标题图
    private long pageView;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPageView() {
        return pageView;
    }
}
