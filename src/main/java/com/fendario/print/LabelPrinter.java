/*
 * Builds label-printer command strings and sends them over one of three transports: a DasPrint
 * object, a BluetoothService or a PrintChannel, chosen by the mode field. Each drawing method
 * takes positions in inches, multiplies them by 203 to get printer units, checks the range, builds
 * a ^-prefixed command and passes its bytes to writeBytes or sendBytes, which write them out at
 * once. Text and images are rasterized on the device into a one-bit-per-pixel buffer with eight
 * pixels per byte, compressed, downloaded with ~DG as R:LOGO.GRF and placed with ^XG. A caller
 * opens a label with startLabel (^XA), adds fields, and closes it with endLabel (^XZ).
 * setOrientation also sets the rotation field that drawText later applies to its rasterized text.
 */
package com.fendario.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 封装标签打印对外接口
 *
 */
public class LabelPrinter {

    OutputStream outputStream = null;
    /**
     * writeBytes writes each command into this stream before dispatching it to the transport, and
     * it ignores any exception from that write.
     */
    BufferedOutputStream bufferedOutput = null;
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;
    Typeface typeface = null;
    boolean ready = false;
    public String text = "";

    // 发送通道：0为DasPrint直打，1为蓝牙，2为PrintChannel；默认是蓝牙
    private int mode = 1;
    /**
     * Transport used only while mode is 0; its DSPrint result becomes the write result.
     */
    private DasPrint dasPrinter;
    private BluetoothService mService;
    /**
     * Transport used only while mode is 2; its send result becomes the write result.
     */
    private PrintChannel channel;
    /**
     * When set, the next sendBytes call first sends the two-byte command held in its local cmds
     * and then clears this flag, so the extra command goes out once per set. writeBytes does not
     * read this flag.
     */
    private boolean resetPending = false;
    /**
     * Cut-off for turning a pixel into a printed dot: renderBitmap compares a weighted gray value
     * against it, and binarize compares each color channel against it.
     */
    private int threshold = 175;
    /**
     * Quarter turns from 0 to 3, set by setOrientation or setOrientationDirect; drawText rotates
     * its text bitmap by rotation * 90 degrees.
     */
    private int rotation = 0;

    /**
     * @param ct
     *            上下文
     * @param h
     *            用于接收蓝牙连接状态
     */
    public LabelPrinter(Context ct, Handler h) {
        // The Bluetooth service is the only transport created here, and mode defaults to 1, so a
        // new instance writes over Bluetooth unless mode is changed.
        mService = new BluetoothService(ct, h);
    }    

    /**
     * 连接蓝牙打印机
     */
    public void connect(Context ct) {
        mService.enableBluetooth(ct);
    }

    /**
     * 连接到指定蓝牙打印机
     * 
     * @param address
     *            蓝牙物理地址
     */
    public boolean connectTo(String address) {
        // Returns the service's own success flag for the connection attempt at the given address.
        return mService.connect(address);
    }

    /**
     * 断开蓝牙打印机
     */
    public void disconnect() {
        mService.stop();
    }

    /**
     * 获取蓝牙打印机连接状态
     * 
     * @return 连接状态
     */
    public int getState() {
        return mService.getState();
    }

    /**
     * 关闭蓝牙服务
     */
    public void closeService() {
        // Called after every Bluetooth write in sendBytes and writeBytes, so each command is
        // flushed to the service as soon as it is written.
        mService.flush();
    }
    
    /**
     * 写指令，只在默认模式下传输
     * 
     * @param bytes
     *            字节数组null/内容
     * @return 写入结果true/false
     */
    boolean sendBytes(byte[] bytes) {
        boolean result = false;
        // Two-byte command sent ahead of the payload only when resetPending is set.
        byte[] cmds = {0x1c, 0x26};
        if (mode == 0) {
            // The pending command must go out before the payload and be cleared right after, so it
            // reaches the printer once and ahead of the data it applies to.
            if (resetPending) {
                dasPrinter.DSPrint(cmds, cmds.length);
                resetPending = false;
            }
            result = dasPrinter.DSPrint(bytes, bytes.length);
        } else if (mode == 1) {
            if (resetPending) {
                mService.write(cmds);
                resetPending = false;
            }
            result = mService.write(bytes);
            // Flushing after each write pushes every command to the printer immediately instead of
            // letting several accumulate in the service.
            closeService();
        } else if (mode == 2) {
            if (resetPending) {
                channel.send(cmds);
                resetPending = false;
            }
            result = channel.send(bytes);
        }
        return result;
    }

    /**
     * 写指令，只在默认模式下传输
     * 
     * @param bytes
     *            字节数组null/内容
     * @return 写入结果true/false
     */
    private boolean writeBytes(byte[] bytes) {
        // Same dispatch as sendBytes, except that it also writes into bufferedOutput and never
        // sends the pending command. All methods here use it except printImage and
        // setOrientationDirect.
        boolean result = false;
        try {
            // 将输出流存入Buffered缓冲区
            bufferedOutput.write(bytes);
        } catch (Exception e) {
        }
        if (mode == 0) {
            result = dasPrinter.DSPrint(bytes, bytes.length);
        } else if (mode == 1) {
            result = mService.write(bytes);
            closeService();
        } else if (mode == 2) {
            result = channel.send(bytes);
        }
        return result;
    }

