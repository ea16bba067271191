/*
 * Receives rendered header, table chunk and footer bitmaps; chunk indexes start at zero, footer
 * may be null.
 */
package com.qualaro.lqwbps.print.utils;

import android.graphics.Bitmap;

public interface DrwaTableListener {
    boolean DrawHeadersBitmap(int Width, int Height, Bitmap b);

    boolean DrawFooterBitmap(int Width, int Height, Bitmap b);

    boolean DrawTableBitmap(int PageIndex, int Width, int Height, Bitmap b);
}
