/*
 * Builds one PrinterConfig around a single Connection and passes it to a PrintController, a
 * DeviceController and a ChannelSet, so all of them write through that one link. connect and
 * disconnect track the link with the connected flag. readStatus sends a status query through the
 * print controller and sets five public flags from bits of statusBytes[0].
 */
package com.printer.core;

import com.printer.core.PrinterModels.PrinterModel;
import com.printer.io.Connection;
import com.printer.core.channel.ChannelSet;
import com.printer.core.device.DeviceController;
import com.printer.core.print.PrintController;

public class Printer {

    public boolean coverOpen;
    public boolean paperOut;
    public boolean overHeat;
    public boolean noPaper;
    public boolean cutterError;
    private byte[] reserveBuffer = new byte[]{0, 0};
    public boolean connected = false;
    private byte[] statusBytes = new byte[]{0, 0};
    private Connection connection = new Connection();
    private PrinterConfig config;
    public PrintController printController;
    public DeviceController deviceCommands;
    public ChannelSet channels;

    public Printer(PrinterModel model) {
        // The config must exist before the controllers, since each reads the model and connection
        // from it when built.
        config = new PrinterConfig(model, connection);
        printController = new PrintController(config);
        deviceCommands = new DeviceController(config);
        channels = new ChannelSet(config);
    }

    public void resetStatusFlags() {
        coverOpen = false;
        paperOut = false;
        overHeat = false;
        noPaper = false;
        cutterError = false;
    }

    public boolean connect(String address) {
        boolean success = true;
        // When already connected, the address is ignored and true is returned.
        if (!connected) {
            if (address == null) {
                success = false;
            } else if (!connection.connect(address, 3000)) {
                success = false;
            } else {
                connected = true;
            }
        }

        return success;
    }

    public boolean disconnect() {
        boolean disconnect = false;
        if (connected) {
            // The flag is cleared before the call, so a failed disconnect still leaves connected
            // false; when not connected, false is returned.
            connected = false;
            disconnect = connection.disconnect();

        }
        return disconnect;
    }

    // Queries the printer status and maps the bits of the first status byte to the flags.
    public boolean readStatus(int timeout) {
        boolean readStatus = false;
        // Clearing first means a failed query leaves every flag false.
        resetStatusFlags();
        if (printController.printData(statusBytes, timeout)) {

            // Example: status byte 5 (binary 101) sets coverOpen and overHeat only.
            if ((statusBytes[0] & 1) != 0) {
                coverOpen = true;
            }
            if ((statusBytes[0] & 4) != 0) {
                overHeat = true;
            }
            if ((statusBytes[0] & 16) != 0) {
                cutterError = true;
            }
            if ((statusBytes[0] & 2) != 0) {
                paperOut = true;
            }
            if ((statusBytes[0] & 8) != 0) {
                noPaper = true;
            }
            readStatus = true;
        }
        return readStatus;
    }
}
