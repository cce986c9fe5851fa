package com.android.library.View.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.library.View.RecyclerView.BaseAdapter;
import com.android.library.View.RecyclerView.OnPullRefreshListener;
import com.android.library.View.RecyclerView.PagedListController;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.android.library.View.fragment.BaseFragment;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A fragment that is one paged, pull-to-refresh list. getLayoutId() is the row layout, convert
 * fills a row, loadData(refresh) asks for pageController's current page and hands the result to
 * pageController.onDataLoaded. The first page is asked for when the view is made.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements OnPullRefreshListener {

    protected PullRecyclerView pullRecyclerView;
    protected BaseAdapter<T> adapter;
    protected PagedListController<T> pageController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = pullRecyclerView = new PullRecyclerView(activity);
        init();
        return rootView;
    }

    @Override
    protected void init() {
        adapter = new BaseAdapter<T>(getLayoutId()) {
            @Override
            public void bindItem(BaseViewHolder holder, T item) {
                BaseListFragment.this.convert(holder, item);
            }
        };
        pageController = new PagedListController<>(pullRecyclerView, adapter, this);
        setupList();
        pullRecyclerView.refresh();
    }

    /**
     * Runs once the list, its adapter and pageController exist, before the first page is asked
     * for.
     */
    protected abstract void setupList();

    protected abstract void convert(BaseViewHolder helper, T item);
}
