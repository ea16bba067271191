/*
 * Decodes an image file scaled down by a power-of-two sample size, chosen from a first pass that
 * reads only the bounds.
 */
package com.qualaro.lqwbps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    /**
     * 按 800 像素边长缩小解码
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // E.g. a 3000×2000 image tries 3000, 1500, then 750, so sample ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