    /**
     * Rotates by the given degrees with filtering off, so pixel values are not blended. For
     * quarter turns, width and height swap: a 40x25 bitmap turned 90 degrees becomes 25x40.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
    }

    /**
     * 在指定位置，按指定字体/字号打印文本
     * @param x		X坐标（英寸）
     * @param y		Y坐标（英寸）
     * @param fontName	字体名称
     * @param isBold	是否加粗
     * @param size		字体大小
     * @param text		打印内容
     * @return	true/false
     */
    public boolean drawText(double x, double y, Typeface fontName, boolean isBold,
            int size, String text) {
        boolean result = false;
        byte[] bytes = null;
        Bitmap bm = null;
        Bitmap nbm = null;
        Canvas cs = null;
        // Converts inches to printer units and truncates: x = 0.5 gives 101.5, which becomes 101.
        int rx = (int) (x * 203);
        int ry = (int) (y * 203);
        // Positions outside 0 to 32000 units make the method return false before anything is drawn
        // or sent.
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        // Sized from the character count: "AB" at size 20 gives a 40x25 bitmap. The bitmap starts
        // fully transparent, so every untouched pixel reads as 0.
        bm = Bitmap.createBitmap(text.length() * size, size + 5,
                Bitmap.Config.ARGB_8888);// 按文本长度和字号建立Bitmap
        cs = new Canvas(bm);// 在此位图上建立Canvas对象
        Paint pt = new Paint();
        pt.setTextSize(size);
        if (fontName == null) {
            fontName = Typeface.DEFAULT;
        }
        if (isBold) {
            pt.setTypeface(Typeface.create(fontName, Typeface.BOLD));
        } else {
            pt.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }

        // The baseline sits at y = size, so glyphs fill the top rows and the 5 extra rows below
        // hold descenders.
        cs.drawText(text, 0, size, pt);// 将文本绘入在背景上.
        cs.save();
        cs.restore();
        // Rotating after drawing lets the text bitmap follow the orientation chosen by
        // setOrientation.
        nbm = rotateBitmap(bm, rotation * 90);
        bm = nbm;
        int w = bm.getWidth();
        int h = bm.getHeight();
        // Rounds the width up to a whole number of bytes per row. A 25-pixel-wide rotated bitmap
        // gives w = 32, so 4 bytes per row.
        if (w % 8 != 0) {
            w = (w / 8 + 1) * 8;
        }
        int bitmapLines = w * h / 8;
        byte bitmapBytes[] = new byte[bitmapLines];
        int index = 0;
        // Real width of the bitmap after rotation: text.length()*size for rotations 0 and 2, and
        // size+5 for rotations 1 and 3. Columns at or past this value are padding.
        int max = (rotation == 0 || rotation == 2) ? (text.length() * size) : (size + 5);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i += 8) {
                int value = 0;
                // 最后一个字节特殊处理，由于位图宽度不一定是8的倍数，所以最后一个字节可能会有填充的空位。
                if (i == w - 8) {
                    // Any pixel with a nonzero ARGB value, including partly transparent
                    // antialiased edges, becomes a dot (1). The leftmost pixel of the group goes
                    // in bit 7.
                    value = ((bm.getPixel(i, j) == 0 ? 0 : 1) << 7)
                            | (((i + 1 >= max) ? 0 : (bm.getPixel(i + 1, j) == 0 ? 0 : 1)) << 6)
                            | (((i + 2 >= max) ? 0 : (bm.getPixel(i + 2, j) == 0 ? 0 : 1)) << 5)
                            | (((i + 3 >= max) ? 0 : (bm.getPixel(i + 3, j) == 0 ? 0 : 1)) << 4)
                            | (((i + 4 >= max) ? 0 : (bm.getPixel(i + 4, j) == 0 ? 0 : 1)) << 3)
                            | (((i + 5 >= max) ? 0 : (bm.getPixel(i + 5, j) == 0 ? 0 : 1)) << 2)
                            | (((i + 6 >= max) ? 0 : (bm.getPixel(i + 6, j) == 0 ? 0 : 1)) << 1)
                            | ((i + 7 >= max) ? 0 : (bm.getPixel(i + 7, j) == 0 ? 0 : 1));
                } else {
                    // Full byte: the eight columns i to i+7 map to bits 7 down to 0, all read from
                    // the bitmap.
                    value = ((bm.getPixel(i, j) == 0 ? 0 : 1) << 7)
                            | ((bm.getPixel(i + 1, j) == 0 ? 0 : 1) << 6)
                            | ((bm.getPixel(i + 2, j) == 0 ? 0 : 1) << 5)
                            | ((bm.getPixel(i + 3, j) == 0 ? 0 : 1) << 4)
                            | ((bm.getPixel(i + 4, j) == 0 ? 0 : 1) << 3)
                            | ((bm.getPixel(i + 5, j) == 0 ? 0 : 1) << 2)
                            | ((bm.getPixel(i + 6, j) == 0 ? 0 : 1) << 1)
                            | (bm.getPixel(i + 7, j) == 0 ? 0 : 1);
                }
                bitmapBytes[index++] = (byte) value;
            }
        }
        // The ~DG header gives the total byte count and the bytes per row. The 40x25 "AB" example
        // gives "~DGR:LOGO.GRF,125,5,".
        String Sendstring = "~DGR:LOGO.GRF," + (h * w / 8) + "," + (w / 8) + ",";
        // Places the stored graphic at the converted origin with ^XG at scale 1,1, then issues
        // ^PQ1,0,1,Y.
        String cmds = "^FO" + rx + "," + ry + "^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y";

        // The header, the compressed data and the placement command must go in this order. The
        // result stays true only if all three writes report true, but later writes are still sent
        // after an earlier one fails.
        result = writeBytes(Sendstring.getBytes());
        try {
            // If compression throws, the result becomes false and the data is skipped, but the
            // placement command is still sent.
            bytes = ByteCompressor.compress(bitmapBytes, 0, bitmapBytes.length);
            result &= writeBytes(bytes);
        } catch (java.io.IOException ex) {
            result &= false;
            System.out.println(ex.toString());
        }

        result &= writeBytes(cmds.getBytes());
        return result;
    }

    /**
     * 定义标签是、黑标纸的长度
     * @param y	标签或黑标纸的长度，单位英寸
     * @return true/false
     */
    public boolean setLabelLength(double y) {
        boolean result = false;
        // Accepts 1 to 4466 units, so up to 22 inches (22*203 = 4466). For example, 3 inches sends
        // "^LL609"; anything outside the range returns false and sends nothing.
        int Y = (int) (y * 203);
        if (Y <= 4466 && Y >= 1) {
            String cmds = "^LL" + Y;
            result = writeBytes(cmds.getBytes());
        }
        return result;
    }

    /**
     * 设置打印机打印时的方向（绕X轴旋转）/水平翻转/垂直翻转
     * @param i		0)no rotation(默认值); 1)rotate by 90 degree(顺时针旋转90度);
     *            2)inverted(翻转180度，垂直和水平); 3)rotate by 270 degree(翻转270度，顺时针90度)
     * @return	true/false
     */
    public boolean setOrientation(int i) {
        String cmds = null;
        // Each case pairs a ^FW letter with the rotation value that drawText uses. Any unknown
        // value falls back to ^FWN and rotation 0.
        switch (i) {
        case 0:
            cmds = "^FWN";
            rotation = 0;
             break;
        case 1:
            cmds = "^FWR";
            rotation = 1;
            break;
        case 2:
            cmds = "^FWI";
            rotation = 2;
            break;
        case 3:
            cmds = "^FWB";
            rotation = 3;
            break;
        default:
            cmds = "^FWN";
            rotation = 0;
            break;
        }

        boolean result = false;
        try {
            // Encoded as GB2312; ASCII command characters encode to the same bytes, and Chinese
            // text becomes two-byte codes. An encoding exception leaves the result false.
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印点阵字体文本
     * @param id ~SD指令的参数（0~9，10~30）
     * @param x		X坐标，单位英寸
     * @param y		Y坐标，单位英寸
     * @param w		宽度的相对比例（1-20）
     * @param h		高度的相对比例（1-20）
     * @param text		文本内容
     * @return		true/false
     */
    public boolean printText(int id, double x, double y, double w, double h,
            String text) {
        boolean result = false;
        String FontName = "";
        // The ~SD argument is zero-padded to two digits: 5 becomes "05", 12 stays "12", and an id
        // outside 0 to 30 returns false.
        if (id >= 0 && id <= 9) {
            FontName = "0" + id;
        } else if (id >= 10 && id <= 30) {
            FontName = id + "";
        } else {
            return result;
        }
        int rx = (int) (x * 203);
        int ry = (int) (y * 203);
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        String rxx = rx + "";// 第一个横坐标
        String ryy = ry + "";// 第一个竖坐标
        // Scales outside 1 to 20 return false before any command is built.
        if (w < 1 || w > 20 || h < 1 || h > 20) {
            return result;
        }

        /** 根据倍率计算出文本相对的像素 */
        w = 12 + 12 * (w - 1);
        h = 12 + 12 * (h - 1);
        String wps = (int) w + "";
        String hps = (int) h + "";

        // ^FH\ makes backslash the hex escape character, so \, ^ and ~ in the text are sent as
        // \5C, \5E and \7E. Backslashes are replaced first; otherwise the backslashes added for ^
        // and ~ would be escaped a second time. ^A0 receives the height before the width.
        String cmds = "~SD" + FontName + "^LH" + "0,0" + "^MMT" + "^FO" + rxx
                + "," + ryy + ",0^A0," + hps + "," + wps + "^FH\\^FD" + text.replace("\\", "\\5C").replace("^", "\\5E").replace("~", "\\7E") + "^FS";
        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置条码默认的窄条宽度/宽窄比
     * @param id  默认的窄条宽度
     * @param lmb 宽窄比
     * @return true/false
     */
    public boolean setBarWidth(int id, double lmb) {
        // US symbols keep the decimal point a dot whatever the device locale. The "#.0" pattern
        // turns 3 into "3.0", 2.5 into "2.5" and 0.5 into ".5".
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        boolean result = false;
        // For example, id 2 and ratio 2.5 send "^BY2,2.5,10". Neither argument is range-checked
        // here.
        String cmds = "^BY" + id + "," + df.format(lmb) + "," + "10";
        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印条形码
     * @param typeface	~SD指令的参数（0~30）
     * @param x	X坐标，单位英寸
     * @param y	Y坐标，单位英寸
     * @param h	高度，单位英寸
     * @param x1	可读文本宽度的相对比例（0-9）
     * @param y1	可读文本高度的相对比例（0-10）
     * @param a 是否打印条码可读文本（true:Y; false:N）
     * @param b	是否开校验码（true:Y; false:N）
     * @param s	条码内容
     * @return true/false
     */
    public boolean printBarcode(int typeface, double x, double y, double h,
            int x1, int y1, boolean a, boolean b, String s) {
        boolean result = false;
        String typeName = "";
        // Same two-digit padding as printText: 0 to 9 become "00" to "09", and values outside 0 to
        // 30 return false.
        if (typeface >= 0 && typeface <= 9) {
            typeName = "0" + typeface;
        } else if (typeface >= 10 && typeface <= 30) {
            typeName = typeface + "";
        } else {
            return result;
        }
        int rx = (int) (x * 203);
        int ry = (int) (y * 203);
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        String rxx = rx + "";// 第一个横坐标
        String ryy = ry + "";// 第一个竖坐标
        String h1 = "12";
        String w1 = "12";
        /** 得到可读文本宽度、高度的倍率 */
        if (x1 >= 0 && x1 < 10 && y1 >= 0 && y1 <= 10) {
            w1 = 24 * (x1 - 1) + 12 + "";
            h1 = (y1 - 1) * 24 + 12 + "";
        } else {
            return result;
        }
        // The bar height is converted from inches and must be 1 to 32000 units. For example, 0.5
        // inch gives 101.
        int hps = (int) (h * 203);
        if (hps < 1 || hps > 32000) {
            return result;
        }
        String hp = hps + "";
       

        // The boolean flags become the Y/N arguments of ^BC, for the readable line and for the
        // check digit.
        String barhosts = "T";
        if (a) {
            barhosts = "Y";
        } else {
            if (a) {
                return result;
            }
            barhosts = "N";
        }
        // 是否开校验码
        String checknumber = "T";
        if (b) {
            checknumber = "Y";
        } else {
            if (b) {
                return result;
            }
            checknumber = "N";
        }

        /** 根据倍率计算出文本相对的像素 */
        String cmds;
        // The ^A0 font for the readable text, with the width passed before the height, is included
        // only when both scales are positive. Otherwise the barcode is sent without a font part.
        if (x1 > 0 && y1 > 0) {
            cmds = "~SD" + typeName + "^LH" + "0,0" + "^MMT" + "^FO" + rxx + ","
                    + ryy + "^A0," + w1 + "," + h1 + "^BC," + hp + "," + barhosts
                    + "," + checknumber + ",N^FH\\^FD" + s.replace("\\", "\\5C").replace("^", "\\5E").replace("~", "\\7E") + "^FS";
        } else {
            cmds = "~SD" + typeName + "^LH" + "0,0" + "^MMT" + "^FO" + rxx + ","
                    + ryy + "^BC," + hp + "," + barhosts + "," + checknumber
                    + ",N^FH\\^FD" + s.replace("\\", "\\5C").replace("^", "\\5E").replace("~", "\\7E") + "^FS";
        }
        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 利用矩形框绘制一条水平线
     * @param x  X坐标，单位英寸
     * @param y  Y坐标，单位英寸
     * @param w  线条宽度/矩形框宽度，单位英寸
     * @param h  线条高度/矩形框高度，单位英寸
     * @return   true/false
     */
    public boolean drawHorizontalLine(double x, double y, double w, double h) {
        boolean result = false;
        int rx = (int) (x * 203);
        // 第一个横坐标
        int ry = (int) (y * 203);
        // 第一个竖坐标
        int wp = (int) (w * 203);// 线条的宽度
        int hp = (int) (h * 203);// 线条的高度
        // Both the origin and the converted width and height must fall in range; for example, a
        // 2-inch line gives wp = 406.
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        if (wp < 1 || wp > 32000 || hp < 1 || hp > 32000) {
            return result;
        }
        // ^GB gets width wp, height 0 and thickness hp, so the box collapses to a horizontal bar
        // wp long and hp thick.
        String cmds = "^FO" + rx + "," + ry + "^GB" + wp + "," + 0
                + "," + hp + "^FS";

        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 利用矩形框绘制一条竖直线
     * @param x  X坐标，单位英寸
     * @param y  Y坐标，单位英寸
     * @param w  线条宽度/矩形框宽度，单位英寸
     * @param h  线条高度/矩形框高度，单位英寸
     * @return   true/false
     */
    public boolean drawVerticalLine(double x, double y, double w, double h) {
        boolean result = false;
        int rx = (int) (x * 203);// 第一个横坐标
        int ry = (int) (y * 203);// 第一个竖坐标
        int wp = (int) (w * 203);// 线条的宽度
        int hp = (int) (h * 203);// 线条的高度
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        if (wp < 1 || wp > 32000 || hp < 1 || hp > 32000) {
            return result;
        }

        // Here the width is 0, the height is wp and the thickness is hp, so the same inputs give a
        // vertical bar wp long and hp thick.
        String cmds = "^FO" + rx + "," + ry + "^GB" + 0 + "," + wp
                + "," + hp + "^FS";

        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印二维码
     * @param typeface  ~SD指令的参数（0~30）
     * @param x 二维码左上角的横坐标，单位英寸
     * @param y 二维码左上角的竖坐标，单位英寸
     * @param l 纠错等级（H/Q/M/L）
     * @param s 二维码内容
     * @return  true/false
     */
    public boolean printQrCode(int typeface, double x, double y, char l,
            String s) {
        boolean result = false;
        int rx = (int) (x * 203);
        int ry = (int) (y * 203);
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        // Unlike printText, the typeface is placed in ~SD without zero padding, so 5 is sent as
        // "5".
        if (typeface < 0 || typeface > 30) {
            return result;
        }
        String rxx = rx + "";// 第一个横坐标
        String ryy = ry + "";// 第一个竖坐标
        // Only the four uppercase letters are accepted; any other character returns false before
        // anything is sent.
        switch (l) {
        case 'H':
            l = 'H';
            break;
        case 'Q':
            l = 'Q';
            break;
        case 'M':
            l = 'M';
            break;
        case 'L':
            l = 'L';
            break;
        default:
            return false;
        }

        // The field data starts with the error-correction letter followed by "A,". Only ^ and ~ in
        // the content are escaped, and the magnification is fixed at 5.
        String cmds = "~SD" + typeface + "^LH" + "0,0" + "^FO" + rxx + "," + ryy
                + ",0^BQN,2,5,L^FH\\^FD" + l + "A," + s.replace("^", "\\5E").replace("~", "\\7E") + "^FS";
        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印二维码
     * @param typeface  ~SD指令的参数（0~30）
     * @param x 二维码左上角的横坐标，单位英寸
     * @param y 二维码左上角的竖坐标，单位英寸
     * @param v  二维码的大小（1-10）
     * @param l  纠错等级（H/Q/M/L）
     * @param s  二维码内容
     * @return true/false
     */
    public boolean printQrCodeSized(int typeface, double x, double y, int v, char l, String s) {
        boolean result = false;
        int rx = (int) (x * 203);
        int ry = (int) (y * 203);
        if (rx < 0 || rx > 32000 || ry < 0 || ry > 32000) {
            return result;
        }
        if (typeface < 0 || typeface > 30) {
            return result;
        }
        String rxx = rx + "";// 第一个横坐标
        String ryy = ry + "";// 第一个竖坐标

        switch (l) {
        case 'H':
            l = 'H';
            break;
        case 'Q':
            l = 'Q';
            break;
        case 'M':
            l = 'M';
            break;
        case 'L':
            l = 'L';
            break;
        default:
            return false;
        }

        // Size is checked after the error level, and a size outside 1 to 10 returns false. The
        // size replaces the fixed 5 used by printQrCode.
        if (v > 10 || v < 1) {
            return false;
        }

        String cmds = "~SD" + typeface + "^LH" + "0,0" + "^FO" + rxx + "," + ryy
                + ",0^BQN,2," + v + ",L^FH\\^FD" + l + "A," + s.replace("^", "\\5E").replace("~", "\\7E") + "^FS";
        try {
            result = writeBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 指定位置打印位图（先将位图绘制在白色背景上，然后再打印）
     * @param x         X坐标，单位英寸
     * @param y         Y坐标，单位英寸
     * @param bitmap    Bitmap类型的位图
     * @param paperW    打印机的打印宽度
     * @return          true/false
     */
    public boolean printBitmap(double x, double y, Bitmap bitmap, double paperW) {
        // Works on a mutable copy: the whole copy is filled white and the original is drawn over
        // it, so transparent pixels end up white instead of 0 before rendering.
        Bitmap btp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cs = new Canvas(btp);
        cs.drawColor(Color.WHITE);
        cs.drawBitmap(bitmap, 0, 0, null);

        return renderBitmap(x, y, btp, paperW);
    }

    /**
     * 渲染位图
     * @param x       X坐标，单位英寸
     * @param y       Y坐标，单位英寸
     * @param bitmap  Bitmap类型的位图
     * @param paperW  打印机的打印宽度
     * @return        true/false
     */
    private boolean renderBitmap(double x, double y, Bitmap bitmap,
            double paperW) {
        byte[] bytes = null;
        int rx = (int) (x * 203);
        // 第一个横坐标
        int ry = (int) (y * 203);
        // 第一个竖坐标
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Converts the paper width to units. A bitmap wider than this is scaled down uniformly,
        // with height scaled by the same factor.
        double paperWidth = paperW * 203;// 纸的宽度
        // 如果图片宽度大于纸的宽度，会进行等比缩放，确保所有数据的打印
        if (w > paperWidth) {
            // Example: paperW = 2 gives 406 units; an 812-pixel-wide bitmap gets scale 0.5 and
            // becomes 406 wide.
            float scale = (float) (paperWidth / w);
            System.out.println("width=" + w + ";paperW=" + paperWidth
                    + ";scale=" + scale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        // 按8的倍数对齐后的宽度，w仍为位图实际宽度
        int bw = w;
        if (bw % 8 != 0) {
            bw = (bw / 8 + 1) * 8;
        }
        int bitmapLines = bw * h / 8;
        byte bitmapBytes[] = new byte[bitmapLines];
        int index = 0;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < bw; i += 8) {
                int value = 0;// 最后一个字节特殊处理，由于位图宽度不一定是8的倍数，所以最后一个字节可能会有填充的空位。
                if (i == bw - 8) {
                    int p1 = 0;
                    int p2 = 0;
                    int p3 = 0;
                    int p4 = 0;
                    int p5 = 0;
                    int p6 = 0;
                    int p7 = 0;

                    // 以下使用灰度值计算方法
                    if (i + 1 < w) {
                        p1 = bitmap.getPixel(i + 1, j);
                        // Weighted gray from the color channels; a value below threshold prints a
                        // dot. With threshold 175, mid-gray (128,128,128) gives 128 and prints,
                        // while white gives 255 and stays blank.
                        p1 = (int) (Color.red(p1) * 0.3 + Color.green(p1) * 0.59 + Color
                                .blue(p1) * 0.11);
                        p1 = (p1 < threshold) ? 1 : 0;
                    }
                    if (i + 2 < w) {
                        p2 = bitmap.getPixel(i + 2, j);
                        p2 = (int) (Color.red(p2) * 0.3 + Color.green(p2) * 0.59 + Color
                                .blue(p2) * 0.11);
                        p2 = (p2 < threshold) ? 1 : 0;
                    }
                    if (i + 3 < w) {
                        p3 = bitmap.getPixel(i + 3, j);
                        p3 = (int) (Color.red(p3) * 0.3 + Color.green(p3) * 0.59 + Color
                                .blue(p3) * 0.11);
                        p3 = (p3 < threshold) ? 1 : 0;
                    }
                    if (i + 4 < w) {
                        p4 = bitmap.getPixel(i + 4, j);
                        p4 = (int) (Color.red(p4) * 0.3 + Color.green(p4) * 0.59 + Color
                                .blue(p4) * 0.11);
                        p4 = (p4 < threshold) ? 1 : 0;
                    }
                    if (i + 5 < w) {
                        p5 = bitmap.getPixel(i + 5, j);
                        p5 = (int) (Color.red(p5) * 0.3 + Color.green(p5) * 0.59 + Color
                                .blue(p5) * 0.11);
                        p5 = (p5 < threshold) ? 1 : 0;
                    }
                    if (i + 6 < w) {
                        p6 = bitmap.getPixel(i + 6, j);
                        p6 = (int) (Color.red(p6) * 0.3 + Color.green(p6) * 0.59 + Color
                                .blue(p6) * 0.11);
                        p6 = (p6 < threshold) ? 1 : 0;
                    }
                    if (i + 7 < w) {
                        p7 = bitmap.getPixel(i + 7, j);
                        p7 = (int) (Color.red(p7) * 0.3 + Color.green(p7) * 0.59 + Color
                                .blue(p7) * 0.11);
                        p7 = (p7 < threshold) ? 1 : 0;
                    }
                    int pixel = bitmap.getPixel(i, j);
                    pixel = (int) (Color.red(pixel) * 0.3 + Color.green(pixel)
                            * 0.59 + Color.blue(pixel) * 0.11);
                    int p0 = (pixel < threshold) ? 1 : 0;
                    value = (((p0 << 7) | (p1 << 6) | (p2 << 5) | (p3 << 4)
                            | (p4 << 3) | (p5 << 2) | (p6 << 1) | (p7)));
                } else {
                    // Inner bytes read all eight columns without edge checks, since i+7 < bw - 8
                    // <= w.
                    int pixel = bitmap.getPixel(i, j);
                    pixel = (int) (Color.red(pixel) * 0.3 + Color.green(pixel)
                            * 0.59 + Color.blue(pixel) * 0.11);
                    int p1 = 0;
                    int pixel1 = bitmap.getPixel(i + 1, j);
                    pixel1 = (int) (Color.red(pixel1) * 0.3
                            + Color.green(pixel1) * 0.59 + Color.blue(pixel1)
 * 0.11);
                    p1 = (pixel1 < threshold) ? 1 : 0;
                    int p2 = 0;
                    int pixel2 = bitmap.getPixel(i + 2, j);
                    pixel2 = (int) (Color.red(pixel2) * 0.3
                            + Color.green(pixel2) * 0.59 + Color.blue(pixel2)
 * 0.11);
                    p2 = (pixel2 < threshold) ? 1 : 0;
                    int p3 = 0;
                    int pixel3 = bitmap.getPixel(i + 3, j);
                    pixel3 = (int) (Color.red(pixel3) * 0.3
                            + Color.green(pixel3) * 0.59 + Color.blue(pixel3)
 * 0.11);
                    p3 = (pixel3 < threshold) ? 1 : 0;
                    int p4 = 0;
                    int pixel4 = bitmap.getPixel(i + 4, j);
                    pixel4 = (int) (Color.red(pixel4) * 0.3
                            + Color.green(pixel4) * 0.59 + Color.blue(pixel4)
 * 0.11);
                    p4 = (pixel4 < threshold) ? 1 : 0;
                    int p5 = 0;
                    int pixel5 = bitmap.getPixel(i + 5, j);
                    pixel5 = (int) (Color.red(pixel5) * 0.3
                            + Color.green(pixel5) * 0.59 + Color.blue(pixel5)
 * 0.11);
                    p5 = (pixel5 < threshold) ? 1 : 0;
                    int p6 = 0;
                    int pixel6 = bitmap.getPixel(i + 6, j);
                    pixel6 = (int) (Color.red(pixel6) * 0.3
                            + Color.green(pixel6) * 0.59 + Color.blue(pixel6)
 * 0.11);
                    p6 = (pixel6 < threshold) ? 1 : 0;
                    int p7 = 0;
                    int pixel7 = bitmap.getPixel(i + 7, j);
                    pixel7 = (int) (Color.red(pixel7) * 0.3
                            + Color.green(pixel7) * 0.59 + Color.blue(pixel7)
 * 0.11);
                    p7 = (pixel7 < threshold) ? 1 : 0;
                    int p0 = (pixel < threshold) ? 1 : 0;

                    value = (((p0 << 7) | (p1 << 6) | (p2 << 5) | (p3 << 4)
                            | (p4 << 3) | (p5 << 2) | (p6 << 1) | (p7)));
                }
                bitmapBytes[index++] = (byte) value;

            }
        }
        // Header for the stored graphic, using the padded width bw: a 406x100 bitmap gives
        // "~DGR:LOGO.GRF,5100,51,".
        String Sendstring = "~DGR:LOGO.GRF," + (h * bw / 8) + "," + (bw / 8)
                + ",";
        String cmds = "^FO" + rx + "," + ry + "^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y";
        // Same three-step send as drawText: header, compressed data, then the placement command.
        // The combined result is false if any step fails.
        boolean result = writeBytes(Sendstring.getBytes());
        try {
            bytes = ByteCompressor.compress(bitmapBytes, 0, bitmapBytes.length);
            result &= writeBytes(bytes);
        } catch (java.io.IOException ex) {
            result &= false;
            ex.printStackTrace();
        }

        result &= writeBytes(cmds.getBytes());
        return result;
    }

    /**
     * 开始绘制一个标签
     * @return true/false
     */
    public boolean startLabel() {
        // Sends ^XA, which opens a label; field commands from the other methods belong between
        // this and endLabel.
        boolean Result = false;
        Result = writeBytes(("^XA").getBytes());
        return Result;
    }

    /**
     * 结束一个标签的打印
     * @return true/false
     */
    public boolean endLabel() {
        // Sends ^XZ to close the label opened by startLabel.
        boolean Result = false;
        Result = writeBytes(("^XZ").getBytes());
        return Result;
    }

    /**
     * 设置image转二进制的像素门槛，0~255，默认175
     * @param threshold 像素门槛（0~255）
     */
    public void setThreshold(int threshold) {
        // Not range-checked. With 0 nothing prints as a dot; with 256 every pixel does, because
        // gray values and channels never exceed 255.
        this.threshold = threshold;
    }

    /**
     * 在指定位置，打印一个Bitmap类型的位图
     * @param x        X坐标，单位英寸
     * @param y        Y坐标，单位英寸
     * @param image    位图图片源
     * @param paperW   纸的宽度，单位英寸
     * @return  true/false
     */
    public boolean printImage(double x, double y, Bitmap image, double paperW) {
        boolean result = false;
        int rx = (int) (x * 203);// 第一个横坐标
        int ry = (int) (y * 203);// 第一个竖坐标
        int w = image.getWidth();
        int h = image.getHeight();

        // Same downscaling rule as renderBitmap, applied before padding.
        double paperWidth = paperW * 203;// 纸的宽度
        // 如果图片宽度大于纸的宽度，会进行等比缩放，确保所有数据的打印
        if (w > paperWidth) {
            float scale = (float) (paperWidth / w);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            image = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
            w = image.getWidth();
            h = image.getHeight();
        }
        // Both dimensions are rounded up to multiples of 8. bitmapToBytes draws the image on a
        // white canvas of this padded size, so the padding prints blank.
        if (w % 8 != 0) {
            w = (w / 8 + 1) * 8;
        }
        if (h % 8 != 0) {
            h = (h / 8 + 1) * 8;
        }

        byte[] bytes = null;
        System.out.println("图片解析中1");
        bytes = bitmapToBytes(h, w, image);
        System.out.println("图片完成2");
        String Sendstring = "~DGR:LOGO.GRF," + (h * w / 8) + "," + (w / 8)
                + ",";
        String cmds = "^FO" + rx + "," + ry + "^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y";
        // Uses sendBytes rather than writeBytes, so a pending reset command is sent first and
        // bufferedOutput is not written.
        result = sendBytes(Sendstring.getBytes());

        try {
            bytes = ByteCompressor.compress(bytes, 0, bytes.length);
            result &= sendBytes(bytes);
        } catch (java.io.IOException ex) {
            result &= false;
            System.out.println("出错了！" + ex.toString());
        }
        result &= sendBytes(cmds.getBytes());

        return result;
    }

    /**
     * Packs the image into rows of w/8 bytes, most significant bit first, after drawing it over
     * white at the top-left of a w x h canvas.
     */
    private byte[] bitmapToBytes(int h, int w, Bitmap bitmap1) {
        // 生成位图
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 建立一幅位图
        Canvas cs = new Canvas(bitmap);// 在此位图上建立Canvas对象
        cs.drawColor(Color.WHITE);
        cs.drawBitmap(bitmap1, 0, 0, null);// 将图片绘制到上面
        byte[] bytes = new byte[w * h / 8];
        int cnt = 0;
        byte v;

        byte k = 0;
        byte[] b = new byte[8];

        // Dots come from binarize's per-channel test rather than the weighted gray used by
        // renderBitmap.
        int[][] img = binarize(bitmap, bitmap.getWidth(), h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                b[k++] = (byte) img[y][x];
                // 每8个像素合成一个字节
                if ((x + 1) % 8 == 0 || (x + 1) == bitmap.getWidth()) {
                    v = 0;
                    for (int temp = 0; temp < 8; temp++) {
                        if (b[temp] == 1) {
                            // Adds the bit for each dot at position 7 - temp: b =
                            // {1,0,0,0,0,0,0,1} gives 0x80 + 0x01 = 0x81.
                            v = (byte) ((byte) ((v) + ((byte) (1 << (7 - temp)) & 0xFF)) & 0xFF);
                        }
                    }

                    bytes[cnt] = v;

                    cnt++;
                    k = 0;
                }
            }
        }

        return bytes;

    }

    /**
     * Returns one 0 or 1 per pixel, indexed [row][column], for the given width and height.
     */
    private int[][] binarize(Bitmap bitmap, int w, int h) {
        int RC;
        int rgb;
        int p1;
        int p2;
        int p3;
        int data[][] = new int[h][w];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                RC = 0;
                rgb = bitmap.getPixel(j, i);
                // From the ARGB int, p1 is red, p2 is blue and p3 is green.
                p1 = (rgb & 0x00ff0000) >> 16;
                p2 = rgb & 0x000000ff;
                p3 = (rgb & 0x0000ff00) >> 8;
                // A pixel is foreground only if all three channels are below threshold. With 175,
                // (200,50,50) stays background because red is 200, although its weighted gray of
                // 95 would print in renderBitmap.
                if (p1 < threshold && p2 < threshold && p3 < threshold) {
                    // 前景
                    RC = 1;
                } else {
                    // 背景
                    RC = 0;
                }
                data[i][j] = RC;
            }
        }
        return data;
    }

    /**
     * Same mapping as setOrientation, but the command goes through sendBytes, so a pending reset
     * is sent first and bufferedOutput is not written.
     */
    public boolean setOrientationDirect(int i) {
        String cmds = null;
        switch (i) {
        case 0:
            cmds = "^FWN";
            rotation = 0;
             break;
        case 1:
            cmds = "^FWR";
            rotation = 1;
            break;
        case 2:
            cmds = "^FWI";
            rotation = 2;
            break;
        case 3:
            cmds = "^FWB";
            rotation = 3;
            break;
        default:
            cmds = "^FWN";
            rotation = 0;
            break;
        }

        boolean result = false;
        try {
            result = sendBytes(cmds.getBytes("GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    

}
