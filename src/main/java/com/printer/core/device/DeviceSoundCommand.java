/*
 * Extends DeviceCommandBase, adding only a constructor that forwards the config.
 */
package com.printer.core.device;

import com.printer.core.PrinterConfig;

public class DeviceSoundCommand extends DeviceCommandBase {
    public DeviceSoundCommand(PrinterConfig config) {
        super(config);
    }
}
