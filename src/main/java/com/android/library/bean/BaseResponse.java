package com.android.library.bean;

/**
 * Base of every response bean; list responses carry a paginator.
 */
public class BaseResponse {

    private PaginatorBean paginator;

    public PaginatorBean getPaginator() {
        return paginator;
    }
}
