/*
 * Subclass of ChannelBase that only forwards the config to its constructor.
 */
package com.printer.core.channel;

import com.printer.core.PrinterConfig;

public class ChannelSender extends ChannelBase {
    public ChannelSender(PrinterConfig config) {
        super(config);
    }
}
