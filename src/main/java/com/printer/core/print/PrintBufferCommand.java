/*
 * Print command with two 272-byte arrays, one kept private and one exposed as lineBuffer.
 */
package com.printer.core.print;

import com.printer.core.PrinterConfig;

public class PrintBufferCommand extends PrintCommandBase {
    private byte[] tempBuffer = new byte[272];
    public byte[] lineBuffer = new byte[272];

    public PrintBufferCommand(PrinterConfig config) {
        super(config);
    }
}
