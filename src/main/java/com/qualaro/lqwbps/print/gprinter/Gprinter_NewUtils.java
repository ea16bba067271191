/*
 * Builds a label as TSPL commands in a LabelCommand buffer and writes the buffer to a Bluetooth
 * printer socket. Callers open the port with openport, then call clearbuffer and setup, then add
 * text, bars, boxes, QR codes, raw commands or bitmaps, and finally call printlabel. printlabel
 * sends the whole buffer and starts a new, empty one. Printer_GPrinter runs this sequence for a
 * DrawUtils template: it registers a DrawListener whose callbacks turn each template element into
 * these calls, and FinishDraw does the print. The socket and the label buffer are the only state,
 * and every call shares them.
 */
package com.qualaro.lqwbps.print.gprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.text.TextPaint;

import com.qualaro.lqwbps.print.gprinter.command.LabelCommand;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.print.sunmi.BluetoothUtil;
import com.qualaro.lqwbps.print.utils.DrawListener;
import com.qualaro.lqwbps.print.utils.DrawUtils;

import java.io.IOException;

/**
 * 佳博标签打印机：蓝牙 SPP 连接，按模板生成 TSPL 指令打印
 */
public class Gprinter_NewUtils {
    /**
     * Null until openport succeeds, and null again after closeport or a failed open.
     */
    private BluetoothSocket socket;
    private LabelCommand label = new LabelCommand();

