/*
 * Checks that BitmapConverter.toBytes turns pixels darker than the threshold into set bits,
 * packing each row into whole bytes with the leftmost pixel in the lowest bit.
 */
package com.printer.core.bitmap;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapConverterTest {

    @Test
    public void darkPixelsBecomeSetBitsLeastSignificantFirst() {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 0, Color.BLACK);
        bitmap.setPixel(3, 1, Color.rgb(100, 100, 100));
        bitmap.setPixel(4, 1, Color.rgb(200, 200, 200));

        byte[] bytes = new BitmapConverter().toBytes(bitmap, 128);

        // Rows of 10 pixels take 2 bytes each. Row 0 sets bit 0 of its first byte for pixel 0 and
        // bit 1 of its second byte for pixel 9. In row 1, grey 100 is below 128 and sets bit 3,
        // while grey 200 stays clear.
        assertArrayEquals(new byte[]{0x01, 0x02, 0x08, 0x00}, bytes);
    }
}
