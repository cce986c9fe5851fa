/*
 * Concrete dialog built fluently: create, then setLayoutId and setConvertListener, then show.
 * onCreate inflates the chosen layout and hands binding to the listener, which is dropped once the
 * window detaches.
 */
package com.android.library.View.dialog;

import android.content.Context;

public class BottomDialog extends BaseBottomDialog {
    private ViewConvertListener convertListener;

    public BottomDialog(Context context) {
        super(context);
    }

    public static BottomDialog create(Context context) {
        return new BottomDialog(context);
    }

    @Override
    public int getLayoutId() {
        // Returns the field itself, which is still 0 when the base class reads it during
        // construction, so setLayoutId must run before show.
        return layoutId;
    }

    @Override
    public void convert(ViewHolder holder, BaseBottomDialog dialog) {
        if (convertListener != null) {
            convertListener.convert(holder, dialog);
        }
    }

    public BottomDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BottomDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, convert does nothing, so the dialog no longer holds the caller's
        // listener.
        convertListener = null;
    }
}
