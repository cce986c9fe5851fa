/*
 * Static helpers that show ready-made message dialogs built on dialog_layout. Each one builds a
 * ViewConvertListener that fills in the title, message and button texts and attaches
 * DismissClickListener wrappers. It then configures a BottomDialog that neither back nor outside
 * taps can cancel, shows it at once and returns it. The button wrapper dismisses first and then
 * runs the caller's listener, so closing the dialog never depends on the caller.
 */
package com.android.library.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.library.R;

public class DialogHelper {

    public static Dialog showOkDialog(Context context, CharSequence okText, View.OnClickListener listener, String message) {
        // A gravity of 0 keeps the message alignment set in the layout.
        return showSingleButtonDialog(context, null, okText, listener, message, 0);
    }

    public static Dialog showMessageDialog(Context context, View.OnClickListener listener, String message) {
        // Null title and button texts keep the layout's defaults. Only the ok button gets a caller
        // listener; the cancel button just dismisses.
        return showConfirmDialog(context, null, null, listener, null, null, message);
    }

    public static Dialog showSingleButtonDialog(final Context context, final CharSequence title, final CharSequence okText, final View.OnClickListener listener, final String message, final int messageGravity) {

        final ViewConvertListener convertListener = new ViewConvertListener() {
            @Override
            public void convert(ViewHolder holder, final BaseBottomDialog dialog) {
                holder.setOnClickListener(R.id.okBtn, new DismissClickListener(dialog, listener));
                // The layout has both buttons, so the single-button variant hides cancel.
                holder.setVisibility(R.id.cancelBtn, View.GONE);
                holder.setText(R.id.messageTv, message);
                // Empty or null texts leave the layout's default strings in place.
                if (!TextUtils.isEmpty(okText)) {
                    holder.setText(R.id.okBtn, okText);
                }
                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.titleTv, title);
                }
                if (messageGravity > 0) {
                    holder.setTextGravity(R.id.messageTv, messageGravity);
                }
            }
        };
        // setDimAmount and setCancelableFlag return BaseBottomDialog, so the setters that exist
        // only on BottomDialog must come first in the chain. A cancel flag of false means only a
        // button can close the dialog.
        BaseBottomDialog dialog = BottomDialog.create(context)
                .setLayoutId(R.layout.dialog_layout)
                .setConvertListener(convertListener)
                .setDimAmount(0.3f)
                .setCancelableFlag(false);
        // The dialog is shown immediately, so context must be an Activity; nothing appears if that
        // Activity is finishing.
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(final Context context, final CharSequence title, final CharSequence okText, final View.OnClickListener okListener, final CharSequence cancelText, final View.OnClickListener cancelListener, final String message) {
        ViewConvertListener convertListener = new ViewConvertListener() {
            @Override
            public void convert(ViewHolder holder, final BaseBottomDialog dialog) {
                holder.setOnClickListener(R.id.okBtn, new DismissClickListener(dialog, okListener));
                holder.setOnClickListener(R.id.cancelBtn, new DismissClickListener(dialog, cancelListener));
                holder.setText(R.id.messageTv, message);
                if (!TextUtils.isEmpty(cancelText)) {
                    holder.setText(R.id.cancelBtn, cancelText);
                }
                if (!TextUtils.isEmpty(okText)) {
                    holder.setText(R.id.okBtn, okText);
                }
                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.titleTv, title);
                }
            }
        };
        BaseBottomDialog dialog = BottomDialog.create(context)
                .setLayoutId(R.layout.dialog_layout)
                .setConvertListener(convertListener)
                .setDimAmount(0.3f)
                .setCancelableFlag(false);
        dialog.show();
        return dialog;
    }

    /**
     * Wraps a caller listener that may be null, so every button click closes the dialog.
     */
    static class DismissClickListener implements View.OnClickListener {

        private Dialog dialog;
        private View.OnClickListener listener;

        public DismissClickListener(Dialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Dismiss runs before the callback, so the callback finds the dialog already closed.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
