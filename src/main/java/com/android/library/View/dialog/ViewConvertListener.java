/*
 * Binding callback that runs once, after inflation and before the view becomes the dialog's
 * content.
 */
package com.android.library.View.dialog;

public interface ViewConvertListener {

    void convert(ViewHolder holder, BaseBottomDialog dialog);

}
