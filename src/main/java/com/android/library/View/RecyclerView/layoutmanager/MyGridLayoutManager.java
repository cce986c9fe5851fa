/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime. canScrollVertically
 * reports false while the flag is cleared, and otherwise defers to the grid's own answer, so
 * horizontal scrolling is never affected.
 */
package com.android.library.View.RecyclerView.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal grid stays non-vertical even while the flag
        // is set.
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
