/*
 * Runs one background thread that takes print commands from a shared queue, fills the named
 * template with each command's values, and sends the result to the configured printer. addCommand
 * appends commands; the thread reads the head with peekCommand, picks a printer driver from the
 * configured model name, sets the command's State (1 printing, 2 done, 3 failed) and removes it
 * once State is above 1 or connection failures reach five. The connected flag is shared across
 * commands: in single-printer mode the port is opened and closed for every command, otherwise it
 * stays open until the queue drains. start must be called before any command is added. User
 * messages go through a Handler that shows Toasts.
 */
package com.qualaro.lqwbps.utils;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.entity.PrintCommand;
import com.qualaro.lqwbps.print.enums.Paper_TYPE;
import com.qualaro.lqwbps.print.gprinter.Gprinter_NewUtils;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.print.printrt.PrintrtUtils;
import com.qualaro.lqwbps.print.sunmi.BluetoothUtil;
import com.qualaro.lqwbps.print.sunmi.ESCUtil;
import com.qualaro.lqwbps.print.utils.DPPrinterUtils;
import com.qualaro.lqwbps.print.utils.DataBaseUtils;
import com.qualaro.lqwbps.print.utils.DrawUtils;
import com.qualaro.lqwbps.print.utils.PrinterUtils;

import java.util.ArrayList;

