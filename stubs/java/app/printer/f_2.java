/*
 * Stand-in for HPRT's printer helper (not served by any registry): opens PrinterPort to the
 * printer, authenticates it with PrinterChecker, and writes CPCL for pages, text, lines, boxes,
 * codes and graphics. Returns 0 for done and a negative number for failure.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;

public class f_2 {
    public static final String e = "TEXT";
    public static final String i = "TEXT270";
    public static final String o = "BARCODE";
    public static final String p = "VBARCODE";
    public static final String K = "128";
    private static String printerName;

    public f_2(Context context, String name) {
        printerName = name;
    }

    public static int c(String address) {
        if (!PrinterPort.link.open(address)) {
            return -1;
        }
        if (!new PrinterChecker().checkPrinter(printerName)) {
            PrinterPort.link.close();
            return -2;
        }
        return 0;
    }

    public static boolean d() {
        return PrinterPort.link.isOpen();
    }

    public static void e() {
        PrinterPort.link.close();
    }

    /** Status: 2 paper out, 6 cover open, 0 ready, -1 no answer. */
    public static int c() {
        PrinterPort.write(new byte[]{0x1B, 0x68});
        byte[] reply = PrinterPort.read(1000);
        return reply.length == 0 ? -1 : reply[0];
    }

    public static int a(String offset, String hRes, String vRes, String height, String qty) {
        return line("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
    }

    public static int a(String x, String y, Bitmap bitmap, int type) {
        return PrinterPort.link.graphic(Integer.parseInt(x), Integer.parseInt(y), bitmap) > 0 ? 0 : -1;
    }

    public static int a(int x, int y, Bitmap bitmap, boolean compressed) {
        return PrinterPort.link.graphic(x, y, bitmap) > 0 ? 0 : -1;
    }

    public static int a() {
        return line("PRINT");
    }

    public static int b() {
        return line("FORM");
    }

    public static int a(String dots) {
        return line("FEED " + dots);
    }

    public static int a(String width, String height) {
        return line("SETMAG " + width + " " + height);
    }

    public static int b(String bold) {
        return line("SETBOLD " + bold);
    }

    public static int a(String command, String font, String size, String x, String y, String text) {
        return line(command + " " + font + " " + size + " " + x + " " + y + " " + text);
    }

    public static int c(String x0, String y0, String x1, String y1, String width) {
        return line("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int b(String x0, String y0, String x1, String y1, String width) {
        return line("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    public static int b(String command, String x, String y, String model, String unit, String data) {
        return line(command + " QR " + x + " " + y + " M " + model + " U " + unit + "\r\nMA," + data + "\r\nENDQR");
    }

    public static int a(String command, String type, String width, String ratio, String height, String x, String y,
                        boolean text, String font, String size, String offset, String data) {
        if (text) {
            line("BARCODE-TEXT " + font + " " + size + " " + offset);
        }
        int result = line(command + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
        if (text) {
            line("BARCODE-TEXT OFF");
        }
        return result;
    }

    private static int line(String command) {
        return PrinterPort.link.write(command + "\r\n") > 0 ? 0 : -1;
    }
}
