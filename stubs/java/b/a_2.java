/*
 * Stand-in for HPRT's printer helper under the second name that PrinterUtilsNew calls it by: the
 * same class as app.printer.f_2.
 */
package b;

import app.printer.f_2;

public class a_2 extends f_2 {
    private a_2() {
        super(null, null);
    }
}
