/*
 * Turns a bitmap into one raster-image command: an eight-byte header followed by one bit per
 * pixel, with each row padded to whole bytes.
 */
package com.qualaro.lqwbps.print.sunmi;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 商米打印机的 ESC/POS 指令
 */
public class ESCUtil {
    /**
     * 位图转光栅位图指令 GS v 0：每行按字节补齐，最高位在左，深色点为 1
     */
    public static byte[] BitmapToByte(Bitmap bitmap) {
        // Rows round up to whole bytes, e.g. a 10-pixel-wide image needs (10+7)/8 = 2 bytes per
        // row.
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        byte[] data = new byte[8 + widthBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes and height in dots are each stored low byte first.
        data[4] = (byte) widthBytes;
        data[5] = (byte) (widthBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // Integer luminance with 0.299/0.587/0.114 weights; a pixel prints only when it is
                // mostly opaque (alpha over 127) and dark (gray under 128), so transparent areas
                // stay white.
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && gray < 128) {
                    // Pixel x sets bit 7-(x%8) of byte x/8 in its row, e.g. x=9 sets 0x40 in the
                    // row's second byte.
                    data[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
