/*
 * Common base for the channel classes. It copies the model, connection and expFlag from the config
 * once at construction, so later changes to the config's model or expFlag do not reach it.
 */
package com.printer.core.channel;

import com.printer.io.Connection;
import com.printer.core.PrinterConfig;
import com.printer.core.PrinterModels.PrinterModel;

public class ChannelBase {
    protected byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    protected PrinterModel model;
    protected Connection connection;
    protected PrinterConfig config;
    protected boolean expMode;

    public ChannelBase(PrinterConfig config) {
        this.config = config;
        model = this.config.model;
        connection = this.config.connection;
        expMode = this.config.expFlag;
    }
}
