/*
 * Drives a Bluetooth label printer through the LabelPrinter library, using one shared instance per
 * process. DP330L_Connect opens the link and polls the printer state until it connects or times
 * out. Printer_DP330L then opens a label, registers a DrawListener on the given DrawUtils and runs
 * its callback, so each text, QR code, barcode, line or image it reports becomes a printer
 * command. Layout coordinates are swapped when the label is rotated, and FinishDraw closes the
 * label. Connection status messages from the printer come back through mHandler as log lines and
 * toasts.
 */
package com.qualaro.lqwbps.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fendario.print.LabelPrinter;
import com.qualaro.lqwbps.print.enums.FontStyle;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;

public class DPPrinterUtils {

    private final String TAG = "DPPrinterUtils";
    /**
     * Singleton instance; only the Context passed on the first getInstance call is kept, and later
     * contexts are ignored.
     */
    private static DPPrinterUtils mDpPrinterUtils = null;
    private Context mContext = null;
    private LabelPrinter mSmartPrint = null;
    /**
     * Label size after rotation, set by each Printer_DP330L call and read by the draw callbacks to
     * mirror coordinates.
     */
    private int width = 0, height = 0;

    private DPPrinterUtils(Context context) {
        this.mContext = context;
        // mHandler is a field initializer, so it is already assigned when this constructor body
        // runs and passes it to the printer.
        mSmartPrint = new LabelPrinter(mContext, mHandler);
    }

    public synchronized static DPPrinterUtils getInstance(Context mContext) {
        if (mDpPrinterUtils == null)
            mDpPrinterUtils = new DPPrinterUtils(mContext);
        return mDpPrinterUtils;
    }

