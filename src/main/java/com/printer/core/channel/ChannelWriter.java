/*
 * Subclass of ChannelBase that only forwards the config to its constructor.
 */
package com.printer.core.channel;

import com.printer.core.PrinterConfig;

public class ChannelWriter extends ChannelBase {
    public ChannelWriter(PrinterConfig config) {
        super(config);
    }
}
