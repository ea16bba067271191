/*
 * Routes print jobs to several kinds of Bluetooth printer, picking the printer object by
 * substrings of a model name and keeping each object in a static field. OpenPrinter(String,
 * String) connects the matching object and records the address. The print methods then either send
 * one rendered bitmap per copy or register a listener that turns each text, line, box, code and
 * image of a DrawUtils template into printer calls, and ClosePrinter ends the link using the same
 * model tests. The static width and height are written by each label-language call and read by its
 * listeners to mirror coordinates for portrait layouts. The context and the lpk130 object come
 * from getInstance, setContext and InitHandler, which must run before the paths that use them.
 */
package com.qualaro.lqwbps.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.printer.core.Printer;
import com.printer.core.PrinterModels.PrinterModel;
import com.printer.core.device.DeviceController;
import printer.bluetooth.BluetoothPrinter;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.print.enums.Paper_TYPE;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.LoadingHelper;

import app.printer.f_2;

import g.a.b_2;

import java.util.ArrayList;

public class PrinterUtils {
    private static final String TAG = "PrinterUtils";

    /**
     * Created anew by OpenPrinter each time a model takes the QR branch; ClosePrinter falls back
     * to this object for any model that no earlier branch matches.
     */
    private static b_2 iPrinter = null;
    private static zpBluetoothPrinter_LQ zpPrinter_lq = null;
    /**
     * Built when the class loads and not reassigned in this class, so connect, status and
     * disconnect calls for every matching model reuse this one object.
     */
    private static Printer jqPrinter = new Printer(PrinterModel.JLP351);
    /**
     * Built lazily by OpenPrinter from mContext and reused while its d() call returns true;
     * ClosePrinter sets it back to null, so the next open builds a new one.
     */
    private static f_2 mHPRTPrinter = null; //汉印
    /**
     * Assigned only in InitHandler, so the cloud-model paths in OpenPrinter, ClosePrinter and
     * FST_PrinterByBitmap depend on InitHandler having run first.
     */
    private static com.a.a.b_2 lpk130 = null;
    /**
     * Page size shared by the three label-language methods: each call overwrites both values,
     * swapped for portrait, and that call's listeners read width to mirror coordinates.
     */
    private static int width = 0, height = 0;

    /**
     * Main-looper handler created by InitHandler and passed to the lpk130 constructor; the
     * messages it receives are handled inside InitHandler.
     */
    public static Handler handler;

    /**
     * Set by OpenPrinter(String, String) before the adapter check, then reused by
     * JQPrinter_By_Bitmap to reconnect and by the port-open call in that same method.
     */
    private static String mBDAddress = "";
    /**
     * Written by getInstance and setContext; the port-open branch of OpenPrinter returns false
     * while it is null, and FST_PrinterByBitmap uses it for its failure toast.
     */
    private static Context mContext = null;

    /**
     * Stores the context in the static field on every call and returns the single holder instance.
     * All print methods are static, so the instance carries no state and storing the context is
     * the real effect.
     */
    public static PrinterUtils getInstance(Context context) {
        mContext = context;
        return PrinterHolder.INSTANCE;
    }

    /**
     * Returns false without connecting when the context or manager is null, the address is empty
     * or the copy count is 0. Only templates whose Printer field contains one of the three listed
     * model substrings are printed; any other value shows a toast and returns false. A negative
     * count passes the check, so that path connects, prints no copies, closes and returns true.
     */
    public static boolean PrintingPaper(Context context, String BDAddress, int PrintNum, ViewManger manger) {
        boolean bRet = false;
        if (context == null || manger == null || BDAddress.equals("") || PrintNum == 0)
            return bRet;

        if (manger.Printer.indexOf("XT4131A") != -1 || manger.Printer.indexOf("XT423") != -1 || manger.Printer.indexOf("XT4313") != -1) {
            bRet = Printer_XT4313A(context, BDAddress, PrintNum, manger);
        } else {
            Toast.makeText(context, "没有设置匹配的打印机，暂时无法打印...", Toast.LENGTH_LONG).show();
        }
        return bRet;
    }

    //printing paper
    private static boolean Printer_XT4313A(Context context, String BDAddress, int PrintNum, ViewManger manger) {
        // Connects, prints PrintNum copies of manger.bitmap as one page each and disconnects with
        // model "XT", so ClosePrinter pauses 200 ms before disconnecting. Returns false if the
        // connect or any page creation fails, and a failed page creation returns before
        // ClosePrinter is reached. Print errors only show a toast and the loop goes on, so true
        // means the loop finished, not that every copy printed.
        boolean bRet = false;
        if (OpenPrinter(BDAddress, context) == false)
            return bRet;
        Boolean Direction = false; //false 横向打印
        // Direction 1 here rotates the bitmap once before the loop. The flag is then cleared, so
        // every copy is sent with false.
        if (manger.Direction == 1)
            Direction = true;
        if (Direction) { //纵向 重绘
            manger.RotateBitmap();
            Direction = false;
        }
        for (int n = 0; n < PrintNum; n++) { //打印分数
            // Page size is the bitmap size divided by 7.2 and truncated to int, e.g. a 576 x 288
            // bitmap gives an 80 x 40 page.
            int w = (int) (manger.bitmap.getWidth() / 7.2);
            int h = (int) (manger.bitmap.getHeight() / 7.2);
            BluetoothPrinter.ready = false;
            if (BluetoothPrinter.createPage(w, h) == false) {
                Toast.makeText(context, "创建打印页面失败", Toast.LENGTH_LONG).show();
                return bRet;
            }
            BluetoothPrinter.drawBitmap(manger.bitmap, 0.0, 0.0);
            // A true isReady result is the branch that shows lastError and skips printPage and
            // destroyPage for this copy; a false result prints the page and then frees it,
            // ignoring any exception from freeing.
            if (BluetoothPrinter.isReady()) {
                Toast.makeText(context, BluetoothPrinter.lastError, Toast.LENGTH_LONG).show();
            } else {
                if (BluetoothPrinter.printPage(Direction) == false) {
                    Toast.makeText(context, BluetoothPrinter.lastError, Toast.LENGTH_LONG).show();
                }
                try {
                    BluetoothPrinter.destroyPage();
                } catch (Exception e) {
                }
            }

            // Label paper is fed by MarkLabelSize after every copy, including copies that showed
            // an error above.
            if (manger.Paper == Paper_TYPE.标签纸)
                BluetoothPrinter.feedPaper(manger.MarkLabelSize);
        }

        // Reached after all copies, whether or not each one printed.
        ClosePrinter(BDAddress, "XT");
        bRet = true;
        return bRet;
    }

