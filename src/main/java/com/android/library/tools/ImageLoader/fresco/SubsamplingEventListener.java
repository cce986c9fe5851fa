package com.android.library.tools.ImageLoader.fresco;

import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Shows a long image at the view's width, from its top, once it is ready.
 */
public class SubsamplingEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    private SubsamplingScaleImageView view;

    public SubsamplingEventListener(SubsamplingScaleImageView view) {
        this.view = view;
    }

    @Override
    public void onReady() {
        float scale = (float) view.getWidth() / view.getSWidth();
        view.setMinScale(scale);
        view.setScaleAndCenter(scale, new PointF(view.getSWidth() / 2f, 0));
    }
}
