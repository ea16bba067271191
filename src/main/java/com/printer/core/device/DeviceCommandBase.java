/*
 * Base for device commands: at construction it copies the model and connection references out of a
 * PrinterConfig, so later reassignments in the config are not seen here. Subclasses also get a
 * nine-byte scratch buffer.
 */
package com.printer.core.device;

import com.printer.io.Connection;
import com.printer.core.PrinterConfig;
import com.printer.core.PrinterModels.PrinterModel;

public class DeviceCommandBase {
    protected byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    protected PrinterModel model;
    protected Connection connection;
    protected PrinterConfig config;

    public DeviceCommandBase(PrinterConfig config) {
        this.config = config;
        model = this.config.model;
        connection = this.config.connection;
    }
}
