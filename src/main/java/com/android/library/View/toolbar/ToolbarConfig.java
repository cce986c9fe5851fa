/*
 * Holds a toolbar title and a back-arrow flag, set through the chained setShowBack, and copies
 * both onto a Toolbar in applyTo. When the arrow is on, its click finds the hosting Activity and
 * calls onBackPressed.
 */
package com.android.library.View.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.library.R;

/**
 * The title of a screen's toolbar and whether it shows a back arrow (shown unless turned off);
 * the arrow does what the Back key does.
 */
public class ToolbarConfig {

    private final CharSequence title;
    private boolean showBack = true;

    public ToolbarConfig(CharSequence title) {
        this.title = title;
    }

    public ToolbarConfig setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

    public void applyTo(Toolbar toolbar) {
        toolbar.setTitle(title);
        if (!showBack) {
            // Clearing the icon hides the arrow, and the early return skips installing a click
            // listener.
            toolbar.setNavigationIcon(null);
            return;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // A view inflated in a themed or wrapped context holds a ContextWrapper rather
                // than the Activity, so base contexts are unwrapped until an Activity appears or a
                // context is no wrapper; the view must belong to an Activity for the cast below to
                // succeed.
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                ((Activity) context).onBackPressed();
            }
        });
    }
}
