/*
 * Decodes an image file at reduced size. A bounds-only pass reads its dimensions, a sample ratio
 * is computed from a pixel budget and rounded up to a power of two, and a second pass decodes with
 * that inSampleSize in RGB_565.
 */
package com.norvilia.social.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapSampler {

    // rounds up to a power of two, capped at 8
    private static int powerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Example: a ratio of 3 becomes 4 and 5 becomes 8; any ratio above 8 is clamped to 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = 8;
        }

        return roundedSize;
    }

    public static Bitmap decodeSampledBitmap(String path, BitmapFactory.Options options, int maxSize) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            if (options == null) {
                options = new BitmapFactory.Options();
            }
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            if (maxSize <= 0) {
                // Without maxSize, a 4000×3000 file gives ceil(sqrt(12000000 / 2073600)) = 3. That
                // rounds to 4, is capped at 2, and decodes at 2000×1500.
                options.inSampleSize = Math.min(powerOfTwoSampleSize(options, -1, 2073600), 2);
            } else {
                // With maxSize 1000 the same file gives ceil(sqrt(12)) = 4, so it decodes at
                // 1000×750.
                options.inSampleSize = powerOfTwoSampleSize(options, -1, maxSize * maxSize);
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The caller's options object is changed in place; an OutOfMemoryError or an
            // undecodable file leaves null.
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound;
        // A value of -1 switches that bound off; every call in this class passes -1 for
        // minSideLength, so the result is lowerBound whenever a pixel budget is given.
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }

        int upperBound;
        if (minSideLength == -1) {
            upperBound = 32;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
