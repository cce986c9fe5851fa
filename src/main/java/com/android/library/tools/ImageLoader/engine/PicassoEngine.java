/*
 * Loads images through the Fresco pipeline into one of two view kinds, chosen per request. Normal
 * images go into a SimpleDraweeView: load() sets up the view's drawee hierarchy (placeholder,
 * failure image, scale type, rounding and border). It then attaches a controller from
 * buildDraweeController, which also runs a separate decoded fetch to hand the bitmap to the
 * listener. Long images are fetched as encoded bytes, copied into a file in the app cache dir and
 * handed to the wrapping SimpleImageView and the listener. Both paths build the Fresco request the
 * same way, and buildUri picks its source.
 */
package com.android.library.tools.ImageLoader.engine;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import com.android.library.BaseApplication;
import com.android.library.tools.ImageLoader.base.LoaderStrategy;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.ImageLoader.base.ImageRequest;
import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.Utils.display.ColorUtils;
import com.android.library.tools.io.IoUtils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest.RequestLevel;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class PicassoEngine implements LoaderStrategy {

    /** Numbers the long images' cache files, so two written in the same millisecond stay apart. */
    private static final AtomicInteger LONG_IMAGE_COUNT = new AtomicInteger();

    /**
     * Checks and resolves the target view, then configures it synchronously; the image itself
     * arrives later through Fresco callbacks. Each branch throws NullPointerException if the view
     * is null or of an unsupported type.
     */
    @Override
    public void load(final ImageRequest request) {

        // longImage picks the view type: false loads into a SimpleDraweeView, true loads a long
        // image into a SubsamplingScaleImageView.
        if (!request.longImage) {
            if (request.targetView == null) {
                throw new NullPointerException("targetView must not null");
            }
            SimpleDraweeView targetView;
            // A SimpleImageView wrapper is first resized when a width is given, then unwrapped.
            // Its getView() must return a SimpleDraweeView here, or the cast throws
            // ClassCastException.
            if (request.targetView instanceof SimpleImageView) {
                if (request.width > 0) {
                    // Resizing happens only when width > 0, and height is copied as it is even
                    // when it is 0 or negative, whatever layout the view's parent is.
                    ViewGroup.LayoutParams params = request.targetView.getLayoutParams();
                    params.width = request.width;
                    params.height = request.height;
                    request.targetView.setLayoutParams(params);
                }
                targetView = (SimpleDraweeView) ((SimpleImageView) request.targetView).getView();
            } else if (request.targetView instanceof SimpleDraweeView) {
                targetView = (SimpleDraweeView) request.targetView;
            } else {
                throw new NullPointerException("targetView must instanceof SimpleImageView or SimpleDraweeView");
            }

            // An existing hierarchy is reused, so settings made by earlier loads (placeholder,
            // scale type, rounding) stay unless this request overrides them.
            GenericDraweeHierarchy hierarchy;
            if (targetView.hasHierarchy()) {
                hierarchy = targetView.getHierarchy();
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getInstance().getResources())
                        .build();
                targetView.setHierarchy(hierarchy);
            }
            if (request.placeholderDrawable != null) {
                hierarchy.setPlaceholderImage(request.placeholderDrawable);
            }

            // This runs after the drawable placeholder, so when both are set the resource id wins.
            if (request.placeholderResId > 0) {
                hierarchy.setPlaceholderImage(request.placeholderResId);
            }
            if (request.errorResId > 0) {
                hierarchy.setFailureImage(request.errorResId);
            }

            if (request.centerCrop) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                if (request.focusPoint != null) {
                    hierarchy.setActualImageFocusPoint(request.focusPoint);
                }
            }

            // This runs after the centerCrop block, so a request with both flags ends up
            // FIT_CENTER, though a focus point set above stays on the hierarchy.
            if (request.fitCenter) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }

            //圖片圓形和圓角
            if (request.circle || request.cornerRadius > 0) {
                applyHierarchyOptions(hierarchy, request);
            } else {
                //描邊
                if (request.strokeWidth != 0) {
                    // With no circle or radius, a border is drawn on square corners; it is applied
                    // only when strokeWidth is nonzero, and strokeWidth is converted from dp to
                    // pixels.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
                    roundingParams.setBorder(request.strokeColor, ColorUtils.dpToPx(BaseApplication.getInstance(), request.strokeWidth));
                    hierarchy.setRoundingParams(roundingParams);
                }
            }


            // The controller is set last so the hierarchy is fully configured before the request
            // starts.
            targetView.setController(buildDraweeController(request, targetView));
        } else {

            if (request.targetView == null) {
                throw new NullPointerException("targetView must not null");
            }
            SubsamplingScaleImageView targetView;
            // Same wrapper handling as the normal branch, but the wrapped view must be a
            // SubsamplingScaleImageView.
            if (request.targetView instanceof SimpleImageView) {
                if (request.width > 0) {
                    ViewGroup.LayoutParams params = request.targetView.getLayoutParams();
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


    /**
     * Builds the Fresco request from the ImageRequest fields, wraps it in a controller for the
     * view, and separately subscribes to a decoded fetch of the same request, only so the listener
     * receives the bitmap.
     */
    private PipelineDraweeController buildDraweeController(final ImageRequest request, SimpleDraweeView targetView) {
        ImageRequestBuilder builder;

        // A nonzero resource id takes priority over any url, uri or file.
        if (request.resourceId != 0) {
            builder = ImageRequestBuilder.newBuilderWithResourceId(request.resourceId);
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(buildUri(request));
        }

        // FULL_FETCH allows the pipeline to go as far as the network or disk rather than only the
        // memory cache.
        builder.setLowestPermittedRequestLevel(RequestLevel.FULL_FETCH);

        // Resize needs both sides positive; for example width 300 with height 0 sets no resize
        // options.
        if (request.height > 0 && request.width > 0) {
            builder.setResizeOptions(new ResizeOptions(request.width, request.height));
        }

        // The float rotation is truncated before the check, so 0.7 becomes 0 and falls to
        // auto-rotation, while 90.5 forces 90.
        if ((int) request.rotation > 0) {
            builder.setRotationOptions(RotationOptions.forceRotation((int) request.rotation));
        } else {//处理多方向图片
            builder.setAutoRotateEnabled(true);
        }


        // Without an explicit config the bitmap is decoded as RGB_565, which stores 2 bytes per
        // pixel instead of the 4 of ARGB_8888 and has no alpha channel.
        if (request.config != null) {
            ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = new ImageDecodeOptionsBuilder();
            imageDecodeOptionsBuilder.setBitmapConfig(request.config);
            builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        } else {
            ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = new ImageDecodeOptionsBuilder();
            imageDecodeOptionsBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
            builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        }

        builder.setProgressiveRenderingEnabled(true);

        com.facebook.imagepipeline.request.ImageRequest imageRequest = builder.build();
        // Passing the old controller lets Fresco reuse it for the view instead of building a fresh
        // one each load.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(targetView.getController())
                .setAutoPlayAnimations(true)
                .build();

        // CallerThreadExecutor runs these callbacks on whatever thread delivers the result, so
        // listener code must not assume the main thread.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BaseApplication.getInstance()).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {

                LogUtils.log("kk", "onNewResultImpl");
                // With no listener the result is ignored; a null or recycled bitmap is reported as
                // onSuccess(null) rather than as an error.
                if (request.listener == null) return;
                if (bitmap != null && !bitmap.isRecycled()) {

                    request.listener.onSuccess(bitmap);
                } else {

                    request.listener.onSuccess(null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                LogUtils.log("kk", "onFailureImpl");
                // The failure cause is wrapped in a new Exception, so listeners see it as the
                // cause, not the thrown type.
                if (request.listener != null) request.listener.onError(new Exception(dataSource.getFailureCause()));

            }

        }, CallerThreadExecutor.getInstance());

        return controller;
    }


    /**
     * Builds the same request as buildDraweeController but fetches the encoded bytes rather than a
     * decoded bitmap, because the scale view reads the image from a file.
     */
    private void loadLongImage(final ImageRequest request, final SubsamplingScaleImageView view) {
        ImageRequestBuilder builder;
        if (request.resourceId != 0) {
            builder = ImageRequestBuilder.newBuilderWithResourceId(request.resourceId);
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(buildUri(request));
        }

        builder.setLowestPermittedRequestLevel(RequestLevel.FULL_FETCH);

        if (request.height > 0 && request.width > 0) {
            builder.setResizeOptions(new ResizeOptions(request.width, request.height));
        }

        if ((int) request.rotation > 0) {
            builder.setRotationOptions(RotationOptions.forceRotation((int) request.rotation));
        } else {
            //处理多方向图片
            builder.setAutoRotateEnabled(true);
        }


        if (request.config != null) {
            ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = new ImageDecodeOptionsBuilder();
            imageDecodeOptionsBuilder.setBitmapConfig(request.config);
            builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        } else {
            ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = new ImageDecodeOptionsBuilder();
            imageDecodeOptionsBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
            builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        }

        builder.setProgressiveRenderingEnabled(true);

        com.facebook.imagepipeline.request.ImageRequest imageRequest = builder.build();


        Fresco.getImagePipeline()
                .fetchEncodedImage(imageRequest, BaseApplication.getInstance())
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        super.onProgressUpdate(dataSource);
                        // Logs the data source progress on every update; it does not affect the
                        // load.
                        Log.e("time:", dataSource.getProgress() + "");
                    }

                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // This returns early when the data source reports no result or holds none,
                        // so no file is written and the progress bar stays shown. The result is a
                        // reference of its own, closed once copied.
                        final CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                        if (!dataSource.hasResult() || result == null) {
                            return;
                        }

                        // the encoded image is written to the cache dir so the scale view can read it from a file
                        File cache = BaseApplication.getInstance().getCacheDir();
                        // The name comes from the current millisecond and a running count, so two
                        // results finishing in the same millisecond write to different files. The
                        // extension is .png whatever the encoded format is.
                        File outputFile = new File(cache, System.currentTimeMillis() + "_" + LONG_IMAGE_COUNT.incrementAndGet() + ".png");


                        PooledByteBufferInputStream pooledFileInputStream = null;
                        FileOutputStream outputStream = null;

                        try {

                            // The stream reads straight from the pooled buffer, and the copy
                            // writes the undecoded image bytes to the file.
                            pooledFileInputStream = new PooledByteBufferInputStream(result.get());
                            outputStream = new FileOutputStream(outputFile);

                            IoUtils.copy(pooledFileInputStream, outputStream);

                            LogUtils.log("kk", "onNewResultImpl");
                            // The file and the hidden progress bar reach the view only when its
                            // parent is a SimpleImageView; a bare SubsamplingScaleImageView gets
                            // nothing from this callback.
                            if (view.getParent() instanceof SimpleImageView) {
                                SimpleImageView parent = (SimpleImageView) view.getParent();
                                parent.setLongImage(outputFile);
                                parent.hideProgressBar();


                            }
                            // Returning here still runs the finally block, so streams and the
                            // reference are closed even without a listener.
                            if (request.listener == null) return;

                            request.listener.onLongImageReady(outputFile);
                        } catch (IOException io) {
                            // On a copy error the partly written file is removed, the progress bar
                            // hidden and the listener told.
                            io.printStackTrace();
                            outputFile.delete();
                            if (view.getParent() instanceof SimpleImageView) ((SimpleImageView) view.getParent()).hideProgressBar();
                            if (request.listener != null) request.listener.onError(io);
                        } finally {
                            // Both streams may still be null if opening failed; all three
                            // resources are closed on success, early return and IOException.
                            IoUtils.closeQuietly(pooledFileInputStream);
                            IoUtils.closeQuietly(outputStream);
                            CloseableReference.closeSafely(result);
                        }


                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Unlike the success path, no file has been created here, so there is
                        // nothing to delete.
                        LogUtils.log("kk", "onFailureImpl");

                        // A failure hides the progress bar and tells the listener.
                        if (view.getParent() instanceof SimpleImageView) {
                            SimpleImageView parent = (SimpleImageView) view.getParent();
                            parent.hideProgressBar();
                        }
                        if (request.listener != null) request.listener.onError(new Exception(dataSource.getFailureCause()));


                    }

                }, CallerThreadExecutor.getInstance());

    }

    /**
     * A url of "a" together with a file resolves to the url; the file is used only when both url
     * and uri are null.
     */
    private Uri buildUri(ImageRequest request) {
        // The url comes first, then the uri, then the file. Uri.parse never returns null for a
        // non-null string, so the request builder always receives a Uri, even when no source is set.
        if (request.url != null || request.uri != null) {
            return request.url != null ? Uri.parse(request.url) : request.uri;
        } else if (request.file != null) {
            return Uri.fromFile(request.file);
        } else {
            return Uri.parse("url is null");
        }
    }

    /**
     * Sets circle or corner rounding on the hierarchy, reusing its current RoundingParams when
     * present so their other settings carry over.
     */
    private void applyHierarchyOptions(GenericDraweeHierarchy hierarchy, final ImageRequest request) {
        // New params start as a plain RoundingParams for circles, or with the radius on all
        // corners otherwise.
        RoundingParams roundingParams = hierarchy.getRoundingParams() != null ? hierarchy.getRoundingParams() :
                request.circle ? new RoundingParams() : RoundingParams.fromCornersRadius(request.cornerRadius);
        // Here the border depends on strokeColor being nonzero, whereas the plain-border path in
        // load() checks strokeWidth.
        if (request.strokeColor != 0) {
            roundingParams.setBorder(request.strokeColor, ColorUtils.dpToPx(BaseApplication.getInstance(), request.strokeWidth));
        }
        if (request.circle) {
            roundingParams.setRoundAsCircle(true);
        } else {
            roundingParams.setRoundAsCircle(false);
            // corner type selects which corners receive the radius
            switch (request.cornerType) {
                case 1000:
                    // Fresco's setCornersRadii takes top-left, top-right, bottom-right,
                    // bottom-left, so 1001 rounds the top two corners, 1002 the bottom two, 1003
                    // the left two and 1004 the right two.
                    roundingParams.setCornersRadius(request.cornerRadius);
                    break;
                case 1001:
                    roundingParams.setCornersRadii(request.cornerRadius, request.cornerRadius, 0, 0);
                    break;
                case 1002:
                    roundingParams.setCornersRadii(0, 0, request.cornerRadius, request.cornerRadius);
                    break;
                case 1003:
                    roundingParams.setCornersRadii(request.cornerRadius, 0, 0, request.cornerRadius);
                    break;
                case 1004:
                    roundingParams.setCornersRadii(0, request.cornerRadius, request.cornerRadius, 0);
                    break;
            }
        }

        // For a corner type outside 1000 to 1004 the params keep their radii: fresh ones hold the
        // radius on every corner, reused ones keep earlier values.
        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams);
        }
    }
}