    // 打印数据
    public static boolean Printer_XT4313A_NEW(int PrintNum, ViewManger manger) {
        // Sends copies over a link opened beforehand, without connecting or closing it. Unlike
        // Printer_XT4313A it stops at the first failing step of any copy and returns false, so
        // earlier copies may already be printed; true means every copy passed createPage, the
        // isReady check and printPage. With PrintNum 0 or less it returns true after at most the
        // rotation.
        boolean bRet = false;
        if (manger.bitmap == null)
            return bRet;
        Boolean Direction = false; //false 横向打印
        if (manger.Direction == 1)
            Direction = true;
        if (Direction) { //纵向 重绘
            manger.RotateBitmap();
            Direction = false;
        }
        for (int n = 0; n < PrintNum; n++) { //打印分数
            int w = (int) (manger.bitmap.getWidth() / 7.2);
            int h = (int) (manger.bitmap.getHeight() / 7.2);
            BluetoothPrinter.ready = false;
            if (BluetoothPrinter.createPage(w, h) == false) {
                return bRet;
            }
            BluetoothPrinter.drawBitmap(manger.bitmap, 0.0, 0.0);
            if (BluetoothPrinter.isReady()) {
                Log.e(TAG, "zp_printer_check_error ");
                return bRet;
            }
            if (BluetoothPrinter.printPage(Direction) == false) {
                Log.e(TAG, "zp_page_print false ");
                return bRet;
            }
            Log.e(TAG, "zp_page_free ");
            try {
                BluetoothPrinter.destroyPage();
            } catch (Exception e) {
            }
            // Reached only when this copy printed, so label paper is fed by MarkLabelSize after
            // each successful copy.
            if (manger.Paper == Paper_TYPE.标签纸) {
                Log.e(TAG, "manger.Paper " + manger.MarkLabelSize);
                BluetoothPrinter.feedPaper(manger.MarkLabelSize);
            }
            Log.e(TAG, "Printer_XT4313A_NEW n " + n);
        }
        return true;
    }

    /**
     * Interactive connect used by Printer_XT4313A. Each failure shows a toast (no address, no
     * adapter, no device, or the library's lastError) and returns false; true comes only from a
     * successful BluetoothPrinter.connect. The address is not stored in mBDAddress here.
     */
    public static boolean OpenPrinter(String BDAddress, Context context) {
        boolean bRet = false;
        if (TextUtils.isEmpty(BDAddress)) {
            Toast.makeText(context, "没有选择打印机", Toast.LENGTH_LONG).show();
        } else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(context, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
            } else {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(BDAddress);
                if (device == null) {
                    Toast.makeText(context, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
                } else {
                    if (!BluetoothPrinter.connect(mBluetoothAdapter, device))
                        Toast.makeText(context, BluetoothPrinter.lastError, Toast.LENGTH_LONG).show();
                    else
                        return true;
                }
            }
        }
        return bRet;
    }

    /**
     * Returns the same isReady value that the bitmap paths above check after drawing each page.
     */
    public static boolean PrinterState() {
        return BluetoothPrinter.isReady();
    }

    /**
     * Returns the status code read with 1000 as the argument; printwait treats 0 as the value that
     * needs no second read.
     */
    public static int Printer_status() {
        return BluetoothPrinter.readStatus(1000);
    }

