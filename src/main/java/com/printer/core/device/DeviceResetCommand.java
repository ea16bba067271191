/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceResetCommand extends DeviceCommandBase {
    public DeviceResetCommand(PrinterConfig config) {
        super(config);
    }
}
