package com.android.library.tools.ImageLoader.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.squareup.picasso.Transformation;

/**
 * 带边框圆形转换器
 */
public class CircleBorderTransformation implements Transformation {

    private int     strokeColor;//边框颜色
    private int     strokeWidth;//边框宽度

    public CircleBorderTransformation(int strokeColor, int strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Crops the centre square of the source; a 300x200 bitmap gives size 200 with x = 50, y =
        // 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        if (squared != source) {
            source.recycle();
        }
        // The config is read from the square, which is never recycled here; a null config falls
        // back to ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(size, size, squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint    paint  = new Paint();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));                     // 设置抗锯齿
        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = size / 2.0f;
        //是否需要边框
        if(strokeColor!=0){
            Paint strokePaint = new Paint();
            strokePaint.setColor(strokeColor);
            canvas.drawCircle(r, r, r, strokePaint);
            // Drawing the full circle in the stroke colour and then the image circle strokeWidth
            // pixels smaller leaves a ring of that width as the border.
            canvas.drawCircle(r, r, r - strokeWidth, paint);
        }else{
            canvas.drawCircle(r, r, r, paint);
        }
        // The square is recycled only after drawing, because the shader reads its pixels during
        // drawCircle.
        squared.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        //是否需要边框
        if(strokeColor!=0){
            // The key differs with and without a border, and with its colour and width, so cached
            // results of different shapes are kept apart.
            return "strokeColorCircle" + strokeColor + "_" + strokeWidth;
        }else{
            return "circle";
        }

    }
}
