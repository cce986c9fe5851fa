package com.android.library.bean;

/**
 * Paging state of a list response: the page sent back (from 1) and the number of pages.
 */
public class PaginatorBean {

    private int currentPage;
    private int pages;
    private int items;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPages() {
        return pages;
    }

    public int getItems() {
        return items;
    }

    public boolean hasNextPage() {
        return currentPage < pages;
    }
}
