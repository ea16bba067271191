/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceRasterCommand extends DeviceCommandBase {
    public DeviceRasterCommand(PrinterConfig config) {
        super(config);
    }
}