public class PrintManager {
    /**
     * Built eagerly when the class loads; getInstance only returns this object.
     */
    private static PrintManager instance = new PrintManager();
    /**
     * Set through setContext and used only to get the DPPrinterUtils instance; nothing here checks
     * it for null.
     */
    private static Context context = null;
    private final int baseCount = 0;
    private PrintrtUtils printrt;
    /**
     * Created by the print thread on the first Gprinter-family command and kept for later
     * commands, which open and close ports through it.
     */
    private Gprinter_NewUtils gprinter;
    /**
     * start only creates a thread while this is false, so a second start call does nothing.
     */
    private boolean running = false;
    /**
     * Refreshed from AppConfig for every printable command, so a configuration change takes effect
     * on the next command; peekCommand also reads both fields to close the last-used port.
     */
    private String printerAddress = "";
    private String printerModel = "";
    /**
     * Counts consecutive failed connects in the DP and generic branches; a successful connect
     * there resets it, and reaching 5 drops the head command.
     */
    private int connectRetries = 0;
    private boolean singlePrint= false;//是否为单独的打印机，是则每个任务打印完即断开连接
    private int pendingCount = 0;
    /**
     * Commands in arrival order, head first; created in start, with adds, head reads and removals
     * done under this object's monitor.
     */
    private ArrayList<PrintCommand> commands;
    private Thread printThread;
    /**
     * Whether a port is believed open; kept across commands so the shared mode can reuse it, and
     * cleared by addCommand on an empty queue to force a fresh connect.
     */
    private boolean connected = false;
    /**
     * Created while the static instance is built, so it uses the Looper of the thread that loads
     * the class; a message with what 0 carries text shown there as a short Toast.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // With no current activity the message is dropped.
                    if (BaseActivity.CurrentActivity != null) {
                        Toast.makeText(BaseActivity.CurrentActivity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return true;
        }
    });
    /**
     * Each pass handles at most the head command, then pauses one second before the next pass.
     */
    private Runnable printTask = new Runnable() {
        @Override
        public void run() {
            while (running) {
                String TemplateName = "";
                PrintCommand pc = null;
                // peekCommand does not remove the command; it leaves the queue only after reaching
                // a final State, so a failed connect is retried on the same command.
                pc = peekCommand();
                // An empty queue or a finished head waits 1.5 s and skips the cleanup at the end
                // of the pass.
                if (pc == null || pc.State == 2) {
                    SystemClock.sleep(1500);
                    continue;
                }
                // kz holds the values that fill the template's fields.
                JSONObject view = pc.kz;
                if(pc.Type >= 5 && pc.Type <= 9)
                {
                    //类型5~9不在此处打印
                }
                else
                {
                    // Every printable type goes to the tyd device; the type only chooses the
                    // template name.
                    printerAddress = AppConfig.tydDeviceAddress;
                    printerModel = AppConfig.tydDeviceName;
                    switch (pc.Type) {
                        case 0: {
                            TemplateName = "托运单模板";
                            break;
                        }
                        case 1: {
                            TemplateName = "标签模板";
                            printerAddress = AppConfig.tydDeviceAddress;
                            printerModel =AppConfig.tydDeviceName;
                            break;
                        }
                        case 2: {
                            TemplateName = "返款凭证";
                            break;
                        }

                        case 3: {
                            TemplateName = "签收模板";
                            break;
                        }
                        case 4: {
                            TemplateName = "送货签收";
                            break;
                        }
                        case 10: {
                            TemplateName = "代收凭证";
                            break;
                        }
                        case 11: {
                            TemplateName = "回单凭证";
                            break;
                        }
                    }
                    // Without an address the command fails at once and is removed; continue also
                    // skips the one-second pause at the end of the pass.
                    if (TextUtils.isEmpty(printerAddress)) {
                        showMessage(String.format("未连接打印机..."));
                        pc.State = 3;
                        synchronized (PrintManager.this) { commands.remove(pc); }
                        continue;
                    }
                    {
                        // The template is looked up by name in the template file; a missing
                        // template fails and removes the command the same way.
                        ViewManger vmg = DataBaseUtils.QueryViewManger(AppConfig.templateFilePath, "", TemplateName);
                        if (null == vmg) {
                            showMessage(String.format("暂无[%s]打印模板，请先设置打印模板...", TemplateName));
                            pc.State = 3;
                            synchronized (PrintManager.this) { commands.remove(pc); }
                            continue;
                        }
                        // State 1 marks the command in progress; the branches below replace it
                        // with 2 or 3, except where a failed connect leaves it at 1 for a retry.
                        pc.State = 1;
                        vmg.Companyid="50729";
                        // Models are matched in order: exactly InnerPrinter, then the Gprinter
                        // names, then DP-330 or DP-230, and every other name goes to PrinterUtils.
                        if (printerModel.equals("InnerPrinter")) {
                            DrawUtils drawUtils = new DrawUtils(vmg);
                            drawUtils.setValueMap(view);
                            // Every copy uses label index 1; the Count copies come from stacking
                            // one bitmap, not from redrawing with different indexes.
                            drawUtils.setLabel_Index(1);
                            drawUtils.CreateBitmap();
                            drawUtils.drawColor(Color.WHITE);
                            drawUtils.RestView();
                            try {
                                //蓝牙打印
                                BluetoothSocket bluetoothSocket = null;
                                // This path gets a socket from BluetoothUtil for each command and
                                // neither reads nor sets connected.
                                bluetoothSocket = BluetoothUtil.getSocket(BluetoothUtil.getDevice
                                        (BluetoothUtil.getBTAdapter(), printerAddress));
                                // Direction 1 rotates the template bitmap before it is turned into
                                // printer bytes.
                                if (vmg.Direction == 1) {
                                    vmg.RotateBitmap();
                                }
                                if (vmg.bitmap != null) {
                                    // A 384 by 600 bitmap with Count 3 becomes one 384 by 1800
                                    // bitmap, sent in a single write.
                                    byte[] cmd = ESCUtil.BitmapToByte(repeatBitmap(vmg.bitmap, pc.Count));
                                    BluetoothUtil.sendData(cmd, bluetoothSocket);
                                    // On this path a null bitmap or an exception marks the
                                    // command failed (3), so it does not block the queue.
                                    pc.State = 2;

                                    Bitmap bmp = drawUtils.getBitmap();
                                    if (bmp != null) {
                                        bmp.recycle();
                                        Log.e("recycle", "回收");
                                    }
                                    recycleBitmap(vmg);
                                } else {
                                    pc.State = 3;
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = "生成图片失败：";
                                    messageHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pc.State = 3;
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = "打印失败：" + e.getMessage();
                                messageHandler.sendMessage(msg);
                            }
                        }else if(printerModel.toUpperCase().contains("PRINTER_LQ")
                                ||(AppConfig.type>0 && printerModel.toUpperCase().contains("PRINTER"))//佳博打印机
                                ||printerModel.toUpperCase().contains("ZH-380A"))
                        {
                            // One Gprinter_NewUtils is reused across commands.
                            if (gprinter == null)
                                gprinter = new Gprinter_NewUtils();
                            // In single-printer mode the port is reopened for every command;
                            // otherwise only when no connection is held.
                            if (singlePrint || !connected)
                                connected = gprinter.openport(printerAddress);
                            if (connected) {
                                DrawUtils drawUtils = new DrawUtils(vmg);
                                drawUtils.setValueMap(view);
                                // Labels are numbered from FirstNum: FirstNum 3 with Count 2
                                // prints indexes 3 and 4, while Count 0 prints nothing and still
                                // marks the command done.
                                for (int i = pc.FirstNum, n = pc.FirstNum + pc.Count; i < n; i++) {
                                    drawUtils.setLabel_Index(i);

                                    try {
                                        gprinter.Printer_GPrinter(drawUtils, 1);
                                    } catch (Exception ec) {
                                        // An exception on one label is shown and the loop goes on
                                        // to the next label; the command is marked done afterwards
                                        // either way.
                                        showMessage("佳博打印机异常：" + ec.getMessage());
                                    }
                                }
                                pc.State = 2;
                            } else {
                                // A failed open here fails the command at once, with no retry and
                                // no change to connectRetries.
                                connected = false;
                                pc.State = 3;
                                showMessage(String.format("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接..."));
                            }
                        }
                        else if(printerModel.contains("DP-330")||printerModel.contains("DP-230")){
                            //蓝牙连接
                            if (singlePrint || !connected) {
                                connected = DPPrinterUtils.getInstance(context).DP330L_Connect(printerAddress);
                            }
                            Log.e("DPPrinterUtils","isConnected="+connected);
                            if (connected) {
                                // A successful connect clears the failure count that the generic
                                // branch also uses.
                                connectRetries = 0;
                                boolean isPrintSuccess = true;
                                for (int i = pc.FirstNum, n = pc.FirstNum + pc.Count; i < n; i++) {
                                    // A fresh DrawUtils is built for each label, with a 100 ms
                                    // pause before each send.
                                    DrawUtils drawUtils = new DrawUtils(vmg);
                                    drawUtils.setValueMap(view);
                                    drawUtils.setLabel_Index(i);
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception ec) {

                                    }
                                    // One failed label makes the whole command fail, but the
                                    // remaining labels are still sent.
                                    if (!DPPrinterUtils.getInstance(context).Printer_DP330L(drawUtils))
                                        isPrintSuccess = false;

                                }
                                if (isPrintSuccess)
                                    pc.State = 2;
                                else
                                    pc.State = 3;
                                recycleBitmap(vmg);
                            } else {
                                // For the first three consecutive failures State stays 1, so the
                                // command is tried again next pass; on the fourth (count already
                                // 3) it is marked failed and then removed.
                                if(connectRetries<3)
                                {
                                    connected = true;
                                }else {
                                    pc.State = 3;
                                }
                                connectRetries++;
                                connected  = false;
                                showMessage(String.format("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接..."));
                            }
                        }
                        else {
                            Log.e("PrintThread", "芝柯打印 ViewMange");
                            DrawUtils drawUtils = new DrawUtils(vmg);
                            drawUtils.setValueMap(view);
                            if (singlePrint || !connected) {
                                connected = PrinterUtils.OpenPrinter(printerAddress, printerModel);
                                Log.e("连接打印机", String.format("单独打印机:%s ,是否连接成功:%s", singlePrint, connected));
                            }
                            Log.e("PrintThread", "芝柯打印 OpenPrinter isConnected : " + connected);
                            if (connected) {
                                connectRetries = 0;
                                boolean isPrintSuccess = true;
                                // One DrawUtils is reused and redrawn by CreateBitmap for each
                                // label index.
                                for (int i = pc.FirstNum, n = pc.FirstNum + pc.Count; i < n; i++) {
                                    drawUtils.setLabel_Index(i);
                                    // CreateBitmap runs for each label before the model-specific
                                    // call; the paper value computed next is 1 for Paper_TYPE.标签纸
                                    // and 0 otherwise.
                                    drawUtils.CreateBitmap();
                                    // JQ (Feasy/JLP), HPRT (BMAU/HM/QR380A) and Fujitsu (MY56CLOUD)
                                    // print the template's bitmap with their own methods. Names
                                    // containing XT, HDT334 or CS3 print from vmg via
                                    // Printer_XT4313A_NEW after RestView. All other names print
                                    // the DrawUtils bitmap via Printer_QR308A.
                                    int paper = vmg.Paper == Paper_TYPE.标签纸 ? 1 : 0;
                                    if (printerModel.indexOf("Feasy") != -1 || printerModel.indexOf("JLP") != -1) {
                                        drawUtils.RestView();
                                        if (!PrinterUtils.JQPrinter_By_Bitmap(1, i, vmg))
                                            isPrintSuccess = false;
                                    } else if (printerModel.indexOf("BMAU") != -1 || printerModel.indexOf("HM") != -1 || printerModel.equals("QR380A")) {
                                        drawUtils.RestView();
                                        if (!PrinterUtils.HanYinPrinter_By_Bitmap(paper, vmg))
                                            isPrintSuccess = false;
                                    } else if (printerModel.indexOf("MY56CLOUD") != -1) {
                                        drawUtils.RestView();
                                        if (!PrinterUtils.FST_PrinterByBitmap(paper, 1, vmg))
                                            isPrintSuccess = false;
                                    } else if (printerModel.indexOf("XT") == -1 && printerModel.indexOf("HDT334") == -1
                                            && printerModel.indexOf("CS3") == -1) {
                                        if (!PrinterUtils.Printer_QR308A(1, drawUtils))
                                            isPrintSuccess = false;
                                    } else {
                                        drawUtils.RestView();
                                        if (!PrinterUtils.Printer_XT4313A_NEW(1, vmg))
                                            isPrintSuccess = false;
                                        Bitmap bmp = drawUtils.getBitmap();
                                        if (bmp != null) {
                                            bmp.recycle();
                                            Log.e("recycle", "回收");
                                        }
                                        // The template bitmap is released after each label here;
                                        // the recycleBitmap call after the loop then finds it null
                                        // and does nothing.
                                        recycleBitmap(vmg);
                                    }
                                }
                                // Any failed label fails the whole command.
                                pc.State = isPrintSuccess ? 2 : 3;
                                recycleBitmap(vmg);
                            } else {
                                showMessage(String.format("连接打印机失败，请检查打印机是否正常使用或者手机已经打开蓝牙连接..."));
                                // State stays 1, so the command is retried after a back-off of 5
                                // s, then 7 s, then 3 s, then 2 s; on the fifth consecutive
                                // failure the check after this branch drops it.
                                connectRetries++;
                                switch (connectRetries) {
                                    case 1:
                                        SystemClock.sleep(5000);
                                        break;
                                    case 2:
                                        SystemClock.sleep(4000);
                                        SystemClock.sleep(3000);
                                        break;
                                    case 3:
                                        SystemClock.sleep(3000);
                                        break;
                                    default:
                                        SystemClock.sleep(2000);
                                        break;
                                }
                            }
                            Log.e("PrintThread", "isSinglePrint = " + singlePrint + ", isConnected =" + connected);
                        }
                        //单独打印机在任务完成后断开连接
                        if (singlePrint && connected) {
                            // The close call is chosen by the same model tests as the print
                            // branches, plus a PRINTRT case; clearing connected makes the next
                            // command reconnect.
                            if(printerModel.contains("DP-330")||printerModel.contains("DP-230")){
                                //延迟一下再断开蓝牙连接
                                SystemClock.sleep(1000);
                                DPPrinterUtils.getInstance(context).DP330L_DisConnect();
                            }else {
                                if(printerModel.toUpperCase().contains("PRINTER_LQ")
                                        ||(AppConfig.type>0 && printerModel.toUpperCase().contains("PRINTER"))
                                        ||printerModel.toUpperCase().contains("ZH-380A"))
                                {
                                    //佳博打印机
                                    if(gprinter!=null)
                                        gprinter.closeport();
                                }else if(printerModel.toUpperCase().contains("PRINTRT")) {
                                    if (printrt != null)
                                        printrt.closeport();
                                }else {
                                    PrinterUtils.ClosePrinter(printerAddress, printerModel);
                                }
                            }
                            connected = false;
                        }
                    }

                }
                // Done or failed commands leave the queue; a command still at State 1 stays at the
                // head for the next pass.
                if(pc.State>1){
                    synchronized (PrintManager.this) { commands.remove(pc); }
                }
                // After five consecutive failed connects the head command is dropped whatever its
                // State, and counting starts again.
                if(connectRetries==5){
                    synchronized (PrintManager.this) { commands.remove(pc); }
                    connectRetries = 0;
                }
                // The one-second pause also spaces out retries of the same command.
                SystemClock.sleep(1000);
                System.gc();
            }
        }
    };

