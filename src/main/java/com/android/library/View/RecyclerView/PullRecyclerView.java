/*
 * SwipeRefreshLayout that creates and owns one RecyclerView with a vertical LinearLayoutManager;
 * its adapter, animator and decoration setters forward to that list. It remembers the refresh
 * listener so that refresh() can start the same refresh from code as a pull would.
 * PagedListController registers itself as that listener.
 */
package com.android.library.View.RecyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A vertical RecyclerView that is refreshed by pulling it down. Declare it without children in
 * layouts: it makes its own RecyclerView.
 */
public class PullRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    /**
     * Kept because setRefreshing(true) alone does not call the listener, and refresh() needs it.
     */
    private OnRefreshListener refreshListener;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView is this layout's child and fills it, so the pull gesture acts on the
        // list.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    /**
     * Shows the refresh spinner and runs the refresh listener, as a pull would.
     */
    public void refresh() {
        // The spinner is turned on before the listener runs; something must later call
        // setRefreshing(false), as PagedListController.onDataLoaded does.
        setRefreshing(true);
        // Before any listener is set, only the spinner shows.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }
}
