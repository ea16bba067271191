/*
 * Stand-in for the Qirui label-printer SDK (not served by any registry): a page of CPCL-style
 * commands written to the printer's SPP socket.
 */
package g.a;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;

import spp.SppLink;

public class b_2 {
    private final SppLink link = new SppLink();

    public boolean a(String deviceName, String address) {
        return BluetoothAdapter.getDefaultAdapter() != null && link.open(address);
    }

    public boolean b() {
        return link.isOpen();
    }

    public void a() {
        link.close();
    }

    public void b(int width, int height) {
        link.write("! 0 200 200 " + height + " 1\r\nPAGE-WIDTH " + width + "\r\n");
    }

    public void a(int x, int y, String text, int size, int rotate, int bold, boolean underline, boolean reverse) {
        link.write("SETBOLD " + bold + "\r\n" + (underline ? "UNDERLINE ON\r\n" : "")
                + (rotate == 3 ? "T270" : "T") + " 55 " + size + " " + x + " " + y + " " + text + "\r\n"
                + (underline ? "UNDERLINE OFF\r\n" : ""));
    }

    public void a(int width, int x0, int y0, int x1, int y1, boolean solid) {
        link.write((solid ? "LINE " : "DASHLINE ") + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    public void a(int width, int x0, int y0, int x1, int y1) {
        link.write("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    public void a(int x, int y, String data, int rotate, int version, int unit) {
        link.write((rotate == 3 ? "VBARCODE" : "BARCODE") + " QR " + x + " " + y + " M " + version + " U " + unit
                + "\r\nMA," + data + "\r\nENDQR\r\n");
    }

    public void a(int x, int y, String data, int type, int rotate, int lineWidth, int height) {
        link.write((rotate == 3 ? "VBARCODE " : "BARCODE ") + (type == 1 ? "128" : "39") + " " + lineWidth + " 1 "
                + height + " " + x + " " + y + " " + data + "\r\n");
    }

    public void a(int x, int y, int width, int height, Bitmap bitmap) {
        link.graphic(x, y, Bitmap.createScaledBitmap(bitmap, width, height, false));
    }

    public void a(int horizontal, int skip) {
        link.write("PRINT\r\n");
    }

    public void a(int markMm) {
        link.write("FEED " + markMm * 8 + "\r\n");
    }

    public void c() {
        link.write("FORM\r\n");
    }
}
