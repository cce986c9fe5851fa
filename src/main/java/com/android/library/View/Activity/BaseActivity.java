package com.android.library.View.Activity;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.library.R;

/**
 * Base of every screen: keeps itself as context, finds the toolbar (id toolbar) once content is
 * set, and listens to the clicks of its views.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context = this;
    protected Toolbar toolbar;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Draws the window under a translucent status bar; the title view given (may be null) is
     * moved down by the status bar's height so its content stays visible.
     */
    public void compat(View titleView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (titleView != null) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            if (titleView.getLayoutParams() != null && titleView.getLayoutParams().height > 0) {
                titleView.getLayoutParams().height += statusBarHeight;
            }
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                    titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
    }
}
