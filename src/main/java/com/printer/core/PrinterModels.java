/*
 * Lists the printer models that PrinterConfig.setModel maps to print limits.
 */
package com.printer.core;

public class PrinterModels {
    public enum PrinterModel {
        VMP02,
        VMP02_P,
        JLP351,
        JLP351_IC,
        ULT113x,
        ULT1131_IC,
        EXP341
    }

}
