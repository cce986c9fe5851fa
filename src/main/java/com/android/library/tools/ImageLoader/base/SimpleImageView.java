/*
 * FrameLayout that, at construction, builds one inner child suited to the image loader registered
 * at that moment and hands it to loaders through getView. When the registered loader is a
 * PicassoEngine it adds a SimpleDraweeView, or a SubsamplingScaleImageView if the isLong attribute
 * is set. Otherwise it adds a plain ImageView with a centred ProgressBar over it. Because the
 * choice is made once in initView, the loader must be set on ImageLoader before this view is
 * created or inflated.
 */
package com.android.library.tools.ImageLoader.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.library.R;
import com.android.library.tools.ImageLoader.engine.PicassoEngine;
import com.android.library.tools.ImageLoader.fresco.SubsamplingEventListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 图片展示控件
 */
public class SimpleImageView extends FrameLayout {
    private SimpleDraweeView              draweeView;
    private SubsamplingScaleImageView     longImageView;
    //picasso中的控件
    private ProgressBar                   progressBar;
    private ImageView                     imageView;
    //构建长图
    private boolean                       isLongImage;

    public SimpleImageView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle, 0);
    }

    public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs, defStyleAttr, defStyleRes);

    }

    private void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        if (attrs != null) {

            // Attributes are read only when inflated from XML, so a view built in code keeps
            // isLongImage false and never gets the long-image child.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LongImageView);
            isLongImage = a.getBoolean(R.styleable.LongImageView_isLong, false);
            a.recycle();
        }
        // Every child fills the frame with zero margins and zero padding, so the image covers the
        // whole view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        if (ImageLoader.getInstance()
                       .getLoader() instanceof PicassoEngine) {
            if (!isLongImage) {
                // The four-argument View constructor exists only from API 21, so older devices
                // drop defStyleRes.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                    draweeView = new SimpleDraweeView(getContext(), attrs, defStyleAttr, defStyleRes);
                } else {
                    draweeView = new SimpleDraweeView(getContext(), attrs, defStyleAttr);
                }
                draweeView.setPadding(0, 0, 0, 0);
                draweeView.setLayoutParams(layoutParams);
                addView(draweeView);
            } else {
                longImageView = new SubsamplingScaleImageView(getContext(), attrs);
                longImageView.setPadding(0, 0, 0, 0);
                longImageView.setLayoutParams(layoutParams);
                addView(longImageView);
            }

        }else{
            imageView = new ImageView(getContext(), attrs, defStyleAttr);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(0, 0, 0, 0);
            addView(imageView);
            // Added after the image view, the progress bar draws above it, and its 200 by 200 size
            // is in pixels.
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
            LayoutParams progressParams = new LayoutParams(200, 200);
            progressParams.gravity = Gravity.CENTER;
            addView(progressBar, progressParams);
        }
    }

    /**
     * The same loader test as in initView picks the child, so the result matches the built
     * children only while the registered loader stays unchanged.
     */
    public View getView() {
        if(ImageLoader.getInstance().getLoader() instanceof PicassoEngine){
            if(draweeView!=null){
                return draweeView;
            }else{
                return longImageView;
            }
        }else{
            return imageView;
        }
    }

    //在长图控件上加载本地文件
    public void setLongImage(final File file){

            // Needs the long-image child, which exists only for a PicassoEngine with isLong set;
            // post queues the setup on the UI thread, where the listener is attached before the
            // file URI is given.
            longImageView.post(new Runnable() {
                @Override
                public void run() {
                    SubsamplingEventListener subsamplingEventListener = new SubsamplingEventListener(longImageView);
                    longImageView.setOnImageEventListener(subsamplingEventListener);
                    longImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                }
            });
    }

    /**
     * The progress bar exists only in the non-PicassoEngine branch.
     */
    public void hideProgressBar(){
        removeView(progressBar);
    }
}
