/*
 * Picasso transformation that clips a bitmap to a rounded rectangle, with cornerType choosing
 * which corners stay round. It paints an opaque rounded-rect mask and squares off the unwanted
 * corners with the helper rects. It then draws the source through the mask with SRC_IN, and key()
 * gives each corner type and radius its own cache key.
 */
package com.android.library.tools.ImageLoader.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * 圆角转换器
 */
public class RoundCornerTransformation implements Transformation {

    private int radius;
    private int cornerType;

    public RoundCornerTransformation(int radius, int cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * Each helper fills a radius-by-radius square at one corner, turning that rounded corner back
     * into a right angle in the mask.
     */
    private void drawTopLeft(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(0, 0, radius, radius), paint);
    }

    private void drawTopRight(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(width - radius, 0, width, radius), paint);
    }

    private void drawBottomLeft(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(0, height - radius, radius, height), paint);
    }

    private void drawBottomRight(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(width - radius, height - radius, width, height), paint);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        try {

            int width  = source.getWidth();
            int height = source.getHeight();

            // ARGB_8888 is needed so the pixels outside the mask can stay transparent.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int   color = 0xff000000;
            final Paint paint = new Paint();

            canvas.drawARGB(0, 0, 0, 0);
            paint.setAntiAlias(true);
            paint.setColor(color);
            // The mask is solid black; only its alpha matters for the later SRC_IN draw.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

            //用直角覆盖不需要圆角的两个角：1001 顶部圆角，1002 底部圆角，1003 左侧圆角，1004 右侧圆角
            switch (cornerType) {
                // Example: a 200x100 source with radius 20 and type 1001 gets squares
                // (0,80)-(20,100) and (180,80)-(200,100), leaving only the top corners round.
                // 1000, or any other value, matches no case, so all four corners stay round.
                case 1001:
                    drawBottomLeft(canvas, paint, radius, width, height);
                    drawBottomRight(canvas, paint, radius, width, height);
                    break;
                case 1002:
                    drawTopLeft(canvas, paint, radius, width, height);
                    drawTopRight(canvas, paint, radius, width, height);
                    break;
                case 1003:
                    drawBottomRight(canvas, paint, radius, width, height);
                    drawTopRight(canvas, paint, radius, width, height);
                    break;
                case 1004:
                    drawTopLeft(canvas, paint, radius, width, height);
                    drawBottomLeft(canvas, paint, radius, width, height);
                    break;
            }

            // SRC_IN keeps source pixels only where the mask is already opaque, so the cut-away
            // corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect rect = new Rect(0, 0, width, height);

            canvas.drawBitmap(source, rect, rect, paint);

            // The source is recycled only after a successful draw, and the output is a new bitmap.
            source.recycle();

            return output;
        } catch (Exception e) {
            // On failure the source is returned as it is, unrounded and not recycled.
            e.printStackTrace();
            return source;
        }
    }

    @Override
    public String key() {
        // Each corner type and radius yields its own key so cached bitmaps with different rounding
        // stay apart.
        switch (cornerType) {
            case 1000:
                return "allRoundCircle" + radius;
            case 1001:
                return "topRoundCircle" + radius;
            case 1002:
                return "bottomRoundCircle" + radius;
            case 1003:
                return "leftRoundCircle" + radius;
            case 1004:
                return "rightRoundCircle" + radius;
            default:
                return "roundCircle" + radius;
        }
    }
}
