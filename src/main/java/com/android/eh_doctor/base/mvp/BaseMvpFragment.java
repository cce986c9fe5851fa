/*
 * Base fragment for MVP screens. init runs the subclass hooks in this order: views, error-handler
 * creation, listeners, data, then loadData. The title and right-icon helpers look up views inside
 * rootView and skip quietly when the layout lacks them. handleError hands responses to a
 * ResponseErrorHandler built on the fragment's activity, and onDestroy releases the presenter.
 */
package com.android.eh_doctor.base.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.ResponseErrorHandler;
import com.android.library.View.BaseView;
import com.android.library.View.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * mvpfragment基类
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements
        BaseView {
    protected P presenter;

    private ResponseErrorHandler errorHandler;

    @Override
    protected void init() {
        initViews();
        // Built from the inherited activity, which must implement BaseView. It is created after
        // initViews, so handleError must not be reached before this line runs or errorHandler is
        // still null.
        errorHandler = new ResponseErrorHandler(activity);
        initListeners();
        initData();
        loadData();
    }

    public void setTitleText(CharSequence text) {
        // titleTv is searched in rootView. A layout without it leaves the text unchanged.
        TextView textView = (TextView) rootView.findViewById(R.id.titleTv);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     *
     * @param iconId icon Res Id
     * @param clickListener 当点击该区域触发的事件，如果null，则不可点击
     */
    protected void setExtraRightIcon(int iconId, View.OnClickListener clickListener) {
        // The icon becomes visible even when clickListener is null. In that case no listener is
        // attached.
        ImageView extraRightIcon = (ImageView) rootView.findViewById(R.id.extraRightIv);
        if (extraRightIcon != null) {
            extraRightIcon.setVisibility(View.VISIBLE);
            extraRightIcon.setImageResource(iconId);
            if (clickListener != null) {
                extraRightIcon.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public void handleError(JSONObject response) {
        errorHandler.handleError(response);
    }

    /**
     * Releases the presenter after the parent's onDestroy() so pending requests are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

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

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
