/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceSleepCommand extends DeviceCommandBase {
    public DeviceSleepCommand(PrinterConfig config) {
        super(config);
    }
}
