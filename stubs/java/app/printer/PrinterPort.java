/*
 * Stand-in for HPRT's printer SDK (not served by any registry): the one port that the HPRT
 * helper and its authentication share, an SPP socket to the printer. The model names pick the
 * authentication key of each model.
 */
package app.printer;

import spp.SppLink;

public class PrinterPort {
    public static final String MODEL_NAME_KEY_29 = "HM-A300";
    public static final String MODEL_NAME_KEY_30 = "HM-E200";
    public static final String MODEL_NAME_KEY_31 = "HM-T300";
    public static final String MODEL_NAME_KEY_33 = "HM-Z3";
    public static final String MODEL_NAME_KEY_34 = "HM-A400";
    public static final String MODEL_NAME_KEY_35 = "HM-E300";
    public static final String MODEL_NAME_KEY_38 = "HM-T260";
    public static final String ECHO_MODEL_NAME_FIRST = "BMAU-32";
    public static final String ECHO_MODEL_NAME_SECOND = "BMAU-52";
    public static final String ECHO_MODEL_NAME_THIRD = "BMAU-82";

    static final SppLink link = new SppLink();

    public static int write(byte[] data) {
        return link.write(data);
    }

    public static byte[] read(int timeout) {
        return link.read(timeout);
    }
}
