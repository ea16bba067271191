/*
 * Groups one writer, reader, sender, settings and encoder channel, each built from the same
 * PrinterConfig, so all of them share its connection and copy its model and flags at construction.
 */
package com.printer.core.channel;

import com.printer.core.PrinterConfig;

public class ChannelSet {
    private byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    private PrinterConfig config;
    public ChannelWriter writer;
    public ChannelReader reader;
    public ChannelSender sender;
    public ChannelSettings settings;
    public ChannelEncoder encoder;

    public ChannelSet(PrinterConfig config) {
        this.config = config;
        writer = new ChannelWriter(this.config);
        reader = new ChannelReader(this.config);
        sender = new ChannelSender(this.config);
        settings = new ChannelSettings(this.config);
        encoder = new ChannelEncoder(this.config);
    }
}
