/*
 * Loads images from a URL into an ImageView through Glide, with each helper building one request
 * that carries placeholder and error drawables where they are given. Rounded corners come from
 * RoundTransform, applied after a center crop. Circles come from a custom target that wraps the
 * decoded bitmap in a circular RoundedBitmapDrawable. Each call starts its own request bound to
 * the given context.
 */
package com.telreza.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide图片加载
 */
public class GlideUtils {

    public static void display(Context context, ImageView imageView, String url, int loadingRes, int errorRes) {
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).into(imageView);
    }

    /**
     * 圆角图片，radius为圆角像素
     */
    public static void displayRound(Context context, ImageView imageView, String url, int loadingRes, int errorRes, int radius) {
        // Center crop runs first, so the corners are rounded on a bitmap already cut to the
        // target's proportions.
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes)
                .transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * 圆形图片，注意参数顺序：先失败图后加载图
     */
    public static void displayCircle(final Context context, ImageView imageView, String url, int errorRes, int loadingRes) {
        // asBitmap makes the target receive a Bitmap, which setResource needs to build the rounded
        // drawable.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(loadingRes).error(errorRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular uses half the shorter side as the corner radius, so a
                        // non-square bitmap still shows as a circle.
                        drawable.setCircular(true);
                        view.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 按width*width大小加载
     */
    public static void display(Context context, String url, ImageView imageView, int width) {
        // Requests a square decode size no matter how big the ImageView is: width 200 asks for 200
        // × 200.
        Glide.with(context).load(url).override(width, width).into(imageView);
    }

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角变换
     */
    private static class RoundTransform extends BitmapTransformation {
        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's size and ignores outWidth and outHeight. A pooled
            // ARGB_8888 bitmap of that size is reused, and a new one is allocated only when the
            // pool has none.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader maps source pixels one to one onto the rounded rectangle, so the
            // image fills it and nothing is drawn outside the corners.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            RectF rect = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
            new Canvas(result).drawRoundRect(rect, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Including the radius in the id keeps cached results for different radii apart:
            // radius 8 and radius 16 give different ids.
            return getClass().getName() + radius;
        }
    }
}
