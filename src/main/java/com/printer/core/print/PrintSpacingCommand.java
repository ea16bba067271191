/*
 * Subclass of PrintCommandBase that only forwards the config to its constructor.
 */
package com.printer.core.print;

import com.printer.core.PrinterConfig;

public class PrintSpacingCommand extends PrintCommandBase {
    public PrintSpacingCommand(PrinterConfig config) {
        super(config);
    }
}
