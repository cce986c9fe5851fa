package com.android.library.View.RecyclerView;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.library.bean.PaginatorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Pages one list: puts the adapter into the PullRecyclerView, asks the listener for the first page
 * on a pull (loadData(true)) and for the next page when the list's end shows (loadData(false)).
 * getCurrentPage() is the page to ask for; onDataLoaded shows a page and moves it on.
 */
public class PagedListController<T> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int FIRST_PAGE = 1;

    private final PullRecyclerView pullRecyclerView;
    private final BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private final OnPullRefreshListener listener;
    private int currentPage = FIRST_PAGE;

    public PagedListController(PullRecyclerView pullRecyclerView, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, OnPullRefreshListener listener) {
        this.pullRecyclerView = pullRecyclerView;
        this.adapter = adapter;
        this.listener = listener;
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, pullRecyclerView.getRecyclerView());
    }

    @Override
    public void onRefresh() {
        reset();
        listener.loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        listener.loadData(false);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The next page asked for is the first one again.
     */
    public void reset() {
        currentPage = FIRST_PAGE;
    }

    /**
     * Shows the page asked for: the first page replaces the list, a later one is added to it.
     * Without a paginator, or on its last page, no more is asked for.
     */
    public void onDataLoaded(List<T> data, PaginatorBean paginator) {
        pullRecyclerView.setRefreshing(false);
        if (currentPage == FIRST_PAGE) {
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData(data);
        }
        if (paginator != null && paginator.hasNextPage()) {
            currentPage++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }
}
