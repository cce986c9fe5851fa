package com.android.library.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.library.View.Activity.BaseActivity;

/**
 * Base of every page fragment: inflates getLayoutId() into rootView and then runs init(); the
 * host must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity activity;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        init();
        return rootView;
    }

    protected abstract int getLayoutId();

    /**
     * Runs once rootView exists, before it is attached to the container.
     */
    protected abstract void init();

    public void showToast(CharSequence text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
    }
}
