/*
 * Base for the print commands. It copies the model and connection from the config and offers
 * setPosition and setLineSpacing. Both build their bytes in one 9-byte buffer that subclasses also
 * use, so writes on one instance must not run concurrently.
 */
package com.printer.core.print;

import com.printer.io.Connection;
import com.printer.core.PrinterConfig;
import com.printer.core.PrinterModels.PrinterModel;

public class PrintCommandBase {
    protected byte[] buffer = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    protected PrinterModel model;
    protected Connection connection;
    protected PrinterConfig config;

    public PrintCommandBase(PrinterConfig config) {
        this.config = config;
        model = this.config.model;
        connection = this.config.connection;
    }

    // ESC $ with x in the low 9 bits and y in the next 7 bits.
    public boolean setPosition(int x, int y) {
        boolean setPosition = true;
        // x must also fit in 9 bits, so on 576-dot models positions above 511 are refused.
        if (x >= 0 && x < config.printWidth && x <= 511) {
            if (y >= 0 && y < config.maxRows && y <= 127) {
                // Example: x 100 and y 2 give 2<<9 | 100 = 1124, sent as bytes 100 and 4.
                int pos = (y & 127) << 9 | x & 511;
                buffer[0] = 27;
                buffer[1] = 36;
                buffer[2] = (byte) pos;
                buffer[3] = (byte) (pos >> 8);
                connection.write(buffer, 0, 4);
                return setPosition;
            } else {
                setPosition = false;
                return setPosition;
            }
        } else {
            setPosition = false;
            return setPosition;
        }
    }

    public boolean setLineSpacing(int spacing) {
        buffer[0] = 27;
        buffer[1] = 51;
        // Spacing is cast to a byte, so values above 255 wrap.
        buffer[2] = (byte) spacing;
        return connection.write(buffer, 0, 3);
    }
}
