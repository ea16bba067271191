/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceStatusCommand extends DeviceCommandBase {

    public DeviceStatusCommand(PrinterConfig config) {
        super(config);
    }
}
