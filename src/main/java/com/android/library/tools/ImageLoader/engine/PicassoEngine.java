package com.android.library.tools.ImageLoader.engine;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.library.BaseApplication;
import com.android.library.tools.ImageLoader.base.LoaderStrategy;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.ImageLoader.base.ImageRequest;
import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.Utils.display.ColorUtils;
import com.android.library.tools.io.IoUtils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.g.g;
import com.facebook.common.g.i;
import com.facebook.drawee.e.o;
import com.facebook.drawee.f.e;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.d.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoEngine implements LoaderStrategy {


    @Override
    public void load(final ImageRequest request) {

        // unusedFlag picks the view type: false loads into a SimpleDraweeView, true loads a long
        // image into a SubsamplingScaleImageView.
        if (!request.unusedFlag) {
            if (request.targetView == null) {
                throw new NullPointerException("targetView must not null");
            }
            SimpleDraweeView targetView;
            if (request.targetView instanceof SimpleImageView) {
                if (request.width > 0) {
                    // Resizing happens only when width > 0, and height is copied as it is even
                    // when it is 0 or negative. The cast throws ClassCastException unless the
                    // view's layout params are LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) request.targetView.getLayoutParams();
                    params.width = request.width;
                    params.height = request.height;
                    request.targetView.setLayoutParams(params);
                }
                targetView = (SimpleDraweeView) ((SimpleImageView) request.targetView).getView();
            } else if (request.targetView instanceof SimpleDraweeView) {
                targetView = (SimpleDraweeView) request.targetView;
            } else {
                // A view of the wrong type is reported as NullPointerException, the same exception
                // as a missing view.
                throw new NullPointerException("targetView must instanceof SimpleImageView or SimpleDraweeView");
            }

            com.facebook.drawee.f.a_2 hierarchy;
            if (targetView.a()) {
                hierarchy = targetView.getHierarchy();
            } else {
                hierarchy = new com.facebook.drawee.f.b_2(BaseApplication.getInstance().getResources())
                        .s();
            }
            if (request.placeholderDrawable != null) {
                hierarchy.b(request.placeholderDrawable);
            }

            // Only positive resource ids are applied, so 0 leaves the hierarchy's current setting
            // unchanged.
            if (request.placeholderResId > 0) {
                hierarchy.a(request.placeholderResId);
            }
            if (request.errorResId > 0) {
                hierarchy.b(request.errorResId);
            }

            if (request.centerCrop) {
                hierarchy.a(o.b_2.h_2);
                if (request.focusPoint != null) {
                    hierarchy.a(request.focusPoint);
                }
            }

            if (request.fitCenter) {
                hierarchy.a(o.b_2.f_2);
            }

            //圖片圓形和圓角
            if (request.circle || request.cornerRadius > 0) {
                applyHierarchyOptions(hierarchy, request);
            } else {
                //描邊
                if (request.strokeWidth != 0) {
                    e roundingParams = e.b(0);
                    roundingParams.a(request.strokeColor, request.strokeWidth);
                    hierarchy.a(roundingParams);
                }
            }


            targetView.setController(buildDraweeController(request, targetView));
        } else {

            if (request.targetView == null) {
                throw new NullPointerException("targetView must not null");
            }
            SubsamplingScaleImageView targetView;
            if (request.targetView instanceof SimpleImageView) {
                if (request.width > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) request.targetView.getLayoutParams();
                    params.width = request.width;
                    params.height = request.height;
                    request.targetView.setLayoutParams(params);
                }
                targetView = (SubsamplingScaleImageView) ((SimpleImageView) request.targetView).getView();
            } else if (request.targetView instanceof SubsamplingScaleImageView) {
                targetView = (SubsamplingScaleImageView) request.targetView;
            } else {
                throw new NullPointerException("targetView must instanceof SimpleImageView or SubsamplingScaleImageView");
            }
            loadLongImage(request, targetView);
        }
    }


    private com.facebook.drawee.a.a.c_2 buildDraweeController(final ImageRequest request, SimpleDraweeView targetView) {
        com.facebook.imagepipeline.m.c_2 builder;

        // A nonzero resourceId takes precedence over url, uri and file.
        if (request.resourceId != 0) {
            builder = com.facebook.imagepipeline.m.c_2.a(request.resourceId);
        } else {
            builder = com.facebook.imagepipeline.m.c_2.a(buildUri(request));
        }

        builder.a(com.facebook.imagepipeline.m.b_2.b_3.FULL_FETCH);

        // The size is applied only when both dimensions are positive, so a width of 200 with
        // height 0 sets no size.
        if (request.height > 0 && request.width > 0) {
            builder.a(new com.facebook.imagepipeline.d.e(request.width, request.height));
        }

        // The cast truncates, so 89.9 becomes 89, and 0.5 or any negative value falls to the else
        // branch.
        if ((int) request.rotation > 0) {
            builder.a(f.a((int) request.rotation));
        } else {//处理多方向图片
            builder.a(true);
        }


        if (request.config != null) {
            com.facebook.imagepipeline.d.c_2 imageDecodeOptionsBuilder = new com.facebook.imagepipeline.d.c_2();
            imageDecodeOptionsBuilder.a(request.config);
            builder.a(imageDecodeOptionsBuilder.h());
        } else {
            com.facebook.imagepipeline.d.c_2 imageDecodeOptionsBuilder = new com.facebook.imagepipeline.d.c_2();
            imageDecodeOptionsBuilder.a(Bitmap.Config.RGB_565);
            builder.a(imageDecodeOptionsBuilder.h());
        }

        builder.b(true);

        com.facebook.imagepipeline.m.b_2 imageRequest = builder.o();
        com.facebook.drawee.a.a.c_2 controller = (com.facebook.drawee.a.a.c_2) com.facebook.drawee.a.a.b_2.a()
                .b(imageRequest)
                .a(targetView.getController())
                .a(true)
                .i();

        com.facebook.drawee.a.a.b_2.c().a(imageRequest, BaseApplication.getInstance()).a(new com.facebook.imagepipeline.f.b_2() {
            @Override
            public void a(Bitmap bitmap) {

                LogUtils.log("kk", "onNewResultImpl");
                // With no listener the result is dropped. A recycled bitmap is reported as null,
                // not passed on.
                if (request.listener == null) return;
                if (bitmap != null && !bitmap.isRecycled()) {

                    request.listener.onBitmapLoaded(bitmap);
                } else {

                    request.listener.onBitmapLoaded((Bitmap) null);
                }
            }

            @Override
            public void a(com.facebook.c.c_2 dataSource) {
                // A failure is only logged, and the listener is never told.
                LogUtils.log("kk", "onFailureImpl");

            }

        }, com.facebook.common.b.a_2.a());

        return controller;
    }


    private void loadLongImage(final ImageRequest request, final SubsamplingScaleImageView view) {
        com.facebook.imagepipeline.m.c_2 builder;
        if (request.resourceId != 0) {
            builder = com.facebook.imagepipeline.m.c_2.a(request.resourceId);
        } else {
            builder = com.facebook.imagepipeline.m.c_2.a(buildUri(request));
        }

        builder.a(com.facebook.imagepipeline.m.b_2.b_3.FULL_FETCH);

        if (request.height > 0 && request.width > 0) {
            builder.a(new com.facebook.imagepipeline.d.e(request.width, request.height));
        }

        if ((int) request.rotation > 0) {
            builder.a(f.a((int) request.rotation));
        } else {
            //处理多方向图片
            builder.a(true);
        }


        if (request.config != null) {
            com.facebook.imagepipeline.d.c_2 imageDecodeOptionsBuilder = new com.facebook.imagepipeline.d.c_2();
            imageDecodeOptionsBuilder.a(request.config);
            builder.a(imageDecodeOptionsBuilder.h());
        } else {
            com.facebook.imagepipeline.d.c_2 imageDecodeOptionsBuilder = new com.facebook.imagepipeline.d.c_2();
            imageDecodeOptionsBuilder.a(Bitmap.Config.RGB_565);
            builder.a(imageDecodeOptionsBuilder.h());
        }

        builder.b(true);

        com.facebook.imagepipeline.m.b_2 imageRequest = builder.o();


        com.facebook.drawee.a.a.b_2.c()
                .b(imageRequest, BaseApplication.getInstance())
                .a(new com.facebook.c.b_2<com.facebook.common.h.a_2<g>>() {

                    @Override
                    public void b(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        super.b(dataSource);
                        Log.e("time:", dataSource.g() + "");
                    }

                    @Override
                    protected void c(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        // This returns early when the data source reports no result or holds none,
                        // so no file is written and the progress bar stays shown.
                        if (!dataSource.b() || dataSource.d() == null) {
                            return;
                        }

                        // the encoded image is written to the cache dir so the scale view can read it from a file
                        File cache = BaseApplication.getInstance().getCacheDir();
                        // The name comes from the current millisecond, so two results finishing in
                        // the same millisecond write to the same file. The extension is .png
                        // whatever the encoded format is.
                        File outputFile = new File(cache, System.currentTimeMillis() + ".png");


                        i pooledFileInputStream = null;
                        FileOutputStream outputStream = null;

                        try {

                            pooledFileInputStream = new i(dataSource.d().a());
                            outputStream = new FileOutputStream(outputFile);

                            IoUtils.copyToInt(pooledFileInputStream, outputStream);

                            LogUtils.log("kk", "onNewResultImpl");
                            if (view.getParent() instanceof SimpleImageView) {
                                SimpleImageView parent = (SimpleImageView) view.getParent();
                                parent.setLongImage(outputFile);
                                parent.hideProgressBar();


                            }
                            // This return is inside the try, so the finally block still closes
                            // both streams.
                            if (request.listener == null) return;

                            request.listener.onFileLoaded(outputFile);
                        } catch (IOException io) {
                            // On a copy error the listener is not called, the progress bar stays
                            // shown, and a partly written file may remain in the cache dir.
                            io.printStackTrace();
                        } finally {
                            IoUtils.closeQuietly(pooledFileInputStream);
                            IoUtils.closeQuietly(outputStream);
                        }


                    }

                    @Override
                    protected void a(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        LogUtils.log("kk", "onFailureImpl");

                        // A failure hides the progress bar but does not notify the listener.
                        if (view.getParent() instanceof SimpleImageView) {
                            SimpleImageView parent = (SimpleImageView) view.getParent();
                            parent.hideProgressBar();
                        }


                    }

                }, com.facebook.common.b.a_2.a());

    }

    private Uri buildUri(ImageRequest request) {
        // Uri.parse never returns null for a non-null string, so the request builder always
        // receives a Uri, even when no source is set.
        if (request.url != null || request.uri != null) {
            return Uri.parse(request.url);
        } else if (request.file != null) {
            return Uri.fromFile(request.file);
        } else {
            return Uri.parse("url is null");
        }
    }

    private void applyHierarchyOptions(com.facebook.drawee.f.a_2 hierarchy, final ImageRequest request) {
        // Rounding params already on the hierarchy are reused and changed in place. Fresh ones are
        // created only when there are none.
        e roundingParams = hierarchy.c() != null ? hierarchy.c() :
                request.circle ? new e() : e.b(request.cornerRadius);
        // The stroke is applied only when strokeColor is nonzero, and its width is converted from
        // dp to px.
        if (request.strokeColor != 0) {
            roundingParams.a(request.strokeColor, ColorUtils.dp2px(BaseApplication.getInstance(), request.strokeWidth));
        }
        if (request.circle) {
            roundingParams.a(true);
        } else {
            // corner type selects which corners receive the radius
            switch (request.cornerType) {
                case 1000:
                    roundingParams.a(request.cornerRadius);
                    break;
                case 1001:
                    roundingParams.a(request.cornerRadius, request.cornerRadius, 0, 0);
                    break;
                case 1002:
                    roundingParams.a(0, 0, request.cornerRadius, request.cornerRadius);
                    break;
                case 1003:
                    roundingParams.a(request.cornerRadius, 0, 0, request.cornerRadius);
                    break;
                case 1004:
                    roundingParams.a(0, request.cornerRadius, request.cornerRadius, 0);
                    break;
            }
        }

        if (roundingParams != null) {
            hierarchy.a(roundingParams);
        }
    }
}
