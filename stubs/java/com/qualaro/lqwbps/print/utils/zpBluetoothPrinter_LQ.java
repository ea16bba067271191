/*
 * Stand-in for the Zicox label-printer SDK class that the app carries under this name (the SDK is
 * not served by any registry): a page of CPCL-style commands written to the printer's SPP socket.
 */
package com.qualaro.lqwbps.print.utils;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import spp.SppLink;

public class zpBluetoothPrinter_LQ {
    private final SppLink link = new SppLink();
    private int pageWidth;

    public boolean SPPOpen(BluetoothDevice device) {
        return link.open(device);
    }

    public void disconnect() {
        link.close();
    }

    public void pageSetup(int width, int height) {
        pageWidth = width;
        link.write("! 0 200 200 " + height + " 1\r\nPAGE-WIDTH " + width + "\r\n");
    }

    public void drawText(int x, int y, String text, int size, int rotate, int bold, boolean underline, boolean reverse) {
        link.write("SETBOLD " + bold + "\r\n" + (underline ? "UNDERLINE ON\r\n" : "")
                + (rotate == 3 ? "T270" : "T") + " 55 " + size + " " + x + " " + y + " " + text + "\r\n"
                + (underline ? "UNDERLINE OFF\r\n" : ""));
        if (reverse) {
            link.write("INVERSE-LINE " + x + " " + y + " " + pageWidth + " " + y + " " + size * 8 + "\r\n");
        }
    }

    public void drawLine(int width, int x0, int y0, int x1, int y1, boolean solid) {
        link.write((solid ? "LINE " : "DASHLINE ") + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    public void drawBox(int width, int x0, int y0, int x1, int y1) {
        link.write("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    public void drawQrCode(int x, int y, String data, int rotate, int unit, int level) {
        link.write((rotate == 3 ? "VBARCODE" : "BARCODE") + " QR " + x + " " + y + " M 2 U " + unit
                + "\r\nMA," + data + "\r\nENDQR\r\n");
    }

    public void drawBarCode(int x, int y, String data, int type, boolean rotate, int lineWidth, int height) {
        link.write((rotate ? "VBARCODE " : "BARCODE ") + (type == 1 ? "128" : "39") + " " + lineWidth + " 1 "
                + height + " " + x + " " + y + " " + data + "\r\n");
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        link.graphic(x, y, Bitmap.createScaledBitmap(bitmap, width, height, false));
    }

    public void print(int horizontal, int skip) {
        link.write((skip == 1 ? "FORM\r\n" : "") + "PRINT\r\n");
    }
}
