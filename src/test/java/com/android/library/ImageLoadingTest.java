/*
 * Tests the image library end to end against the local test server from ServerTestSupport, through
 * both the Picasso loader and the app's default Fresco-backed path, and also runs the
 * transformations directly. A request comes from ImageLoader.getInstance().load(...), is
 * configured by chained setters or public fields, and is started by into(view). The shared
 * listener appends every outcome (a bitmap, a long-image file or an exception) to results, and
 * await takes them off in arrival order. Shape checks look at corner transparency and at edge
 * colours in the resulting pixels.
 */
package com.android.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.android.eh_doctor.ServerTestSupport;
import com.android.library.tools.ImageLoader.base.ImageLoadListener;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.ImageRequest;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.ImageLoader.picasso.CircleBorderTransformation;
import com.android.library.tools.ImageLoader.picasso.PicassoImageLoader;
import com.android.library.tools.ImageLoader.picasso.RoundCornerTransformation;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest extends ServerTestSupport {
    /**
     * A concurrent list, because the listener may be called on a thread other than the one polling
     * in await.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * One listener is shared by every request, and each callback only records its argument.
     */
    private final ImageLoadListener listener = new ImageLoadListener() {
        public void onSuccess(Bitmap bitmap) { results.add(bitmap); }
        public void onLongImageReady(File file) { results.add(file); }
        public void onError(Exception e) { results.add(e); }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A null image leaves the URL null, so the caller sets file, resourceId or uri instead.
     * Otherwise the URL is baseUrl + "/img/" + name. The loader is set to Picasso explicitly,
     * replacing the default engine.
     */
    private ImageRequest picasso(String image) {
        ImageRequest request = ImageLoader.getInstance().load(image == null ? null : server.baseUrl() + "/img/" + image)
                .loader(new PicassoImageLoader());
        request.listener = listener;
        return request;
    }

    /**
     * Polls the main looper until at least one result exists, then removes the oldest one.
     * Successive calls therefore consume results in the order they arrived.
     */
    private Object await() {
        System.gc();
        idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    /**
     * Assumes the view's current drawable is a BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private Bitmap res(int id) {
        return ((BitmapDrawable) activity.getDrawable(id)).getBitmap();
    }

    /**
     * Solid-colour ARGB bitmap of w by h pixels, used as a known input to the transformations.
     */
    private static Bitmap square(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    // Picasso loader: url with placeholder and resize; circle with border; round corners (each border and radius
    // its own); failure -> error image
    @Test
    public void picassoLoaderLoadsUrlWithItsOptionsAndTellsTheListener() {
        ImageView view = new ImageView(activity);
        // The placeholder is checked right after into, before any result, so it must be set
        // synchronously.
        ImageRequest request = picasso("80x40.png").placeholder(R.drawable.ic_error_protrait).resize(40, 20);
        request.into(view);
        assertTrue(shown(view).sameAs(res(R.drawable.ic_error_protrait)));
        Bitmap bitmap = (Bitmap) await();
        // resize(40, 20) scales the 80x40 source down to exactly 40 by 20.
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        // The listener can fire before the view shows the new bitmap, so this waits for the view.
        idleUntil(() -> shown(view).getHeight() == 20);

        // Circle cropping a 50x40 source yields a width of 40, the shorter side. Pixel (1,1) lies
        // outside the circle and is transparent, (20,1) falls in the 3-pixel red border, and
        // (30,20) is inside the image.
        picasso("50x40.png").circle(true).stroke(Color.RED, 3).into(view);
        bitmap = (Bitmap) await();
        assertEquals(40, bitmap.getWidth());
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
        assertEquals(Color.RED, bitmap.getPixel(20, 1));
        assertEquals(0xffd8e6f0, bitmap.getPixel(30, 20));
        // The same source with a blue border must not come back as the red result, so each border
        // colour gets its own output.
        picasso("50x40.png").circle(true).stroke(Color.BLUE, 3).into(view);
        assertEquals(Color.BLUE, ((Bitmap) await()).getPixel(20, 1));

        request = picasso("40x40.png");
        // Corner type 1001 rounds only the top corners, according to the table in
        // transformationsShapeThePixels. So the top-right pixel is transparent and the bottom-left
        // pixel stays opaque.
        request.cornerRadius = 10;
        request.cornerType = 1001;
        request.into(view);
        bitmap = (Bitmap) await();
        assertEquals(0, Color.alpha(bitmap.getPixel(39, 0)));
        assertEquals(0xffd8e6f0, bitmap.getPixel(0, 39));
        request = picasso("40x40.png");
        // With radius 2, pixel (3,0) lies past the curve and stays opaque. It would be cut with
        // the earlier radius 10, so the radius is not reused from that result.
        request.cornerRadius = 2;
        request.cornerType = 1001;
        request.into(view);
        assertEquals(255, Color.alpha(((Bitmap) await()).getPixel(3, 0)));

        // The missing file gives the listener an exception. The error drawable is polled for
        // because it may appear after the callback.
        picasso("missing.png").error(R.drawable.ic_error_normal).into(view);
        assertTrue(await() instanceof Exception);
        idleUntil(() -> shown(view).sameAs(res(R.drawable.ic_error_normal)));
    }

    // file, resource and uri sources
    @Test
    public void picassoLoaderLoadsFileResourceAndUri() throws Exception {
        // A 30x10 green PNG in the cache directory serves as both the file source and the uri
        // source.
        File file = new File(activity.getCacheDir(), "src.png");
        FileOutputStream out = new FileOutputStream(file);
        square(30, 10, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageView view = new ImageView(activity);
        ImageRequest request = picasso(null);
        request.file = file;
        request.into(view);
        assertEquals(30, ((Bitmap) await()).getWidth());
        request = picasso(null);
        request.resourceId = R.drawable.ic_error_normal;
        request.into(view);
        // A resource source is decoded to a bitmap equal to the activity's own drawable.
        assertTrue(((Bitmap) await()).sameAs(res(R.drawable.ic_error_normal)));
        request = picasso(null);
        request.uri = Uri.fromFile(file);
        // A rotation of 90 swaps the dimensions, so the 30-pixel width becomes the height.
        request.rotation = 90;
        request.into(view);
        assertEquals(30, ((Bitmap) await()).getHeight());
    }

    // circle: corners transparent, border colour on the edge, image inside; round corners per corner type
    @Test
    public void transformationsShapeThePixels() {
        // A 60x40 source is cropped to a 40x40 circle.
        Bitmap circle = new CircleBorderTransformation(Color.RED, 3).transform(square(60, 40, Color.BLUE));
        assertEquals(40, circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(39, 39)));
        // Points 1 and 2 pixels inside the top and right edges fall in the red border, and the
        // centre keeps the image's blue.
        assertEquals(Color.RED, circle.getPixel(20, 1));
        assertEquals(Color.RED, circle.getPixel(38, 20));
        assertEquals(Color.BLUE, circle.getPixel(20, 20));
        // A border colour of 0 leaves the edge pixel showing the image, so no border is drawn.
        assertEquals(Color.BLUE, new CircleBorderTransformation(0, 3).transform(square(40, 40, Color.BLUE)).getPixel(20, 1));
        // corners tl, tr, bl, br: true = rounded away
        int[] types = {1000, 1001, 1002, 1003, 1004};
        boolean[][] rounded = {{true, true, true, true}, {true, true, false, false}, {false, false, true, true},
                {true, false, true, false}, {false, true, false, true}};
        // Each corner type is applied to a 40x30 bitmap. A corner counts as rounded when its pixel
        // is exactly 0, fully transparent, and the centre must stay blue.
        for (int i = 0; i < types.length; i++) {
            Bitmap b = new RoundCornerTransformation(10, types[i]).transform(square(40, 30, Color.BLUE));
            boolean[] actual = {b.getPixel(0, 0) == 0, b.getPixel(39, 0) == 0, b.getPixel(0, 29) == 0, b.getPixel(39, 29) == 0};
            assertArrayEquals("type " + types[i], rounded[i], actual);
            assertEquals(Color.BLUE, b.getPixel(20, 15));
        }
    }

    // app's default loader (Fresco): SimpleImageView in any layout builds a drawee, hierarchy options, bitmap to the listener
    @Test
    public void frescoEngineShowsImageInSimpleImageView() {
        // SimpleImageView wraps an inner view exposed by getView, which is a SimpleDraweeView when
        // no long-image attribute is given.
        SimpleImageView image = new SimpleImageView(activity);
        activity.setContentView(image);
        assertTrue(image.getView() instanceof SimpleDraweeView);
        // All options are set together and checked through the drawee hierarchy rather than
        // through pixels.
        ImageRequest request = ImageLoader.getInstance().load(server.baseUrl() + "/img/60x40.png")
                .placeholder(R.drawable.ic_error_normal).error(R.drawable.ic_error_article).circle(true).stroke(Color.RED, 2).resize(60, 40);
        request.listener = listener;
        request.into(image);
        Bitmap bitmap = (Bitmap) await();
        assertEquals(60, bitmap.getWidth());
        SimpleDraweeView drawee = (SimpleDraweeView) image.getView();
        RoundingParams rounding = drawee.getHierarchy().getRoundingParams();
        assertTrue(rounding.getRoundAsCircle());
        assertEquals(Color.RED, rounding.getBorderColor());
        assertEquals(2, rounding.getBorderWidth(), 0);
        assertTrue(drawee.getHierarchy().hasPlaceholderImage());
        SimpleImageView byUri = new SimpleImageView(activity);
        // load(null) followed by setting the uri field selects a uri source on the default engine.
        request = ImageLoader.getInstance().load(null);
        request.uri = Uri.parse(server.baseUrl() + "/img/40x40.png");
        request.listener = listener;
        request.into(byUri);
        assertEquals(40, ((Bitmap) await()).getWidth());
        // Fresco corner radii come as (x, y) pairs for top-left, top-right, bottom-right and
        // bottom-left. Row i matches corner type 1000 + i, consistent with the corner table in the
        // previous test.
        float[][] radii = {{5, 5, 5, 5, 5, 5, 5, 5}, {5, 5, 5, 5, 0, 0, 0, 0}, {0, 0, 0, 0, 5, 5, 5, 5},
                {5, 5, 0, 0, 0, 0, 5, 5}, {0, 0, 5, 5, 5, 5, 0, 0}};
        for (int i = 0; i < radii.length; i++) {
            SimpleImageView other = new SimpleImageView(activity);
            request = ImageLoader.getInstance().load(null);
            request.resourceId = R.drawable.ic_error_normal;
            request.cornerRadius = 5;
            request.cornerType = 1000 + i;
            request.into(other);
            // Checks only the rounding parameters, without waiting for a result.
            assertArrayEquals(radii[i], ((SimpleDraweeView) other.getView()).getHierarchy().getRoundingParams().getCornersRadii(), 0);
        }
    }

    // long image: written to the cache dir, shown by the subsampling view at the view's width
    @Test
    public void frescoEngineShowsLongImageThroughSubsamplingView() {
        // The isLong attribute makes the inner view a SubsamplingScaleImageView, which the cast
        // below relies on.
        SimpleImageView image = new SimpleImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.isLong, "true").build());
        activity.setContentView(image);
        // Despite resize(320, 1000), the view later reports the full source height of 2000.
        ImageRequest request = ImageLoader.getInstance().load(server.baseUrl() + "/img/640x2000.png").resize(320, 1000);
        request.longImage = true;
        request.listener = listener;
        request.into(image);
        // A long image is delivered as a File written to the cache directory, not as a Bitmap.
        File file = (File) await();
        assertEquals(activity.getCacheDir(), file.getParentFile());
        assertTrue(file.length() > 0);
        SubsamplingScaleImageView view = (SubsamplingScaleImageView) image.getView();
        // An off-screen canvas sized to the view. The poll draws into it each time, because
        // drawing drives the view's loading until isReady.
        Canvas frame = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(() -> { view.draw(frame); return view.isReady(); });
        view.draw(frame);
        assertEquals(2000, view.getSHeight());
        // The scale equals the view width divided by the 640-pixel source width, so the image
        // fills the width. Source y = 0 at the view's origin means it is shown from the top.
        assertEquals(view.getWidth() / 640f, view.getScale(), 0.001f);
        assertEquals(0, view.viewToSourceCoord(0, 0).y, 0.5f);
    }
}
