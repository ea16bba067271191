/*
 * Holds the per-model print limits and the shared Connection that every controller reads. The
 * constructor stores the connection, marks the config enabled and calls setModel, which fills
 * printWidth, maxRows and maxBytes from a switch on the model.
 */
package com.printer.core;

import com.printer.core.PrinterModels.PrinterModel;
import com.printer.io.Connection;

public class PrinterConfig {
    public PrinterModel model;
    public boolean jlpFlag;
    public boolean expFlag;
    public int printWidth;
    public int maxRows;
    public int maxBytes;
    public Connection connection;
    public boolean enabled;

    public void setModel(PrinterModel model) {
        this.model = model;
        // ULT1131_IC reaches default, leaving width, rows and bytes unchanged, which is 0 on a new
        // config.
        switch (model) {
            case VMP02:
                printWidth = 384;
                maxRows = 100;
                maxBytes = 1144;
                break;
            case VMP02_P:
                printWidth = 384;
                maxRows = 200;
                maxBytes = 4096;
                break;
            case ULT113x:
                printWidth = 576;
                maxRows = 120;
                maxBytes = 1016;
                break;
            case JLP351:
            case JLP351_IC:
                // Both JLP351 variants share one set of limits and set jlpFlag.
                printWidth = 576;
                maxRows = 250;
                maxBytes = 4096;
                jlpFlag = true;
                break;
            case EXP341:
                printWidth = 576;
                maxRows = 250;
                maxBytes = 4096;
                expFlag = true;
                break;
            default:
                break;
        }
    }

    public PrinterConfig(PrinterModel model, Connection connection) {
        this.connection = connection;
        enabled = true;
        setModel(model);
    }
}
