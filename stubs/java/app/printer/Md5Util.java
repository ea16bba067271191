/*
 * Stand-in for HPRT's authentication digest: it needs the vendor's secret for each model, which is
 * not here, so it always refuses (null), and PrinterChecker then rejects the printer.
 */
package app.printer;

public class Md5Util {
    public static byte[] digest(byte[] challenge, int keyIndex) {
        return null;
    }
}
