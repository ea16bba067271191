/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceDensityCommand extends DeviceCommandBase {
    public DeviceDensityCommand(PrinterConfig config) {
        super(config);
    }
}
