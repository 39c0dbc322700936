/*
 * Wraps an image to share, held as a Bitmap and, for the URL constructor, a remote URL as well.
 * Each constructor fills the bitmap from a resource, a bitmap, a drawable or a URL. The URL form
 * starts an asynchronous load and stores the bitmap when its callback runs, so toBitmap may return
 * null until then. Sharing code reads getImageUrl, toBitmap or toBytes, and toBytes encodes
 * whatever bitmap is current at call time.
 */
package com.norvilia.social.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.norvilia.social.image.BitmapLoader;
import com.norvilia.social.image.BitmapSampler;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 图片
 */
public class SSImage implements Serializable {
    private Bitmap bitmap = null;
    private String imageUrl = null;

    public SSImage(Context context, int resId) {
        // The resource drawable is rasterized here, and imageUrl stays null, so consumers fall
        // back to the bitmap.
        bitmap = drawableToBitmap(context.getResources().getDrawable(resId));
        imageUrl = null;
    }

    public SSImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public SSImage(Drawable drawable) {
        bitmap = drawableToBitmap(drawable);
    }

    public SSImage(String imageUrl) {
        this.imageUrl = imageUrl;
        BitmapLoader.loadBitmapAsync(imageUrl, new BitmapLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bmp) {
                bitmap = bmp;
            }
        });
    }

    /**
     * Rasterizes a drawable at its intrinsic size; returns null for a null drawable or for one
     * whose intrinsic width or height is not positive, such as a drawable reporting -1.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            if((width <= 0) || (height <= 0)) {
                return bitmap;
            }

            // Non-opaque drawables get ARGB_8888 so transparency survives; opaque ones use RGB_565
            // at 2 bytes per pixel instead of 4.
            Bitmap.Config config = ((drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565) ;
            bitmap = Bitmap.createBitmap(width, height, config);

            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap, or draw would paint the drawable at whatever bounds it
            // last had.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

        }

        return bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setPath(String path) {
        // Replaces the current bitmap with a sampled decode of the file; imageUrl is left
        // unchanged.
        bitmap = BitmapSampler.decodeSampledBitmap(path, new BitmapFactory.Options(), 32);
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    public byte[] toBytes() {
        byte[] bytes = null;

        // Returns null when there is no bitmap; otherwise JPEG at quality 95, so any alpha channel
        // is dropped.
        if (toBitmap() != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            toBitmap().compress(Bitmap.CompressFormat.JPEG, 95, output);

            bytes = output.toByteArray();
        }

        return bytes;
    }

}
