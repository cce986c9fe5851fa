package com.android.library.View.RecyclerView;

/**
 * Asked for a page of a PagedListController's list.
 */
public interface OnPullRefreshListener {

    /**
     * @param refresh true when the list is pulled down or refreshed (the first page is wanted),
     *                false when its end is reached (the next page is wanted)
     */
    void loadData(boolean refresh);
}
