/*
 * Stand-in for the Fujitsu LPK130 printer SDK (not served by any registry): connects over SPP,
 * reports its state to the caller's Handler (what 1, arg1 2 connecting, 3 connected, 0 none), and
 * prints a page as a raster: ESC "*" width-bytes height, the rows, then FF to feed (to the next
 * label with auto-cut 1).
 */
package com.a.a;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;

import spp.SppLink;

public class b_2 {
    private final SppLink link = new SppLink();
    private final Handler handler;
    private Bitmap page;

    public b_2(Context context, Handler handler) {
        this.handler = handler;
    }

    public boolean a() {
        return link.isOpen();
    }

    public void a(BluetoothDevice device) {
        state(2);
        state(link.open(device) ? 3 : 0);
    }

    public void b() {
        link.close();
        state(0);
    }

    public void a(int width, int height) {
        page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
    }

    public void a(int x, int y, Bitmap bitmap) {
        new Canvas(page).drawBitmap(bitmap, x, y, null);
    }

    public void b(int rotate, int autoCut) {
        int widthBytes = (page.getWidth() + 7) / 8;
        link.write(new byte[]{0x1B, 0x2A, (byte) widthBytes, (byte) (widthBytes >> 8),
                (byte) page.getHeight(), (byte) (page.getHeight() >> 8)});
        link.write(SppLink.raster(page));
        link.write(new byte[]{(byte) (autoCut == 1 ? 0x0C : 0x0A)});
    }

    private void state(int state) {
        if (handler != null) {
            handler.obtainMessage(1, state, -1).sendToTarget();
        }
    }
}
