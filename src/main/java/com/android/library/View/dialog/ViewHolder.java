/*
 * View-lookup helper over an inflated dialog layout. findView caches findViewById results by id,
 * and the chainable setters look up a view and apply text, gravity, a click listener or visibility
 * to it.
 */
package com.android.library.View.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    private View itemView;
    private SparseArray<View> views;

    private ViewHolder(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails at the caller. A missing id is
     * cached as null and searched for again on the next call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Unlike setVisibility, this does no null check, so the id must exist in the layout.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextGravity(int viewId, int gravity) {
        TextView view = findView(viewId);
        view.setGravity(gravity);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // A null listener leaves any existing listener in place.
        if (listener != null) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

}