    /**
     * Closes any earlier connection first. Returns false without connecting when there is no
     * adapter, Bluetooth is off or the address is not a valid Bluetooth address; an IOException
     * while getting the socket also gives false.
     */
    public boolean openport(String address) {
        closeport();
        BluetoothAdapter adapter = BluetoothUtil.getBTAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            socket = BluetoothUtil.getSocket(BluetoothUtil.getDevice(adapter, address));
            return true;
        } catch (IOException e) {
            socket = null;
            return false;
        }
    }

    public void closeport() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even when close failed, so a later openport starts with no socket.
        socket = null;
    }

    /**
     * Starts a fresh buffer whose first command clears the printer's image buffer.
     */
    public void clearbuffer() {
        label = new LabelCommand();
        label.addCls();
    }

    /**
     * Width, height and gap are in millimetres; the reference point moves the origin horizontally
     * by offset dots and leaves it unchanged vertically.
     */
    public void setup(int widthMm, int heightMm, int speed, int density, int sensor, int gapMm, int offset) {
        label.addSize(widthMm, heightMm);
        label.addGap(gapMm);
        label.addSpeed(speed);
        label.addDensity(density);
        label.addReference(offset, 0);
    }

    public void addText(int x, int y, LabelCommand.FONTTYPE font, LabelCommand.ROTATION rotation,
                        LabelCommand.FONTMUL xMul, LabelCommand.FONTMUL yMul, String text) {
        label.addText(x, y, font, rotation, xMul, yMul, text);
    }

    public void addBar(int x, int y, int width, int height) {
        label.addBar(x, y, width, height);
    }

    public void addBox(int x, int y, int width, int height, int thickness) {
        // Takes a width and height but passes end corners, and raises the thickness to at least 1.
        // Example: x 10, y 20, width 100 and height 50 give a box from 10,20 to 110,70.
        label.addBox(x, y, x + width, y + height, Math.max(thickness, 1));
    }

    public void addQRCode(int x, int y, LabelCommand.EEC level, int cellWidth, LabelCommand.ROTATION rotation, String data) {
        // The cell width is raised to at least 1.
        label.addQRCode(x, y, level, Math.max(cellWidth, 1), rotation, data);
    }

    /**
     * Appends the raw command string exactly as given, so the string must carry its own line
     * ending.
     */
    public void sendcommand(String command) {
        label.addUserCommand(command);
    }

    public void printBitmap(int x, int y, int width, Bitmap bitmap) {
        label.addBitmap(x, y, width, bitmap);
    }

    /**
     * 打印：sets 份、每份 copies 张，并把整张标签的指令发往打印机
     */
    public boolean printlabel(int sets, int copies) {
        // The buffer is reset in finally whether or not the write succeeds, so a failed label is
        // not resent, and the new buffer starts without the clear command that clearbuffer adds.
        // With no open socket the write throws, and the catch returns false.
        label.addPrint(sets, copies);
        try {
            socket.getOutputStream().write(label.getCommand());
            socket.getOutputStream().flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            label = new LabelCommand();
        }
    }

    /**
     * 按模板打印一张标签：模板的像素按 8 点/毫米换算纸张大小，文字、线、框、二维码、条码与图片转成 TSPL
     */
    public void Printer_GPrinter(DrawUtils drawUtils, final int copies) {
        ViewManger manger = drawUtils.getManger();
        final TextPaint paint = new TextPaint();
        clearbuffer();
        // Example: a 640 by 320 pixel template becomes an 80 by 40 mm label; speed 8, density 4,
        // gap 0 and no offset are fixed.
        setup(manger.Width / 8, manger.Height / 8, 8, 4, 0, 0, 0);
        drawUtils.setOnDrawLintener(new DrawListener() {
            @Override
            public void DrawRect(LineView view) {
                // Corners are normalised, so a rectangle drawn from either corner gives the same
                // box; the stroke width becomes the line thickness.
                addBox(Math.min(view.StartX, view.StopX), Math.min(view.StartY, view.StopY),
                        Math.abs(view.StopX - view.StartX), Math.abs(view.StopY - view.StartY), (int) view.StrokeWidth);
            }

            @Override
            public void DrawLine(LineView view) {
                // A line whose start and end y are equal becomes a horizontal bar as long as its x
                // span and as tall as the stroke. Any other line becomes a vertical bar at StartX
                // that spans its y range.
                if (view.StartY == view.StopY) {
                    addBar(Math.min(view.StartX, view.StopX), view.StartY, Math.abs(view.StopX - view.StartX), (int) view.StrokeWidth);
                } else {
                    addBar(view.StartX, Math.min(view.StartY, view.StopY), (int) view.StrokeWidth, Math.abs(view.StopY - view.StartY));
                }
            }

            @Override
            public void DrawCircle(LineView view) {
            }

            @Override
            public void DrawString(LabelView view) {
                paint.setTextSize(view.TextSize);
                // The text size picks the font multiplier: below 48 gives 1, below 72 gives 2, and
                // anything larger gives 3. For example, size 60 prints at double width and height.
                LabelCommand.FONTMUL mul = view.TextSize < 48 ? LabelCommand.FONTMUL.MUL_1
                        : view.TextSize < 72 ? LabelCommand.FONTMUL.MUL_2 : LabelCommand.FONTMUL.MUL_3;
                // When MaxWidth is 0, the paint's negative ascent is added to move the text up,
                // and the result is clamped at 0. Example: StartY 100 with an ascent of -30 prints
                // at y 70.
                int y = view.StartY + (view.MaxWidth == 0 ? (int) paint.getFontMetrics().ascent : 0);
                addText(view.StartX, Math.max(y, 0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, mul, mul, view.Content);
            }

            @Override
            public void DrawQRCode(String content, int x, int y, int width, int height) {
                // The cell width is the QR height divided by 30, so a height of 150 gives 5, and
                // any height under 30 falls to the minimum of 1 in addQRCode.
                addQRCode(x, y, LabelCommand.EEC.LEVEL_L, height / 30, LabelCommand.ROTATION.ROTATION_0, content);
            }

            @Override
            public void DrawBankCode(String content, int x, int y, int width, int height, int angle) {
                // Raw TSPL BARCODE command for Code 128 with the given height, no human-readable
                // line and narrow and wide bar widths of 3; it is rotated 90 degrees for any
                // non-zero angle and 0 otherwise.
                sendcommand(String.format("BARCODE %s, %s, \"128\", %s, 0, %s, 3, 3, \"%s\"\r\n",
                        x, y, height, angle != 0 ? 90 : 0, content));
            }

            @Override
            public void DrawImage(Bitmap bmp, int x, int y, int width, int height, int type) {
                if (bmp != null) {
                    // A null bitmap is skipped, and a width of 0 or less falls back to the
                    // bitmap's own width.
                    printBitmap(x, y, width > 0 ? width : bmp.getWidth(), bmp);
                }
            }

            @Override
            public void FinishDraw() {
                // Prints one set of copies labels, after which printlabel resets the buffer; its
                // result is not checked here.
                printlabel(1, copies);
            }
        });
        // The listener is set before this call so that it is in place when the template is walked.
        drawUtils.OnDrawCallBack();
    }
}