    /**
     * Connects through the first branch whose model test matches, so branch order settles
     * overlaps: a name containing both a substring from the first group and "QR" takes the first
     * group. The address is stored in mBDAddress before the adapter check, even if connecting then
     * fails. Returns false on an empty address or model, no adapter, no device, a failed or
     * throwing connect, or a model that no branch matches.
     */
    public static boolean OpenPrinter(String BDAddress, String PrinterModel) {
        boolean bRet = false;

        if (TextUtils.isEmpty(BDAddress) == true || TextUtils.isEmpty(PrinterModel) == true)
            return bRet;
        mBDAddress = BDAddress;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            return bRet;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(BDAddress);
        if (device == null)
            return bRet;
        if (!PrinterModel.contains("XT") && PrinterModel.contains("CS3")) {
        }

        // Any exception from connect is logged and leaves the result false.
        if (PrinterModel.indexOf("XT") != -1 || PrinterModel.indexOf("DP") != -1 || PrinterModel.indexOf("HDT334") != -1 || PrinterModel.indexOf("CS3") != -1) {
            try {
                bRet = BluetoothPrinter.connect(mBluetoothAdapter, device);
            } catch (Exception e) {
                Log.e("连接打印机异常", "" + e.getMessage());
            }
        } else if (PrinterModel.indexOf("QR") != -1 && !PrinterModel.equals("QR380A")) {
            iPrinter = new b_2();
            if (iPrinter.a(device.getName(), BDAddress))
                bRet = true;
        } else if (PrinterModel.indexOf("Feasy") != -1 || PrinterModel.indexOf("JLP") != -1) {
            if (jqPrinter.connect(BDAddress))
                bRet = true;
        } else if (PrinterModel.indexOf("BMAU") != -1 || PrinterModel.indexOf("HM") != -1 || PrinterModel.equals("QR380A")) {
            try {
                // The port-open branch needs a context, so without one set through getInstance or
                // setContext this branch returns false.
                if (mContext == null) {
                    Log.e(TAG, "OpenPrinter 汉印 mContext null");
                    return bRet;
                }

                if (mHPRTPrinter == null) {
                    mHPRTPrinter = new f_2(mContext, PrinterModel);
                    Log.e(TAG, "OpenPrinter 汉印 PrinterHelper");
                } else {
                    // An already built object whose d() returns true is reported as open at once,
                    // skipping the port-open call.
                    if (mHPRTPrinter.d()) {
                        Log.e(TAG, "OpenPrinter 汉印 已打开");
                        return true;
                    }
                }

                // A return of 0 is the only value taken as success; any other value leaves the
                // result false.
                int portOpen = mHPRTPrinter.c(mBDAddress);
                Log.e(TAG, "OpenPrinter 汉印 portOpen " + portOpen);
                if (portOpen == 0) {
                    bRet = true;
                    Log.e(TAG, "OpenPrinter 汉印 打开成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (PrinterModel.indexOf("MY56CLOUD") != -1) {
            try {
                // If lpk130 is still null because InitHandler has not run, this call throws and
                // the catch returns false.
                if (lpk130.a() == false) {
                    lpk130.a(device);
                }
            } catch (Exception e) {
                return bRet;
            }
            // Success is read back from a() after the connect attempt, not from the connect call
            // itself.
            if (lpk130.a() == true) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Disconnects using the same model tests as OpenPrinter, except that names matching no earlier
     * branch, QR models included, fall to the last branch and close iPrinter. Every exception is
     * printed and swallowed, so callers get no signal of a failed close; a null model also ends as
     * a caught exception.
     */
    public static void ClosePrinter(String BDAddress, String PrinterModel) {
        try {
            if (!PrinterModel.contains("XT") && PrinterModel.contains("CS3")) {
            }
            if (PrinterModel.indexOf("XT") != -1 || PrinterModel.indexOf("DP") != -1 || PrinterModel.indexOf("HDT334") != -1 || PrinterModel.indexOf("CS3") != -1) {
                // This model goes through printwait instead of a fixed pause; the other models in
                // this group wait 200 ms and then disconnect.
                if (PrinterModel.contains("DP-330L")) {
                    printwait();
                } else {
                    SystemClock.sleep(200);
                    BluetoothPrinter.disconnect();
                }
            } else if (PrinterModel.indexOf("Feasy") != -1 || PrinterModel.indexOf("JLP") != -1) {
                // Disconnects only a connected printer; a false status read is just logged and the
                // disconnect still runs.
                if (jqPrinter != null && jqPrinter.connected) {
                    if (jqPrinter.readStatus(4000) == false) {
                        Log.e("JLP打印机", "获取打印状态");
                    }
                    jqPrinter.disconnect();
                }
            } else if (PrinterModel.indexOf("BMAU") != -1 || PrinterModel.indexOf("HM") != -1 || PrinterModel.equals("QR380A")) {
                // After closing, the field is cleared so OpenPrinter builds a new object next time
                // instead of reusing this one.
                if (mHPRTPrinter != null && mHPRTPrinter.d() == true) {
                    Log.e(TAG, "ClosePrinter 关闭打印机");
                    mHPRTPrinter.e();
                    mHPRTPrinter = null;
                }
            } else if (PrinterModel.indexOf("MY56CLOUD") != -1) {
                if (lpk130 != null && lpk130.a() == true) {
                    lpk130.b();
                }
            } else {
                if (iPrinter != null && iPrinter.b() == true)
                    iPrinter.a();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 等待打印机空闲后断开，否则重试
    private static void printwait() {
        // A non-zero status from the first query is queried once more, then the link is closed
        // either way.
        BluetoothPrinter.resetPrinter();
        int status = BluetoothPrinter.readStatus(6000);
        if (status != 0)
            BluetoothPrinter.readStatus(6000);
        BluetoothPrinter.disconnect();
    }

    private static boolean Printer_XT423(Context context, String BDAddress, int PrintNum, ViewManger manger) {
        boolean bRet = true;
        return bRet;
    }

    private static class PrinterHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches
         * PrinterHolder, and class initialisation makes that creation thread-safe.
         */
        private static final PrinterUtils INSTANCE = new PrinterUtils();
    }

    private PrinterUtils() {

    }

    /**
     * Label-language printing through iPrinter, which OpenPrinter must have created. For each copy
     * it registers a fresh listener, sets the page with b(width, height) and calls OnDrawCallBack;
     * the listener maps each template element to one printer call. Returns false only when
     * iPrinter or drawUtils is null, and true otherwise, since no printer result is checked.
     */
    public static boolean Printer_QR308A(int PrintNum, DrawUtils drawUtils) {
        boolean bRet = true; //标识是否成功
        if (iPrinter == null)
            return false;
        if (drawUtils == null)
            return false;
        final TextPaint tp = new TextPaint();
        // Direction 1 selects code 3 and swaps the page sides, so a template with Width 400 and
        // Height 300 gives width 300 and height 400; the listeners then mirror y against width.
        int direction = 0; //横向打印
        if (drawUtils.getManger().Direction == 1)
            direction = 3; //竖向打印
        if (direction == 3) { //竖向打印
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }
        for (int i = 0; i < PrintNum; i++) { //打印分数
            // Copied into a final local so the anonymous listener can read the chosen direction.
            final int rotate = direction;
            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void DrawString(LabelView label) {
                    // The paint gets the template size so that the font metrics read below match
                    // this text.
                    tp.setTextSize(label.TextSize);
                    // Maps the template text size onto a small size code. Sizes of 16 and below
                    // keep 2, e.g. 18 gives 8, 30 gives 3, 40 gives 4 and 80 gives 7.
                    int textSize = 2;
                    if (label.TextSize > 16 && label.TextSize <= 20) {
                        textSize = 8;
                    } else if (label.TextSize > 20 && label.TextSize < 24) {
                        textSize = 2;
                    } else if (label.TextSize >= 24 && label.TextSize < 32) {
                        textSize = 3;
                    } else if (label.TextSize >= 32 && label.TextSize < 48) {
                        textSize = 4;
                    } else if (label.TextSize >= 48 && label.TextSize < 64) {
                        textSize = 5;
                    } else if (label.TextSize >= 64 && label.TextSize < 72) {
                        textSize = 6;
                    } else if (label.TextSize >= 72) {
                        textSize = 7;
                    }

                    boolean BOLD = false, UNDERLINE = false;
                    int StartY = label.StartY;
                    // Text without a MaxWidth is moved up by the font ascent, which Android
                    // reports as negative, so StartY 100 with an ascent of -28 becomes 72; text
                    // with a MaxWidth keeps StartY.
                    if (label.MaxWidth == 0) {
                        Paint.FontMetrics fontMetrics = tp.getFontMetrics();
                        StartY = (int) (label.StartY + fontMetrics.ascent);
                    }
                    // At most one style flag is set; typefaces other than Bold and Underline leave
                    // both false.
                    switch (label.TextTypeface) {
                        case Bold: //加粗
                            BOLD = true;
                            break;
                        case Underline: //下划线
                            UNDERLINE = true;
                            break;
                    }

                    int x = label.StartX;
                    int y = StartY;
                    // Portrait turns the point so that x becomes width minus StartY and y becomes
                    // StartX, e.g. width 300, StartY 50 and StartX 20 give x 250, y 20.
                    if (rotate == 3) {
                        x = width - StartY;
                        y = label.StartX;
                    }

                    iPrinter.a(x, y, label.Content, textSize, rotate, BOLD == true ? 1 : 0, UNDERLINE, false);
                }

                @Override
                public void DrawLine(LineView line) {
                    // Portrait passes the mirrored y values in the x slots and the template x
                    // values in the y slots, the same turn used for text, e.g. width 300 turns a
                    // start point (10, 50) into (250, 10); PaintStyle 0 becomes true in both
                    // layouts.
                    if (rotate == 3) {// 竖向打印
                        int startY = width - line.StartY;
                        int stopY = width - line.StopY;
                        int x1 = line.StartX;
                        int x2 = line.StopX;
                        iPrinter.a((int) line.StrokeWidth, startY, x1, stopY, x2,
                                line.PaintStyle == 0 ? true : false);
                    } else {
                        iPrinter.a((int) line.StrokeWidth, line.StartX, line.StartY,
                                line.StopX, line.StopY, line.PaintStyle == 0 ? true : false);
                    }
                }

                @Override
                public void DrawCircle(LineView circle) {
                }

                @Override
                public void DrawRect(LineView rect) {
                    // Box corners get the same turn as DrawLine, without the style flag.
                    if (rotate == 3) {// 竖向打印
                        int startY = width - rect.StartY;
                        int stopY = width - rect.StopY;
                        int x1 = rect.StartX;
                        int x2 = rect.StopX;
                        iPrinter.a((int) rect.StrokeWidth, startY, x1, stopY, x2);
                    } else {
                        iPrinter.a((int) rect.StrokeWidth, rect.StartX, rect.StartY, rect.StopX, rect.StopY);
                    }
                }

                @Override
                public void DrawQRCode(String qrcodeStr, int x, int y, int expandW, int expandH) {
                    // Portrait moves the code to x = width - y - expandW and y = x, e.g. width
                    // 300, x 20, y 40 and expandW 90 give (170, 20). The last argument is expandW
                    // / 30 with integer division, so 150 gives 5 and anything under 30 gives 0.
                    int xx = x, yy = y;
                    if (rotate == 3) {// 竖向打印
                        xx = width - y - expandW;
                        yy = x;
                    }
                    int qw2 = expandW / 30;
                    iPrinter.a(xx, yy, qrcodeStr, 0, 2, qw2);
                }

                @Override
                public void DrawBankCode(String barCodeStr, int x, int y, int expandW, int expandH, int codeDirection) {
                    if (rotate == 3) {// 竖向打印
                        if (codeDirection == 0) {
                            int xx = width - y - expandH;
                            iPrinter.a(xx, x + expandW, barCodeStr, 1, 3, 3, expandH);
                        } else {
                            iPrinter.a(y, x, barCodeStr, 1, 0, 3, expandH);
                        }
                    } else {
                        if (codeDirection == 0) {
                            iPrinter.a(x, y, barCodeStr, 1, 0, 3, expandH);
                        } else {
                            iPrinter.a(x, y + expandW, barCodeStr, 1, 3, 3, expandH);
                        }
                    }
                }

                @Override
                public void DrawImage(Bitmap bmp, int x, int y, int w, int h, int degress) {
                    // Portrait places the image at (width - y - w, x) and turns the bitmap:
                    // degress 1 by 180, 2 by 270, and any other value except 3 by 90 degrees. With
                    // degress 3 the angle is 0, tBitmap stays null and the image is not sent.
                    // Landscape sends the bitmap unturned at (x, y). The size sent is the turned
                    // bitmap's, swapped after a 90 or 270 turn.
                    int xx = x, yy = y;
                    Bitmap tBitmap = null;
                    if (rotate == 3) {// 竖向打印
                        xx = width - y - w;
                        yy = x;
                        int rotateCS = 0;
                        switch (degress) {
                            case 1:
                                rotateCS = 180;
                                break;
                            case 2:
                                rotateCS = 270;
                                break;
                            case 3:
                                rotateCS = 0;
                                break;
                            default:
                                rotateCS = 90;
                                break;
                        }
                        if (rotateCS > 0) { //旋转角度
                            Matrix m = new Matrix();
                            m.postRotate(rotateCS);
                            m.postScale(1, 1);
                            tBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        }
                    } else {
                        tBitmap = bmp;
                    }
                    if (tBitmap != null) {
                        iPrinter.a(xx, yy, tBitmap.getWidth(), tBitmap.getHeight(), tBitmap);
                    }
                }

                @Override
                public void FinishDraw() {
                    // a(0, 0) is sent for every paper; on label paper a(MarkLabelSize) follows
                    // only for a positive size, and then c().
                    iPrinter.a(0, 0);
                    if (drawUtils.getManger().Paper == Paper_TYPE.标签纸) {
                        if (drawUtils.getManger().MarkLabelSize > 0) {
                            iPrinter.a(drawUtils.getManger().MarkLabelSize);
                        }
                        iPrinter.c();
                    }
                    Log.e("QR380A打印机", "打印结束");
                }
            });
            // Once per copy, the page is set after the listener is registered and before
            // OnDrawCallBack.
            iPrinter.b(width, height);

            Log.e("QR380A打印机", "打印结束1 " + width + " " + height);
            drawUtils.OnDrawCallBack();
            Log.e("QR380A打印机", "打印结束1");
        }

        return bRet;
    }

    /**
     * One-shot bitmap print on an already connected jqPrinter, with no status checks; when it is
     * not connected nothing is sent and false is returned. Label paper also calls clearJobs after
     * sending.
     */
    public static boolean JQ_Print_Bitmap(ViewManger viewManger) {
        boolean bRet = false;
        if (jqPrinter != null && jqPrinter.connected == true) {
            jqPrinter.printController.bitmap.printBitmap(0, viewManger.bitmap, 0, 200);
            DeviceController deviceCommands = jqPrinter.deviceCommands;
            if (viewManger.Paper == Paper_TYPE.标签纸) {
                deviceCommands.clearJobs();
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Reconnects with the address stored by OpenPrinter if the link is down, then refuses to print
     * when the cover-open or paper-out flag is set, each time with a toast and false. Those flags
     * are read before resetStatusFlags runs below, so they reflect what the printer last reported.
     */
    public static boolean JQPrinter_By_Bitmap(int PrintNum, int PrintddentityId, ViewManger viewManger) {
        boolean bRet = false;
        if (jqPrinter == null)
            return bRet;
        if (jqPrinter.connected == false && jqPrinter.connect(mBDAddress) == false) {
            onUIRunToast("打印机连接失败");
            Log.e(TAG, "打印机连接失败");
            return bRet;
        }
        if (jqPrinter.coverOpen == true) {
            onUIRunToast("打印机纸仓盖未关闭");
            Log.e(TAG, "打印机纸仓盖未关闭");
        } else {
            if (jqPrinter.paperOut == true) {
                onUIRunToast("打印机缺纸");
                Log.e(TAG, "打印机缺纸");
            } else {
                // Bitmaps wider than 576 pixels are rejected with a toast, e.g. 600 fails and 576
                // passes.
                if (viewManger.bitmap.getWidth() > 576) {
                    onUIRunToast("打印模板宽度不应超过576");
                    return bRet;
                }
                Log.e(TAG, "JQPrinter_By_Bitmap ViewManger getWidth: " + viewManger.bitmap.getWidth() + ", " + "getHeight: " + viewManger.bitmap.getHeight());
                try {
                    jqPrinter.resetStatusFlags();//重置打印机状态
                    jqPrinter.printController.resetWhenReady(); //开始打印前的工作
                    jqPrinter.printController.bitmap.printBitmap(0, viewManger.bitmap, 0, 240);
                    jqPrinter.printController.feedLines(2); //page finished
                    int height=viewManger.bitmap.getHeight();
                    // Blocks the calling thread after sending: heights of 200 or more wait (height
                    // / 240 + 1) * 1500 ms with integer division, so 600 waits (2 + 1) * 1500 =
                    // 4500 ms, while 199 returns at once.
                    if(height>=200) { //高度大于200，就要等待
                        Thread.sleep((viewManger.bitmap.getHeight() / 240 + 1) * 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return bRet;
                }
                Log.e(TAG, "JQPrinter_By_Bitmap  打印结束" + " isPrinting " + jqPrinter.overHeat);
                // Reached only when sending did not throw above.
                return true;
            }
        }
        return bRet;
    }

    public static boolean HanYinPrinter_By_Bitmap(int papertype_CPCL, ViewManger viewManger) {
        // Sends manger.bitmap once through mHPRTPrinter, so OpenPrinter must have built it and
        // ClosePrinter must not have cleared it; the field is dereferenced before the try.
        // papertype_CPCL 1 picks between two call orders by paper type, and any other value uses a
        // different image overload. Each path passes the bitmap height as a string.
        boolean bRet = false;
        if ((mHPRTPrinter.d() == false)) {
            Log.e(TAG, "HanYinPrinter_By_Bitmap 打印机未连接 ");
            return bRet;
        }
        {
            try {
                // The status comes from the static f_2.c() before any drawing; only 2 and 6 stop
                // the job, and any other code goes on to print.
                int PrinterStatus = f_2.c();
                if (PrinterStatus == 2) { //缺纸
                    onUIRunToast("打印机缺纸");
                    return bRet;
                } else if (PrinterStatus == 6) { //开盖
                    onUIRunToast("打印机开盖");
                    return bRet;
                }
                if (papertype_CPCL == 1) {//打印标签
                    Log.e(TAG, "HanYinPrinter_By_Bitmap papertype_CPCL 标签");
                    Log.e(TAG, "HanYinPrinter_By_Bitmap printAreaSize " + viewManger.Paper + ", " + viewManger.MarkLabelSize);
                    // On label paper b() comes between the image and a(); on other paper a() comes
                    // first and a("10") after.
                    if (viewManger.Paper == Paper_TYPE.标签纸) {
                        mHPRTPrinter.a("0", "0", "0", viewManger.bitmap.getHeight() + "", "1");
                        mHPRTPrinter.a("0", "0", viewManger.bitmap, 1);
                        mHPRTPrinter.b();
                        mHPRTPrinter.a();
                    } else {//打印非标签
                        mHPRTPrinter.a("0", "0", "0", viewManger.bitmap.getHeight() + "", "1");
                        mHPRTPrinter.a("0", "0", viewManger.bitmap, 1);
                        mHPRTPrinter.a();
                        mHPRTPrinter.a("10");
                    }
                } else {
                    Log.e(TAG, "HanYinPrinter_By_Bitmap papertype_CPCL 其他");
                    // This path sends a("10") before a(), the reverse of the non-label order
                    // above, and passes false to the image call.
                    mHPRTPrinter.a("0", "0", "0", viewManger.bitmap.getHeight() + "", "1");
                    mHPRTPrinter.a(0, 0, viewManger.bitmap, false);
                    mHPRTPrinter.a("10");
                    mHPRTPrinter.a();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return bRet;
            }
        }
        Log.e(TAG, "HanYinPrinter_By_Bitmap end ");
        // An exception above returns false, as do the unconnected and status cases.
        return true;
    }

    /**
     * Requires InitHandler and a connected lpk130; otherwise it shows a toast and returns false.
     * Each copy sets the page to the bitmap's size, draws it at the origin and prints it.
     * printerType 1 passes 1 as the last print argument, and any other value passes 0. The first
     * exception shows a toast through mContext and returns false, by which point earlier copies
     * have already been sent.
     */
    public static boolean FST_PrinterByBitmap(int printerType, int PrintNum, ViewManger viewManger) {
        if (lpk130 == null || lpk130.a() == false) {
            onUIRunToast("请连接打印机!");
            Log.e(TAG, "printerByBitmap " + "请连接打印机");
            return false;
        }

        for (int i = 0; i < PrintNum; i++) {
            try {
                if (printerType == 1) {
                    lpk130.a(viewManger.bitmap.getWidth(), viewManger.bitmap.getHeight());
                    lpk130.a(0, 0, viewManger.bitmap);
                    lpk130.b(0, 1); //打印  最后参数为1：表示需要根据标签大小自动检测分割
                    Log.e(TAG, "NFCP_printPage " + 1 + " ,标签自动检测分割");
                } else {
                    lpk130.a(viewManger.bitmap.getWidth(), viewManger.bitmap.getHeight()); // 设置页面宽高
                    lpk130.a(0, 0, viewManger.bitmap);//传bitmap
                    lpk130.b(0, 0);//打印 最后参数为0：表示不根据标签大小自动检测分割
                    Log.e(TAG, "NFCP_printPage " + 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "打印失败,请重试！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Builds the main-looper handler and a new lpk130 bound to BaseActivity.CurrentActivity and
     * this handler. Calling it again replaces both, so any lpk130 object opened earlier is no
     * longer held by the field.
     */
    public static void InitHandler() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override//Handler的实现
            public boolean handleMessage(Message msg) {
                // Only what 1 is handled. States 0 and 1 show a toast only when the device has no
                // adapter, while 2 and 3 show the connecting and connected toasts. Every message,
                // handled or not, returns true.
                switch (msg.what) {
                    case 1: // 连接状态变化
                        Log.e("PrinterUtils", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        switch (msg.arg1) {
                            case 0:
                            case 1:
                                if (BluetoothAdapter.getDefaultAdapter() == null)
                                    Toast.makeText(BaseActivity.CurrentActivity, "本机没有找到蓝牙硬件或驱动存在问题", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:  // 正在连接
                                Log.e("PrinterUtils", "连接中...");
                                Toast.makeText(BaseActivity.CurrentActivity, "富士通打印机连接中,请稍等", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:   // 已经连接
                                Toast.makeText(BaseActivity.CurrentActivity, "富士通打印机连接成功", Toast.LENGTH_SHORT).show();
                                Log.e("PrinterUtils", "连接成功");
                                break;
                        }
                        break;
                }
                return true;
            }
        });

        lpk130 = new com.a.a.b_2(BaseActivity.CurrentActivity, handler);
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Posts the toast through BaseActivity.CurrentActivity so it can be called from a worker
     * thread; if that activity is null, the resulting exception is printed and the toast is
     * dropped.
     */
    private static void onUIRunToast(final String msg) {
        try {
            BaseActivity.CurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.CurrentActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the class-level zpPrinter_lq field; the overload below returns at once while that field
     * is null.
     */
    public static void  芝柯IPL(DrawUtils drawUtils, int PrintNum, final int LabelStart){
        芝柯IPL( zpPrinter_lq,  drawUtils,  PrintNum,  LabelStart);
    }

    /**
     * Label-language printing over a numbered range. For each index from LabelStart up to
     * LabelStart + PrintNum it sets the label index on drawUtils, registers a listener, sets the
     * page and calls OnDrawCallBack; for example, LabelStart 3 and PrintNum 2 print indexes 3 and
     * 4. Coordinates are turned for portrait as in Printer_QR308A, apart from vertical bar codes.
     * Nothing is returned, so failures do not reach the caller.
     */
    public static void 芝柯IPL(zpBluetoothPrinter_LQ zpPrinter_lq, DrawUtils drawUtils, int PrintNum, final int LabelStart) {
        if (zpPrinter_lq == null)
            return;
        final TextPaint tp = new TextPaint();
        int direction = 0; //横向打印
        if (drawUtils.getManger().Direction == 1)
            direction = 3; //竖向打印
        if (direction == 3) { //竖向打印
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }
        int endLabel = LabelStart + PrintNum;
        for (int i = LabelStart; i < endLabel; i++) { //打印分数
            drawUtils.setLabel_Index(i);
            final int rotate = direction;
            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void DrawString(LabelView label) {
                    tp.setTextSize(label.TextSize);
                    int textSize = 2;
                    // The ranges match Printer_QR308A except that the size-3 band here runs up to
                    // 36, so a size of 34 gives 3 here but 4 there.
                    if (label.TextSize > 16 && label.TextSize <= 20) {
                        textSize = 8;
                    } else if (label.TextSize > 20 && label.TextSize < 24) {
                        textSize = 2;
                    } else if (label.TextSize >= 24 && label.TextSize < 36) {
                        textSize = 3;
                    } else if (label.TextSize >= 36 && label.TextSize < 48) {
                        textSize = 4;
                    } else if (label.TextSize >= 48 && label.TextSize < 64) {
                        textSize = 5;
                    } else if (label.TextSize >= 64 && label.TextSize < 72) {
                        textSize = 6;
                    } else if (label.TextSize >= 72) {
                        textSize = 7;
                    }
                    boolean BOLD = false, UNDERLINE = false;
                    int StartY = label.StartY;
                    if (label.MaxWidth == 0) {
                        Paint.FontMetrics fontMetrics = tp.getFontMetrics();
                        StartY = (int) (label.StartY + fontMetrics.ascent);
                    }
                    switch (label.TextTypeface) {
                        case Bold: //加粗
                            BOLD = true;
                            break;
                        case Underline: //下划线
                            UNDERLINE = true;
                            break;
                    }
                    int x = label.StartX;
                    int y = StartY;
                    if (rotate == 3) {
                        x = width - StartY;
                        y = label.StartX;
                    }

                    zpPrinter_lq.drawText(x, y, label.Content, textSize, rotate, (BOLD == true ? 1 : 0), UNDERLINE, false);
                }

                @Override
                public void DrawLine(LineView line) {
                    if (rotate == 3) {// 竖向打印
                        int startY = width - line.StartY;
                        int stopY = width - line.StopY;
                        int x1 = line.StartX;
                        int x2 = line.StopX;

                        zpPrinter_lq.drawLine((int) line.StrokeWidth, startY, x1, stopY, x2,
                                line.PaintStyle == 0 ? true : false);
                    } else {
                        zpPrinter_lq.drawLine((int) line.StrokeWidth, line.StartX, line.StartY,
                                line.StopX, line.StopY, line.PaintStyle == 0 ? true : false);
                    }
                }

                @Override
                public void DrawCircle(LineView circle) {
                }

                @Override
                public void DrawRect(LineView rect) {
                    if (rotate == 3) {// 竖向打印
                        int startY = width - rect.StartY;
                        int stopY = width - rect.StopY;
                        int x1 = rect.StartX;
                        int x2 = rect.StopX;
                        zpPrinter_lq.drawBox((int) rect.StrokeWidth, startY, x1, stopY, x2);
                    } else {
                        zpPrinter_lq.drawBox((int) rect.StrokeWidth, rect.StartX, rect.StartY, rect.StopX, rect.StopY);
                    }
                }

                @Override
                public void DrawQRCode(String qrcodeStr, int x, int y, int expandW, int expandH) {
                    int xx = x, yy = y;
                    if (rotate == 3) {// 竖向打印
                        xx = width - y - expandW;
                        yy = x;
                    }
                    int qw2 = expandW / 30;

                    // The fifth argument carries expandW / 30 and the last one a fixed 10, e.g.
                    // expandW 120 sends 4.
                    zpPrinter_lq.drawQrCode(xx, yy, qrcodeStr, 0, qw2, 10);
                }

                @Override
                public void DrawBankCode(String barCodeStr, int x, int y, int expandW, int expandH, int codeDirection) {
                    // Placement matches Printer_QR308A except that a portrait vertical code goes
                    // to x = y + expandW - expandH instead of y, e.g. y 40, expandW 200 and
                    // expandH 60 give 180. true is passed in the same two cases where
                    // Printer_QR308A passes 3.
                    if (rotate == 3) {// 竖向打印
                        if (codeDirection == 0) {
                            int xx = width - y - expandH;
                            zpPrinter_lq.drawBarCode(xx, x + expandW, barCodeStr, 1, true, 3, expandH);
                        } else {
                            zpPrinter_lq.drawBarCode(y + expandW - expandH, x, barCodeStr, 1, false, 3, expandH);
                        }
                    } else {
                        if (codeDirection == 0) {
                            zpPrinter_lq.drawBarCode(x, y, barCodeStr, 1, false, 3, expandH);
                        } else {
                            zpPrinter_lq.drawBarCode(x, y + expandW, barCodeStr, 1, true, 3, expandH);
                        }
                    }
                }

                @Override
                public void DrawImage(Bitmap bmp, int x, int y, int w, int h, int degress) {
                    int xx = x, yy = y;
                    Bitmap tBitmap = null;

                    if (rotate == 3) {// 竖向打印
                        xx = width - y - w;
                        yy = x;
                        int rotateCS = 0;
                        switch (degress) {
                            case 1:
                                rotateCS = 180;
                                break;
                            case 2:
                                rotateCS = 270;
                                break;
                            case 3:
                                rotateCS = 0;
                                break;
                            default:
                                rotateCS = 90;
                                break;
                        }
                        if (rotateCS > 0) { //旋转角度
                            Matrix m = new Matrix();
                            m.postRotate(rotateCS);
                            m.postScale(1, 1);
                            tBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        }
                    } else {
                        tBitmap = bmp;
                    }

                    if (tBitmap != null) {
                        zpPrinter_lq.drawGraphic(xx, yy, tBitmap.getWidth(), tBitmap.getHeight(), tBitmap);
                    }

                }

                @Override
                public void FinishDraw() {
                      // Prints with 1 as the second argument on label paper and 0 otherwise.
                      zpPrinter_lq.print(0, drawUtils.getManger().Paper==Paper_TYPE.标签纸?1:0);
                }
            });
            // As in Printer_QR308A, the page is set after the listener is registered and before
            // the draw callback.
            zpPrinter_lq.pageSetup(width, height);
            drawUtils.OnDrawCallBack();
        }
    }

    /**
     * Delegates with the shared mHPRTPrinter, which stays null until OpenPrinter has taken the
     * port-open branch; the overload then does nothing.
     */
    public static void 汉印IPL(DrawUtils drawUtils, int PrintNum, int LabelStart) {
        汉印IPL(mHPRTPrinter,drawUtils,PrintNum,LabelStart);
    }

    /**
     * Sends each element as a separate printer command with string arguments. For each index from
     * LabelStart it first opens a page through the static f_2.a, using height + 4 for label paper
     * and height + 140 otherwise (height 400 gives "404" or "540"). It then sets the label index
     * and the listener and calls OnDrawCallBack. Every printer exception is caught and logged, so
     * a failed element skips only itself and nothing reaches the caller.
     */
    public static void 汉印IPL(final f_2 hprtPrinterHelper, final DrawUtils drawUtils, int PrintNum, int LabelStart) {
        if (hprtPrinterHelper == null)
            return;
        final TextPaint tp = new TextPaint();
        final int direction = drawUtils.getManger().Direction == 1 ? 3 : 0;
        if (direction == 3) { //竖向打印
            width = drawUtils.getManger().Height;
            height = drawUtils.getManger().Width;
        } else {
            width = drawUtils.getManger().Width;
            height = drawUtils.getManger().Height;
        }
        int endLabel = LabelStart + PrintNum;
        for (int i = LabelStart; i < endLabel; i++) { //打印分数
            try {
                // A failure here is only printed, and the copy is still drawn.
                if (drawUtils.getManger().Paper == Paper_TYPE.标签纸)
                    f_2.a("0", "200", "200", (height + 4) + "", "1");
                else
                    f_2.a("0", "200", "200", (height + 140) + "", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawUtils.setLabel_Index(i);
            final int rotate = direction;
            drawUtils.setOnDrawLintener(new DrawListener() {
                @Override
                public void DrawString(final LabelView label) {
                    try {
                        tp.setTextSize(label.TextSize);
                        // Two font codes alternate, 24 and 4, and larger sizes add a call a(n, n)
                        // before drawing, with n from 2 to 4. Below 30 gives 24, 30 to 47 gives 4,
                        // 48 to 71 gives 24 with 2, 72 to 95 gives 4 with 2, and 170 and up gives
                        // 4 with 4.
                        int textSize = 4; //
                        if (label.TextSize < 30)
                            textSize = 24;
                        else if (label.TextSize >= 30 && label.TextSize < 48)
                            textSize = 4;
                        else if (label.TextSize >= 48 && label.TextSize < 72) {
                            textSize = 24;
                            hprtPrinterHelper.a("2", "2");
                        } else if (label.TextSize >= 72 && label.TextSize < 96) {
                            hprtPrinterHelper.a("2", "2");
                        } else if (label.TextSize >= 96 && label.TextSize < 120) {
                            textSize = 24;
                            hprtPrinterHelper.a("3", "3");
                        } else if (label.TextSize >= 120 && label.TextSize < 144) {
                            hprtPrinterHelper.a("3", "3");
                        } else if (label.TextSize >= 144 && label.TextSize < 170) {
                            textSize = 24;
                            hprtPrinterHelper.a("4", "4");
                        } else if (label.TextSize >= 170) {
                            hprtPrinterHelper.a("4", "4");
                        }
                        int x = label.StartX;
                        int y = label.StartY;
                        boolean BOLD = false, UNDERLINE = false;
                        int StartY = label.StartY;
                        if (label.MaxWidth == 0) {
                            Paint.FontMetrics fontMetrics = tp.getFontMetrics();
                            StartY = (int) (label.StartY + fontMetrics.ascent);
                        }
                        switch (label.TextTypeface) {
                            case Bold: //加粗
                                BOLD = true;
                                break;
                            case Underline: //下划线
                                UNDERLINE = true;
                                break;
                        }
                        // Portrait sends the turned point (width - StartY, StartX) with field i
                        // and "10", while landscape sends (StartX, StartY) with field e and "0".
                        // Both are wrapped in b("1") and b("0") when bold, and both are followed
                        // by a("1", "1").
                        if (rotate == 3) { // 竖向打印
                            x = width - StartY;
                            y = label.StartX;
                            try {
                                if (BOLD == true) { //加粗
                                    hprtPrinterHelper.b("1"); //粗体开启
                                }
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.i, textSize + "", "10", x + "", y + "", label.Content);
                                hprtPrinterHelper.a("1", "1");
                                if (BOLD == true) { //加粗
                                    hprtPrinterHelper.b("0"); //关闭粗体
                                }
                                Log.e(TAG, "DrawImage: 打印文字返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawString: 汉印打印文字错误" + e.getMessage());
                            }
                        } else {
                            try {
                                if (BOLD == true) { //加粗
                                    hprtPrinterHelper.b("1"); //粗体开启
                                }
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.e, textSize + "", "0", x + "", StartY + "", label.Content);
                                hprtPrinterHelper.a("1", "1");
                                if (BOLD == true) { //加粗
                                    hprtPrinterHelper.b("0"); //关闭粗体
                                }
                                Log.e(TAG, "DrawImage: 打印文字返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawString: 汉印打印文字错误" + e.getMessage());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void DrawLine(LineView line) {
                    if (rotate == 3) {// 竖向打印
                        // Portrait passes (width - StartY, StartX) as the start and (width -
                        // StopY, StopX) as the end, in the order named by the comment below. For
                        // example, width 300 and a line from (10, 50) to (200, 50) become (250,
                        // 10) to (250, 200).
                        int x = width - line.StartY;
                        int y = width - line.StopY;
                        int x1 = line.StartX;
                        int x2 = line.StopX;
                        try {
                            //（X 起点坐标、Y 起点坐标、X 终点坐标、Y 终点坐标、线宽）
                            int rst = hprtPrinterHelper.c(x + "", x1 + "", y + "", x2 + "", (int) line.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印直线返回值" + rst);
                        } catch (Exception e) {
                            Log.e(TAG, "DrawLine: 汉印打印出错直线" + e.getMessage());
                        }
                    } else {
                        try {
                            int rst = hprtPrinterHelper.c(line.StartX + "", line.StartY + "", line.StopX + "", line.StopY + "", (int) line.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印直线返回值" + rst);
                        } catch (Exception e) {
                            Log.e(TAG, "DrawLine: 汉印打印出错直线" + e.getMessage());
                        }
                    }
                }

                @Override
                public void DrawCircle(LineView circle) {

                }

                @Override
                public void DrawRect(LineView rect) {
                    if (rotate == 3) {// 竖向打印
                        // The box uses the same corner turn as DrawLine, through b with five
                        // string arguments.
                        int x = width - rect.StartY;
                        int y = width - rect.StopY;
                        int x1 = rect.StartX;
                        int x2 = rect.StopX;
                        try { //（X 起点坐标、Y 起点坐标、X 终点坐标、Y 终点坐标、线宽）
                            int rst = hprtPrinterHelper.b(x + "", x1 + "", y + "", x2 + "", (int) rect.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印矩形返回值" + rst);
                        } catch (Exception e) {
                            Log.e(TAG, "DrawRect: 汉印打印矩形错误" + e.getMessage());
                        }
                    } else {
                        try {
                            int rst = hprtPrinterHelper.b(rect.StartX + "", rect.StartY + "", rect.StopX + "", rect.StopY + "", (int) rect.StrokeWidth + "");
                            Log.e(TAG, "DrawImage: 打印矩形返回值" + rst);
                        } catch (Exception e) {
                            Log.e(TAG, "DrawRect: 汉印打印矩形错误" + e.getMessage());
                        }
                    }
                }

                @Override
                public void DrawQRCode(String qrcodeStr, int x, int y, int expandW, int expandH) {
                    // The parameters themselves are overwritten with the turned position so that
                    // both layouts share the call below; the fifth argument is expandW / 30, e.g.
                    // 120 gives 4.
                    if (rotate == 3) {// 竖向打印
                        int xx = width - y - expandW;
                        int yy = x;
                        x = xx;
                        y = yy;
                    }
                    int qw2 = expandW / 30;
                    try {
                        int rst = hprtPrinterHelper.b(hprtPrinterHelper.o, x + "", y + "", "2", qw2 + "", qrcodeStr);
                        Log.e(TAG, "DrawImage: 打印二维码码返回值" + rst);
                    } catch (Exception e) {
                        Log.e(TAG, "DrawRect: 汉印打印二维码错误" + e.getMessage());
                    }
                }

                @Override
                public void DrawBankCode(String barCodeStr, int x, int y, int expandW, int expandH, int codeDirection) {
                    // Field p is used for portrait horizontal and landscape vertical codes, and o
                    // for the other two cases. Portrait positions follow the zpPrinter_lq
                    // listener, including x = y + expandW - expandH for vertical codes.
                    if (rotate == 3) {// 竖向打印
                        if (codeDirection == 0) {
                            int xx = width - y - expandH;
                            try {
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.p, hprtPrinterHelper.K, "1", "1", expandH + "", xx + "", (x + expandW) + "", false, "7", "0", "5", barCodeStr);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + e.getMessage());
                            }
                        } else {
                            try {
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.o, hprtPrinterHelper.K, "1", "1", expandH + "",
                                        (y + expandW - expandH) + "", x + "", false, "7", "0", "5", barCodeStr);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + e.getMessage());
                            }
                        }
                    } else {
                        if (codeDirection == 0) {
                            try {
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.o, hprtPrinterHelper.K, "1", "1", expandH + "", x + "", y + "", false, "7", "0", "5", barCodeStr);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + e.getMessage());
                            }
                        } else {
                            try {
                                int rst = hprtPrinterHelper.a(hprtPrinterHelper.p, hprtPrinterHelper.K, "1", "1", expandH + "", x + "", (y + expandW) + "", false, "7", "0", "5", barCodeStr);
                                Log.e(TAG, "DrawImage: 打印条码返回值" + rst);
                            } catch (Exception e) {
                                Log.e(TAG, "DrawRect: 汉印打印条码码错误" + e.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void DrawImage(Bitmap bmp, int x, int y, int w, int h, int degress) {
                    // Uses the same turn and angle table as the other two listeners, so degress 3
                    // in portrait sends nothing. Images go out at string coordinates with 1 as the
                    // last argument.
                    int xx = x, yy = y;
                    Bitmap tBitmap = null;

                    if (rotate == 3) {// 竖向打印
                        xx = width - y - w;
                        yy = x;
                        int rotateCS = 0;
                        switch (degress) {
                            case 1:
                                rotateCS = 180;
                                break;
                            case 2:
                                rotateCS = 270;
                                break;
                            case 3:
                                rotateCS = 0;
                                break;
                            default:
                                rotateCS = 90;
                                break;
                        }
                        if (rotateCS > 0) { //旋转角度
                            Matrix m = new Matrix();
                            m.postRotate(rotateCS);
                            m.postScale(1, 1);
                            tBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                        }
                    } else {
                        tBitmap = bmp;
                    }

                    if (tBitmap != null) {
                        try {
                            int rst = hprtPrinterHelper.a(xx + "", yy + "", tBitmap, 1);
                            Log.e(TAG, "DrawImage: 打印图片返回值" + rst);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void FinishDraw() {
                    try {
                        // Label paper ends with b(), a("40") and a() in that order; other paper
                        // gets only a().
                        if (drawUtils.getManger().Paper == Paper_TYPE.标签纸) {
                            hprtPrinterHelper.b();
                            hprtPrinterHelper.a("40");
                            hprtPrinterHelper.a();
                        } else {
                            hprtPrinterHelper.a();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // No page-size call follows the listener here, because the page was opened at the top
            // of this loop pass.
            drawUtils.OnDrawCallBack();
        }
    }

    public static boolean PrintListPaper(String stype, String BDAddress, String newPrinterArr, String itemData, String Json, LoadingHelper loadingHelper) {
        if(newPrinterArr.contains("短驳") ||newPrinterArr.contains("配载") || !newPrinterArr.contains("送货"))
            return true;
        return true;
    }


    public static boolean PrintListPaper(String stype, String BDAddress, String paprerType, JSONArray jsonArray, LoadingHelper loadingHelper) {
        // Prints a list from a template file named after paprerType under AppConfig.storageDir,
        // e.g. "A" reads "<storageDir>/A.tyd". An empty or null array, or a file that yields no
        // managers, shows an error and returns false, and a single manager is reported with its
        // Name. The first, second and optional third managers go to DrawTableUtils in that order.
        // After connecting through PrinterUtilsNew, printing runs on a new thread, so true means
        // printing started, not that it finished.
        boolean bRet = false;
        if (jsonArray == null || jsonArray.size() == 0) {
            if (loadingHelper != null)
                loadingHelper.showError("暂无打印数据...");
            return bRet;
        }
        ArrayList<ViewManger> viewMangers = DataBaseUtils.GetTemplateMangersNEW(String.format("%s/%s.tyd", AppConfig.storageDir, paprerType), paprerType);
        if (viewMangers.size() == 0) {
            loadingHelper.showError("暂无打印模板数据...");
            return bRet;
        }
        if (viewMangers.size() == 1) {
            loadingHelper.showError(String.format("模板有误[Error:%s]...", viewMangers.get(0).Name));
            return bRet;
        }
        PrinterUtilsNew printerUtilsNew = new PrinterUtilsNew(stype, BDAddress, BaseActivity.CurrentActivity, true);
        boolean bConnet = printerUtilsNew.ConnectDevice();
        if (bConnet == false) {
            loadingHelper.showError("连接打印机失败...");
            return bRet;
        }
        ViewManger tempManger = viewMangers.get(0);
        ViewManger TextManger = viewMangers.get(1);
        ViewManger BackManger = null; //底版
        if (viewMangers.size() > 2)
            BackManger = viewMangers.get(2);
        DrawTableUtils drawUtils = new DrawTableUtils(tempManger, TextManger, BackManger);
        // The first JSON object and the whole array are both handed to drawUtils before the thread
        // starts.
        drawUtils.setValueJSON(jsonArray.getJSONObject(0));
        drawUtils.setValueObj(jsonArray);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prints with arguments 1 and 0 off the calling thread; its result is not
                // returned.
                printerUtilsNew.PrintListPaper(drawUtils, 1, 0);
            }
        }).start();

        return true;
    }

    public static boolean CheckBluetooth(Context context, String TAG) {
        // Returns true only when an adapter exists and is enabled. With Bluetooth off it starts
        // the system enable request with request code 2 and returns false at once, so the caller
        // must check again after the result; the context must be a BaseActivity for the cast.
        boolean bRet = false;
        // 获取本地蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return bRet;
        }

        // 如果没打开蓝牙，提示用户选择打开
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity) context).startActivityForResult(enableBtIntent, 2);
            return bRet;
        }
        return true;
    }
}
