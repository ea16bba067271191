/*
 * Holds five print command objects built from the shared config. It also sends three short
 * commands itself through one 3-byte buffer: a reset, a status query and ESC d with a count.
 * resetWhenReady resets only when the connection reports it is ready, and printData clears the
 * connection before querying.
 */
package com.printer.core.print;

import com.printer.io.Connection;
import com.printer.core.PrinterConfig;

public class PrintController {
    private byte[] commandBuffer = new byte[]{0, 0, 0};
    private PrinterConfig config;
    private Connection connection;
    public PrintPositionCommand position;
    public PrintFeedCommand feed;
    public PrintBitmapCommand bitmap;
    public PrintSpacingCommand spacing;
    public PrintBufferCommand bufferCommand;

    public PrintController(PrinterConfig config) {
        this.config = config;
        connection = this.config.connection;
        feed = new PrintFeedCommand(this.config);
        bitmap = new PrintBitmapCommand(this.config);
        spacing = new PrintSpacingCommand(this.config);
        position = new PrintPositionCommand(this.config);
        bufferCommand = new PrintBufferCommand(this.config);
    }

    // ESC @
    public boolean reset() {
        commandBuffer[0] = 27;
        commandBuffer[1] = 64;
        return connection.write(commandBuffer, 0, 2);
    }

    public boolean resetWhenReady() {
        boolean resetWhenReady = false;
        if (!connection.isReady()) {
            // When the connection is not ready, nothing is written and false is returned.
            return resetWhenReady;
        } else {
            try {
                // Waits 50 ms before the reset; an interrupt is ignored and the reset still goes
                // out.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
            return reset();
        }
    }

    // Sends DLE EOT 5 and then hands the two-byte buffer to the connection with the timeout.
    public boolean printData(byte[] data, int timeout) {
        connection.clear();
        commandBuffer[0] = 16;
        commandBuffer[1] = 4;
        commandBuffer[2] = 5;
        // writeBuffer runs only if the command write succeeded.
        return connection.write(commandBuffer, 0, 3) && connection.writeBuffer(data, 2, timeout);
    }
    public boolean feedLines(int i) {
        commandBuffer[0] = 27;
        commandBuffer[1] = 100;
        // The count is cast to a byte, so values above 255 wrap.
        commandBuffer[2] = (byte)i;
        return connection.write(commandBuffer, 0, 3);
    }
}
