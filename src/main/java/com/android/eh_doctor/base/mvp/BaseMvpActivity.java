/*
 * Base activity for MVP screens. onCreate sets the layout and window, creates the error handler,
 * and then calls the subclass hooks in a fixed order: presenter, views, listeners, data.
 * handleError hands server responses to ResponseErrorHandler. onDestroy releases the presenter so
 * its pending requests are cancelled.
 */
package com.android.eh_doctor.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.ResponseErrorHandler;
import com.android.library.View.Activity.BaseActivity;
import com.android.library.View.BaseView;

import org.json.JSONObject;

/**
 * mvp activity基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements
        BaseView {
    protected P presenter;

    private ResponseErrorHandler errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initWindow and initViews so that findViewById calls
        // in them find the layout's views.
        setContentView(getLayoutId());
        initWindow();

        // The handler is created before initPresenter and initData, so responses to requests
        // started there already have a handler.
        errorHandler = new ResponseErrorHandler(this);

        initPresenter();
        initViews();
        initListeners();
        initData();
    }

    protected void initBackButton() {
        // Looks up backIv as a TextView. If the layout has no such view, the button is left alone.
        TextView backBtn = (TextView) findViewById(R.id.backIv);
        if (backBtn != null) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes the title into the layout's titleTv instead of using the default behaviour. It
        // does nothing when the layout lacks that view.
        TextView textView = (TextView) findViewById(R.id.titleTv);
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public void handleError(JSONObject response) {
        errorHandler.handleError(response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null when initPresenter does not assign it, so the release call is
        // guarded.
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * 初始化窗体
     */
    protected abstract void initWindow();

    /**
     * 初始化布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化presenter
     */
    protected abstract void initPresenter();

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 初始化事件监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