    public PrintManager() {

    }

    public synchronized static PrintManager getInstance() {
        return instance;
    }

    /**
     * Must be set before a DP-330 or DP-230 command is printed, since only that driver receives
     * it.
     */
    public static void setContext(Context context) {
        PrintManager.context = context;
    }

    /**
     * Only the first call initialises the PrinterUtils handler, creates the queue and starts the
     * thread; addCommand and peekCommand need the queue, so this must run first.
     */
    public void start() {
        if (running == false) {
            PrinterUtils.InitHandler();
            running = true;
            commands = new ArrayList<>();
            printThread = new Thread(printTask);
            printThread.start();
        }
    }

    /**
     * Can be called from any thread; the text is shown as a Toast on the Handler's thread.
     */
    public void showMessage(String info) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = info;
        messageHandler.sendMessage(msg);
    }

    /**
     * When the queue is empty and a shared connection is open, closes it before reading the head,
     * so the printer is released between batches of work.
     */
    public PrintCommand peekCommand() {
        PrintCommand pc = null;
        if (commands.size() == 0) {
            try {
                // Single-printer mode already closes its port after every command, so only the
                // shared connection is closed here.
                if(!singlePrint&&connected) {
                    if(printerModel.contains("DP-330")||printerModel.contains("DP-230")){
                        //延迟一下再断开蓝牙连接
                        SystemClock.sleep(1000);
                        DPPrinterUtils.getInstance(context).DP330L_DisConnect();
                    }else {
                        if(printerModel.toUpperCase().contains("PRINTER_LQ")
                                ||(AppConfig.type>0 && printerModel.toUpperCase().contains("PRINTER"))
                                ||printerModel.toUpperCase().contains("ZH-380A"))
                        {
                            //佳博打印机
                            if(gprinter!=null)
                                gprinter.closeport();
                        }else {
                            PrinterUtils.ClosePrinter(printerAddress, printerModel);
                        }
                    }
                    connected = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("Printer", "添加任务出错");
            }
        }
        // The head is read under the lock because addCommand appends from other threads.
        synchronized (this) {
            if (commands.size() > 0)
                pc = commands.get(0);
        }
        return pc;
    }

    /**
     * The mode is chosen only when a command arrives on an empty queue: if the tyd address
     * contains the label address the connection is shared, otherwise each command reconnects;
     * resetting connected forces a fresh connect for the new batch.
     */
    public synchronized void addCommand(PrintCommand pc) {
        if (commands.size() == 0) {
            commands.add(pc);
            connected = false;
            if(AppConfig.tydDeviceAddress.contains(AppConfig.labelDeviceAddress))
                singlePrint = false;
            else
                singlePrint = true;
            Log.w("Printer", "通知任务执行");
        } else {
            commands.add(pc);
        }
    }
    /**
     * @param orginBitmap 原图
     * @param count       重复次数
     * @return 重复组合以后的图片
     */
    private Bitmap repeatBitmap(Bitmap orginBitmap, int count) {
        // The height is the source height times count; a count of 0 or less makes createBitmap
        // throw IllegalArgumentException, which printTask's catch turns into a failed command.
        Bitmap finalBitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight() * count,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        for (int i = 0; i < count; i++) {
            // Copy i is drawn at y = height * i, so copies stack top to bottom with no gap.
            canvas.drawBitmap(orginBitmap, 0, orginBitmap.getHeight() * i, null);
        }
        return finalBitmap;
    }
    /**
     * Returns false only when recycle throws; the reference is cleared in every case, so a second
     * call does nothing and returns true.
     */
    private boolean recycleBitmap(ViewManger viewmanger)
    {
        if(viewmanger.bitmap!=null){
            try {
                viewmanger.bitmap.recycle();
                viewmanger.bitmap = null;
            }catch (Exception ex)
            {
                Log.e("打印","回收图片失败...");
                viewmanger.bitmap = null;
                return false;
            }
            viewmanger.bitmap = null;
        }
        return true;
    }
}
