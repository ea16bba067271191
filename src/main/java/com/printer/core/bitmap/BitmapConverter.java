/*
 * Turns an Android Bitmap into a 1-bit raster. Each pixel is reduced to a weighted gray value and
 * marked dark when below the threshold, and toBytes packs eight pixels per byte, row by row.
 */
package com.printer.core.bitmap;

import android.graphics.Bitmap;

public class BitmapConverter {

    private int width = 0;
    private int height = 0;

    private boolean isDarkPixel(int color, int threshold) {
        int blue = color & 255;
        int green = (color & '\uff00') >> 8;
        int red = (color & 16711680) >> 16;
        // These are the common luma weights; pure red 0xFF0000 gives gray 76, which is dark under
        // threshold 128. Alpha is ignored.
        int gray = (int) (green * 0.587 + red * 0.299 + blue * 0.114);
        return gray < threshold;
    }

    // Packs the bitmap into 1-bit rows, least significant bit first; dark pixels are set.
    public byte[] toBytes(Bitmap bitmap, int threshold) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // Rounds up to whole bytes: width 10 gives 9/8+1 = 2 bytes per row, with the last six bits
        // staying 0.
        int scanlineSize = (width - 1) / 8 + 1;
        byte[] data = new byte[height * scanlineSize];
        int bytePos = 0;
        for (int y = 0; y < height; y++) {
            for (int col = 0; col < scanlineSize; col++) {
                for (int bit = 0; bit < 8; bit++) {
                    int pixelX = (col << 3) + bit;
                    if (pixelX < width) {
                        int pixelColor = bitmap.getPixel(pixelX, y);
                        if (isDarkPixel(pixelColor, threshold)) {
                            data[bytePos] = (byte) (data[bytePos] | 1 << bit);
                        }
                    }
                }
                bytePos++;
            }
        }
        return data;
    }
}
