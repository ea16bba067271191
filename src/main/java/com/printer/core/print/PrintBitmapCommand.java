/*
 * Prints an Android Bitmap. printBitmap checks that it fits the print width from x, converts it to
 * a 1-bit raster at threshold 128 and hands it to printRaster at scale 1. printRaster checks size
 * and scale, sizes sections to the model's limits, and for each section writes a position, an
 * 8-byte header and that slice of data, with line spacing set to 0 before and 8 after.
 */
package com.printer.core.print;

import android.graphics.Bitmap;
import android.util.Log;
import com.printer.core.PrinterConfig;
import com.printer.core.bitmap.BitmapConverter;

public class PrintBitmapCommand extends PrintCommandBase {
    public PrintBitmapCommand(PrinterConfig config) {
        super(config);
    }

    public boolean printBitmap(int x, Bitmap bitmap, int delay, int rows) {
        boolean printed = false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x + width > config.printWidth) {
            Log.e("JQ", "x+图像宽度" + width + "大于打印区域" + config.printWidth);
        } else {
            BitmapConverter converter = new BitmapConverter();
            byte[] data = converter.toBytes(bitmap, 128);
            if (data != null) {
                printed = printRaster(x, width, height, 1, 1, data, delay, rows);
            }
        }
        return printed;
    }

    // Sends the raster data in sections limited by the printer's buffer size and row count.
    private boolean printRaster(int x, int width, int height, int horizontalScale, int verticalScale, byte[] data, int delay, int rowsPerSection) {
        boolean success;
        if (width > config.printWidth) {
            success = false;
        } else if (horizontalScale <= 2 && verticalScale <= 2 && horizontalScale >= 0 && verticalScale >= 0) {
            int bytesPerRow = (width - 1) / 8 + 1;
            if (bytesPerRow * height != data.length) {
                Log.e("JQ", "data size error");
                success = false;
            } else {
                if (rowsPerSection < 8) {
                    // Fewer than 8 rows per section is raised to 8 before the byte limit is
                    // applied.
                    rowsPerSection = 8;
                }
                if (bytesPerRow * rowsPerSection > config.maxBytes) {
                    // Example: width 384 gives 48 bytes per row, and 100 rows would need 4800
                    // bytes, above the VMP02 limit of 1144, so sections drop to 1144/48 = 23 rows.
                    // The row cap is checked only here.
                    rowsPerSection = config.maxBytes / bytesPerRow;
                    if (rowsPerSection > config.maxRows) {
                        rowsPerSection = config.maxRows;
                    }
                }
                setLineSpacing(0);
                int currentRow = 0;
                int remainingHeight = height;
                while (remainingHeight > 0) {
                    if (remainingHeight <= rowsPerSection) {
                        // The last section shrinks to what is left: height 50 with 23-row sections
                        // sends 23, 23 and 4 rows.
                        rowsPerSection = remainingHeight;
                    }
                    setPosition(x, 0);
                    buffer[0] = 27;
                    buffer[1] = 43;
                    // Width and row count go out low byte first; the width is in pixels, not
                    // bytes.
                    buffer[2] = (byte) width;
                    buffer[3] = (byte) (width >> 8);
                    buffer[4] = (byte) rowsPerSection;
                    buffer[5] = (byte) (rowsPerSection >> 8);
                    buffer[6] = (byte) horizontalScale;
                    buffer[7] = (byte) verticalScale;
                    connection.write(buffer, 0, 8);
                    connection.write(data, currentRow * bytesPerRow, bytesPerRow * rowsPerSection);
                    currentRow += rowsPerSection;
                    remainingHeight -= rowsPerSection;
                    if (delay > 0) {
                        try {
                            // Sleeps after every section, the last included; an interrupt is
                            // logged and printing continues.
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The return value comes from this final spacing write alone.
                success = setLineSpacing(8);
            }
        } else {
            Log.e("JQ", "图像放大错误");
            success = false;
        }
        return success;
    }
}
