/*
 * Lists font styles with bit values 0, 1, 2, 4 and 8, so ORed values stay distinct: Bold | Italic
 * gives 3.
 */
package com.qualaro.lqwbps.print.enums;

public enum FontStyle {
    Regular(0),


    Bold(1),



    Italic(2),


    Underline(4),


    Strikeout(8);

    public final int value;

    private FontStyle(int v) {
        value = v;
    }

    public int value() {
        return value;
    }
}
