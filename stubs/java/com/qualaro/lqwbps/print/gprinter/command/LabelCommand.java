/*
 * Stand-in for the Gprinter SDK's LabelCommand (the SDK is not served by any registry): builds a
 * TSPL label, command by command, as the bytes the printer reads (text in GBK).
 */
package com.qualaro.lqwbps.print.gprinter.command;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class LabelCommand {
    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4);
        final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        FONT_1("1"), SIMPLIFIED_CHINESE("TSS24.BF2");
        final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
        final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum EEC {
        LEVEL_L("L"), LEVEL_M("M"), LEVEL_Q("Q"), LEVEL_H("H");
        final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    public void addSize(int widthMm, int heightMm) {
        addUserCommand("SIZE " + widthMm + " mm," + heightMm + " mm\r\n");
    }

    public void addGap(int gapMm) {
        addUserCommand("GAP " + gapMm + " mm,0 mm\r\n");
    }

    public void addSpeed(int speed) {
        addUserCommand("SPEED " + speed + "\r\n");
    }

    public void addDensity(int density) {
        addUserCommand("DENSITY " + density + "\r\n");
    }

    public void addReference(int x, int y) {
        addUserCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addCls() {
        addUserCommand("CLS\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        addUserCommand("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xMul.value + ","
                + yMul.value + ",\"" + text + "\"\r\n");
    }

    public void addBar(int x, int y, int width, int height) {
        addUserCommand("BAR " + x + "," + y + "," + width + "," + height + "\r\n");
    }

    public void addBox(int x0, int y0, int x1, int y1, int thickness) {
        addUserCommand("BOX " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + thickness + "\r\n");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addUserCommand("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value
                + ",\"" + data + "\"\r\n");
    }

    /** BITMAP x,y,width-bytes,height,0, then the rows with 1 for white, as TSPL reads them. */
    public void addBitmap(int x, int y, int width, Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), false);
        int widthBytes = (width + 7) / 8;
        byte[] rows = new byte[widthBytes * scaled.getHeight()];
        for (int row = 0; row < scaled.getHeight(); row++) {
            for (int col = 0; col < widthBytes * 8; col++) {
                int c = col < width ? scaled.getPixel(col, row) : 0xFFFFFFFF;
                int gray = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                if (((c >>> 24) < 128) || gray >= 128) {
                    rows[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        addUserCommand("BITMAP " + x + "," + y + "," + widthBytes + "," + scaled.getHeight() + ",0,");
        command.write(rows, 0, rows.length);
        addUserCommand("\r\n");
    }

    public void addPrint(int sets, int copies) {
        addUserCommand("PRINT " + sets + "," + copies + "\r\n");
    }

    public void addUserCommand(String text) {
        try {
            byte[] bytes = text.getBytes("GBK");
            command.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives a byte array, where the Gprinter SDK's LabelCommand gives a Vector<Byte>.
     */
    public byte[] getCommand() {
        return command.toByteArray();
    }
}