    /**
     * 蓝牙连接
     */
    public boolean DP330L_Connect(String address) {
        // Blocks the calling thread for up to about 10 seconds while polling, so it should not run
        // on the UI thread.
        try {
            if (TextUtils.isEmpty(address) || address == null) {
                Toast.makeText(mContext, "没有选择打印机", Toast.LENGTH_SHORT).show();
            } else {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(mContext, "读取蓝牙设备错误", Toast.LENGTH_SHORT).show();
                } else {
                    if (mBluetoothAdapter.getBondedDevices() != null) {
                        if (mSmartPrint != null) {
                            mSmartPrint.connect(mContext);
                            mSmartPrint.connectTo(address);
                            Log.e(TAG, "mAddress=" + address);
                        } else {
                            mSmartPrint = new LabelPrinter(mContext, mHandler);
                            mSmartPrint.connect(mContext);
                            mSmartPrint.connectTo(address);
                            Log.e(TAG, "重新NEW对象" + "mAddress=" + address);
                        }

                        // Polls the printer state every 100 ms for at most 100 tries. State 3
                        // counts as connected, the same value mHandler reports as connection OK.
                        int i = 0, linkedBT = -1;
                        while (true) {
                            i++;
                            Thread.sleep(100);
                            linkedBT = mSmartPrint.getState();
                            Log.e(TAG, "linkedBT=" + linkedBT);
                            if (linkedBT == 3) {
                                // DP连接成功
                                return true;
                            }
                            if (i == 100) {
                                // 连接超时
                                return false;
                            }
                            Log.e(TAG, "i=" + i);
                        }
                    } else {
                        Toast.makeText(mContext, "没有和打印机蓝牙配对", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during connect or polling, including an interrupted sleep, reports
            // false.
            e.printStackTrace();
            Log.e(TAG, "DP330L_Connect Exception");
            return false;
        }
        return false;
    }

    public void DP330L_DisConnect() {
        if (mSmartPrint != null) {
            mSmartPrint.disconnect();
            Log.e(TAG, "DP330L_DisConnect");
        }
    }

    /**
     * Divides by 203 to get the double unit that LabelPrinter positions take. For example, 406
     * becomes 2.0.
     */
    public double transFormInch(int mm) {
        return (mm / 203d);
    }

    /**
     * Returns true once every callback has been dispatched without an exception. It does not
     * confirm the printer output.
     */
    public boolean Printer_DP330L(final DrawUtils drawUtils) {
        try {
            if (mSmartPrint == null || drawUtils == null) {
                return false;
            }
            Log.e(TAG, "Printer_DP330L start");
            final TextPaint paint = new TextPaint();
            // Direction 1 selects rotation 3. The label's width and height are then swapped, so
            // width holds the layout Height, and that value is used to mirror y coordinates.
            final int rotate = drawUtils.getManger().Direction == 1 ? 3 : 0;
            if (rotate == 3) {
                width = drawUtils.getManger().Height;
                height = drawUtils.getManger().Width;
            } else {
                width = drawUtils.getManger().Width;
                height = drawUtils.getManger().Height;
            }

            Log.e(TAG, "Direction=" + drawUtils.getManger().Direction);
            Log.e(TAG, "rotate=" + rotate);
            Log.e(TAG, "width=" + width);
            Log.e(TAG, "height=" + height);
            mSmartPrint.startLabel();
            mSmartPrint.setOrientation(rotate == 3 ? 1 : 0);// 设置标签方向
            // Label length is the post-rotation height plus a 50-unit margin, e.g. height 600
            // gives 650/203 ≈ 3.2.
            mSmartPrint.setLabelLength(transFormInch(height + 50));// 设置标签长度
            // 设置绘制回调接口
            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void DrawString(LabelView label) {
                    paint.setTextSize(label.TextSize);
                    // Maps the font size to an integer magnification for printText. For example,
                    // 24 falls in 20–32 and gives 2, and any size of 10 or less stays at 1.
                    double TextSize_Scale = 1;
                    if (label.TextSize > 10 && label.TextSize <= 20) {
                        TextSize_Scale = 1.6;
                    } else if (label.TextSize > 20 && label.TextSize <= 32) {
                        TextSize_Scale = 2;
                    } else if (label.TextSize > 32 && label.TextSize <= 48) {
                        TextSize_Scale = 3;
                    } else if (label.TextSize > 48 && label.TextSize <= 56) {
                        TextSize_Scale = 4;
                    } else if (label.TextSize > 56 && label.TextSize <= 64) {
                        TextSize_Scale = 5;
                    } else if (label.TextSize > 64 && label.TextSize <= 72) {
                        TextSize_Scale = 6;
                    } else if (label.TextSize > 72 && label.TextSize <= 80) {
                        TextSize_Scale = 7;
                    } else if (label.TextSize > 80 && label.TextSize <= 88) {
                        TextSize_Scale = 8;
                    } else if (label.TextSize > 88 && label.TextSize <= 96) {
                        TextSize_Scale = 9;
                    } else if (label.TextSize > 96) {
                        TextSize_Scale = 10;
                    }

                    int x = label.StartX, y = label.StartY;
                    // When rotated, a point (StartX, StartY) maps to (width − StartY, StartX). For
                    // example, width 400 with (30, 50) becomes (350, 30).
                    if (rotate == 3) {
                        x = width - label.StartY;
                        y = label.StartX;
                    } else {
                        if (label.MaxWidth == 0) {
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            // Ascent is negative, so this moves y up from the layout baseline
                            // toward the top of the text for single-line labels.
                            y = (int) (label.StartY + fm.ascent);
                        }
                    }
                    // A zero or negative y is clamped to 2.
                    y = y <= 0 ? 2 : y;

                    if (label.MaxWidth == 0) {
                        mSmartPrint.printText(30, transFormInch(x), transFormInch(y), TextSize_Scale, TextSize_Scale,
                                label.Content);
                    } else {

                        if (label.MaxWidth == 0) {
                            mSmartPrint.printText(30, transFormInch(x), transFormInch(y), TextSize_Scale, TextSize_Scale,
                                    label.Content);
                            return;
                        }
                        // Wraps by character count: MaxWidth 200 and TextSize 24 give 8 characters
                        // per line. A 20-character string gives count 3, printing 0–8, 8–16 and
                        // 16–20, and each line is TextSize + 2 lower.
                        int size = (int) (label.MaxWidth / label.TextSize);
                        int count = label.Content.length() / size;
                        if (label.Content.length() % size > 0) {
                            count += 1;
                        }
                        for (int i = 0; i < count; i++) {
                            int end = (i + 1) * size > label.Content.length() ? label.Content.length() : (i + 1) * size;
                            mSmartPrint.drawText(transFormInch(x), transFormInch(y), Typeface.SERIF,
                                    label.TextTypeface == FontStyle.Bold, (int) label.TextSize,
                                    label.Content.substring(i * size, end));
                            y += label.TextSize + 2;
                        }

                    }

                }

                @Override
                public void DrawQRCode(String Content, int x, int y, int w, int h) {
                    Log.e("Printer_DP330L", "DrawQRCode()-->content=" + Content + "x=" + x + "y=" + y + "w=" + w + "h="
                            + h);
                    // Mirrors y against the rotated width, accounting for the code's height, then
                    // swaps the axes. For example, width 400, x 20, y 50, h 100 gives y 250, then
                    // x 250 and y 20.
                    if (rotate == 3) {
                        y = width - y - h;
                        int temp = x;
                        x = y;
                        y = temp;
                    }

                    // The module size is the layout width divided by 30 (150 gives 5). 'L' is the
                    // lowest QR error-correction level.
                    mSmartPrint.printQrCodeSized(30, transFormInch(x), transFormInch(y), w / 30, 'L', Content);

                }

                @Override
                public void DrawBankCode(String Content, int x, int y, int w, int h, int direction) {
                    Log.e("Printer_DP330L", "DrawBankCode()-->content=" + Content + "x=" + x + "y=" + y + "w=" + w + "h="
                            + h + "Rotate=" + direction);

                    // Vertical barcodes (direction 1 or 3) switch the printer's orientation before
                    // printing and switch it back afterwards.
                    if (rotate == 3) {
                        if (direction == 1||direction==3) {
                            // Vertical barcodes span w along the rotated axis, so w rather than h
                            // is used for the mirroring.
                            y = width - y - w;
                            mSmartPrint.setOrientationDirect(rotate == 3 ? 0 : 1);
                        }else {
                            y = width - y - h;
                        }
                        int temp = x;
                        x = y;
                        y = temp;
                    } else if (direction == 1||direction==3) {
                        mSmartPrint.setBarWidth(2, 2.0);
                        mSmartPrint.setOrientationDirect(rotate == 3 ? 0 : 1);
                    }
                    mSmartPrint.printBarcode(30, transFormInch(x), transFormInch(y), transFormInch(h), 1, 1, false, false,
                            Content);
                    // Bar width returns to 1.0 after every barcode, undoing the 2.0 set for
                    // unrotated vertical codes.
                    mSmartPrint.setBarWidth(2, 1.0);
                    if (direction == 1||direction==3) {
                        mSmartPrint.setOrientationDirect(rotate == 3 ? 1 : 0);
                    }

                }

                @Override
                public void DrawLine(LineView lineview) {
                    // The stroke is scaled by 0.005, e.g. StrokeWidth 4 gives 0.02.
                    float lineWidth = (float) (lineview.StrokeWidth * 0.005);
                    if (rotate == 3) {
                        int x1 = width - lineview.StartY;
                        int y1 = lineview.StartX;

                        int x2 = width - lineview.StopY;
                        int y2 = lineview.StopX;
                        // Endpoints less than 5 units apart on the mapped y axis count as a
                        // horizontal line; anything else is drawn vertical. Diagonal lines are not
                        // drawn as diagonals.
                        if (Math.abs(y1 - y2) < 5) {
                            mSmartPrint.drawHorizontalLine(transFormInch(Math.min(x1, x2)), transFormInch(y2),
                                    transFormInch(Math.abs(x1 - x2)), lineWidth);
                        } else {
                            mSmartPrint.drawVerticalLine(transFormInch(x1), transFormInch(Math.min(y1, y2)),
                                    transFormInch(Math.abs(y2 - y1)), lineWidth);
                        }
                    } else {
                        int x1 = lineview.StartX;
                        int y1 = lineview.StartY;

                        int x2 = lineview.StopX;
                        int y2 = lineview.StopY;

                        // Unrotated, a line whose x ends differ by less than 5 is drawn vertical
                        // from the smaller y; otherwise it is drawn horizontal at StartY.
                        if (Math.abs(x1 - x2) < 5) {
                            mSmartPrint.drawVerticalLine(transFormInch(x1), transFormInch(Math.min(y1, y2)),
                                    transFormInch(Math.abs(y2 - y1)), lineWidth);
                        } else {
                            mSmartPrint.drawHorizontalLine(transFormInch(Math.min(x1, x2)), transFormInch(y1),
                                    transFormInch(Math.abs(x2 - x1)), lineWidth);
                        }

                    }

                }

                @Override
                public void DrawCircle(LineView lineview) {

                }

                @Override
                public void DrawRect(LineView lineview) {

                }

                @Override
                public void DrawImage(Bitmap bitmap, int x, int y, int w, int h, int direction) {
                    Log.e("Printer_DP330L",
                            "DrawImage()-->x=" + x + "y=" + y + "w=" + w + "h=" + h + "Rotate=" + direction);
                    if (rotate == 3) {
                        Matrix matrix = new Matrix();
                        if (direction == 1||direction==3) {
                            // Direction 1 rotates the bitmap by 180 and direction 3 by 360, which
                            // leaves it unchanged; other directions turn 90. The mirroring then
                            // uses w or h to match.
                            matrix.postRotate((direction + 1) * 90);
                            y = width - y - w;
                            mSmartPrint.setOrientationDirect(rotate == 3 ? 0 : 1);
                        } else {
                            matrix.postRotate(90);
                            y = width - y - h;
                        }
                        matrix.postScale(1, 1); // 长和宽放大缩小的比例
                        if (bitmap != null) {
                            // Builds a rotated copy that replaces the local bitmap reference
                            // before printing.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        int temp = x;
                        x = y;
                        y = temp;
                    }
                    if (bitmap != null) {
                        // A threshold of 230 is set before each image is printed.
                        mSmartPrint.setThreshold(230);
                        mSmartPrint.printImage(transFormInch(x), transFormInch(y), bitmap, 1.0);
                    }
                    if (direction == 1||direction==3) {
                        // Vertical images restore orientation with setOrientation, whereas
                        // barcodes use setOrientationDirect.
                        mSmartPrint.setOrientation(rotate == 3 ? 1 : 0);
                    }
                }

                @Override
                public void FinishDraw() {
                    // Closes the label opened by startLabel; drawing callbacks after this are
                    // outside the label.
                    mSmartPrint.endLabel();
                }
            });

            drawUtils.OnDrawCallBack();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Printer_DP330L Exception" + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Uses the Looper of the thread that constructs the singleton. It receives status messages
     * from LabelPrinter: what 1 carries the connection state in arg1, and what 6 carries text
     * under the "local" key.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    switch (msg.arg1) {

                        case 0:
                            Log.e(TAG, "连接已断开");
                            break;

                        case 2:
                            Log.e(TAG, "连接中......");
                            Toast.makeText(mContext, "连接中......",
                                    Toast.LENGTH_SHORT).show();
                            break;

                        case 3:
                            Log.e(TAG, "连接OK");
                            Toast.makeText(mContext, "连接成功准备打印......",
                                    Toast.LENGTH_SHORT).show();
                            break;

                        case 4:
                            Log.e(TAG, "设备丢失,请重新连接......");
                            Toast.makeText(mContext, "设备丢失,请重新连接.....",
                                    Toast.LENGTH_SHORT).show();
                            break;

                    }

                    break;

                case 6:
                    Log.e(TAG, msg.getData().getString("local"));
                    Toast.makeText(mContext, msg.getData().getString("local"),
                            Toast.LENGTH_SHORT).show();

            }

        }

    };

}
