/*
 * Wraps many Bluetooth label and receipt printer drivers behind one object. The constructor picks
 * a Printer_TYPE from substrings of the printer name and creates only that type's driver.
 * ConnectDevice then opens the link to the address held in DBAccess. PrintPaper renders a
 * DrawUtils label, or PrintListPaper a DrawTableUtils list, through one private branch per type;
 * that branch turns draw callbacks or rendered bitmaps into driver calls. Callers must connect
 * before printing, because both print methods return false without touching a driver while
 * isConnected is false. The list branches that end by calling DisConnectDevice leave the link
 * closed afterwards.
 */
package com.qualaro.lqwbps.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fendario.print.LabelPrinter;
import com.printer.core.Printer;
import com.printer.core.PrinterModels.PrinterModel;
import com.printer.core.device.DeviceController;
import printer.bluetooth.BluetoothPrinter;
import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.print.enums.FontStyle;
import com.qualaro.lqwbps.print.enums.Paper_TYPE;
import com.qualaro.lqwbps.print.enums.Printer_TYPE;
import com.qualaro.lqwbps.print.gprinter.Gprinter_NewUtils;
import com.qualaro.lqwbps.print.gprinter.command.LabelCommand;
import com.qualaro.lqwbps.print.model.LabelView;
import com.qualaro.lqwbps.print.model.LineView;
import com.qualaro.lqwbps.print.model.ViewManger;
import com.qualaro.lqwbps.print.printrt.PrintrtUtils;
import com.qualaro.lqwbps.print.sunmi.ESCUtil;
import com.qualaro.lqwbps.utils.AppConfig;

import app.printer.f_2;

import g.a.b_2;

import java.io.IOException;
import java.util.UUID;

public class PrinterUtilsNew {

	/**
	 * Public counter that ConnectDevice() resets to 0 after a successful connect; no code in this
	 * class raises it, so any counting belongs to callers.
	 */
	public int ConnectError=0;
	// 设备相关对象
	private String DBAccess = "", printerName = "";

	/**
	 * At most one of these driver fields is created, by InitDevice or InitPaperListDevice, to
	 * match PRINTER_TYPE; the rest stay null, so each connect, print and disconnect branch may
	 * only use the field of its own type.
	 */
	private b_2 iPrinter = null;
	private Printer jqPrinter = null;
	private f_2 mHPRTPrinter = null;
	private Gprinter_NewUtils gprinter = null;
	/**
	 * Used only by the 商米 type: opened in ConnectDevice, written with ESC bytes by both 商米 print
	 * branches, and closed in DisConnectDevice.
	 */
	private BluetoothSocket socket = null;

	private LabelPrinter mSmartPrint = null;
	private ZPPrinter zpPrinter = null;
	private zpBluetoothPrinter_LQ zpPrinter_IPL = null;
	private com.a.a.b_2 mLPK130 = null;
	private PrintrtUtils printrt = null;
	/**
	 * Passed to the drivers that take a context, and used by mHandler for the location toast.
	 */
	private Context mContext;

	/**
	 * The default is overwritten by the constructor; every switch in this class dispatches on this
	 * value, and it is never re-chosen after construction.
	 */
	private Printer_TYPE PRINTER_TYPE = Printer_TYPE.芝柯;
	/**
	 * Set by ConnectDevice from the connect result and cleared by DisConnectDevice; it gates both
	 * print methods. setConnected only overwrites the flag and does not open or close anything.
	 */
	private boolean isConnected = false;

	public boolean isConnected() {

		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	/**
	 * Label size shared by 启锐(DrawUtils) and Printer_DP330L with their anonymous listeners, stored
	 * already swapped when the label is rotated. Listener methods whose parameter is also called
	 * width reach this field through PrinterUtilsNew.this.width.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * Same as the four-argument constructor with isShopList false, which selects the label mapping
	 * of InitDevice.
	 */
	public PrinterUtilsNew(String p_printerName, String Access, Context context) {
		this(p_printerName, Access, context, false);
	}

	/**
	 * isShopList chooses which name-to-type mapping runs. Neither the address nor the name is
	 * checked here; empty values are only reported later by ConnectDevice.
	 */
	public PrinterUtilsNew(String p_printerName, String Access, Context context, boolean isShopList) {
		DBAccess = Access;
		printerName = p_printerName;
		mContext = context;
		// The driver type is decided once, here; setPrinterName later changes only the stored
		// name.
		if (!isShopList)
			InitDevice();
		else {
			InitPaperListDevice();
		}
	}

	/**
	 * Maps a pixel text size to a size code for the 启锐 and 芝柯IPL text calls. Sizes up to 16 give
	 * 1; 16 < size <= 20 gives 8 when needOrder is true and 1 otherwise. Size 22 gives 2, 30 gives
	 * 3, 40 gives 4, 50 gives 5, 66 gives 6, and 72 or more gives 7.
	 */
	private static int getTextSize(float textSize, boolean needOrder) {
		int type = 1;
		if (textSize > 16 && textSize <= 20) {
			type = (needOrder == true ? 8 : 1);
		} else if (textSize > 20 && textSize < 24) {
			type = 2;
		} else if (textSize >= 24 && textSize < 36) {
			type = 3;
		} else if (textSize >= 36 && textSize < 48) {
			type = 4;
		} else if (textSize >= 48 && textSize < 64) {
			type = 5;
		} else if (textSize >= 64 && textSize < 72) {
			type = 6;
		} else if (textSize >= 72) {
			type = 7;
		}
		return type;
	}

	/**
	 * Maps a pixel text size to the font scale passed to the 得实 printText call. Sizes of 10 or
	 * less give 1 and 18 gives 1.6. Each upper bound is inclusive: 32 gives 2, 33 gives 3, 56
	 * gives 4, 64 gives 5, 72 gives 6, 80 gives 7 and 88 gives 8. Sizes from 89 to 96 give 9, and
	 * anything above 96 gives 10.
	 */
	private static double getDPTextSize(float textSize) {
		double type = 1;
		if (textSize > 10 && textSize <= 20) {
			type = 1.6;
		} else if (textSize > 20 && textSize <= 32) {
			type = 2;
		} else if (textSize > 32 && textSize <= 48) {
			type = 3;
		} else if (textSize > 48 && textSize <= 56) {
			type = 4;
		} else if (textSize > 56 && textSize <= 64) {
			type = 5;
		} else if (textSize > 64 && textSize <= 72) {
			type = 6;
		} else if (textSize > 72 && textSize <= 80) {
			type = 7;
		} else if (textSize > 80 && textSize <= 88) {
			type = 8;
		} else if (textSize > 88 && textSize <= 96) {
			type = 9;
		} else if (textSize > 96) {
			type = 10;
		}
		return type;
	}

	/**
	 * Label-printing mapping used when isShopList is false. It sets PRINTER_TYPE and builds the
	 * single driver object for that type; connecting happens later in ConnectDevice.
	 */
	private void InitDevice() {

		if (!printerName.contains("XT") && printerName.contains("CS3"))
			;
		// Any name containing XT, HDT334 or CS3 goes to the ZPPrinter branch at the bottom. Other
		// names are tested top to bottom, the first match wins, and a name matching nothing falls
		// through to the 启锐 type.
		if (printerName.indexOf("XT") == -1 && printerName.indexOf("HDT334") == -1 && printerName.indexOf("CS3") == -1) {
			if (printerName.contains("DP-330") || printerName.contains("DP-230")) {
				PRINTER_TYPE = Printer_TYPE.得实;
				mSmartPrint = new LabelPrinter(mContext, mHandler);
			} else if (printerName.toUpperCase().trim().equals("INNERPRINTER")) {// 商米打印机
				PRINTER_TYPE = Printer_TYPE.商米;
			} else if (printerName.toUpperCase().contains("PRINTER_LQ")
					|| (AppConfig.type > 0 && printerName.toUpperCase().contains("PRINTER"))
					|| printerName.toUpperCase().contains("ZH-380A")) {
				// 佳博打印机
				PRINTER_TYPE = Printer_TYPE.佳博;
				// The 佳博 type matches PRINTER_LQ in any case, ZH-380A, or any name containing
				// PRINTER in any case, but only while AppConfig.type is above 0. So with type 0, a
				// name such as Printer_HM falls on to the HM test below.
				gprinter = new Gprinter_NewUtils();
			} else if (printerName.toUpperCase().contains("PRINTRT001")) {
				PRINTER_TYPE = Printer_TYPE.芯烨;
				printrt = new PrintrtUtils();
			} else if (printerName.contains("Feasy") || printerName.contains("JLP")) {
				PRINTER_TYPE = Printer_TYPE.济强;
				jqPrinter = new Printer(PrinterModel.JLP351);
			} else if (printerName.contains("BMAU") || printerName.contains("HM")) {
				PRINTER_TYPE = Printer_TYPE.汉印;
				mHPRTPrinter = new f_2(mContext, printerName);
			} else if (printerName.contains("MY56CLOUD")) {
				PRINTER_TYPE = Printer_TYPE.富士通;
				mLPK130 = new com.a.a.b_2(mContext, mHandler);
			} else {
				// Fallback for every name not matched above.
				PRINTER_TYPE = Printer_TYPE.启锐;
				iPrinter = new b_2();
			}
		} else {
			PRINTER_TYPE = Printer_TYPE.芝柯;
			zpPrinter = new ZPPrinter();

		}

	}

	/**
	 * List-printing mapping used when isShopList is true. XT423, HDT334 and CS3 select the IPL
	 * driver, and other XT names select ZPPrinter. Any name containing PRINTER in any case is
	 * taken as 佳博 without the AppConfig.type check. So Printer_HM maps to 佳博 here but to 汉印 in
	 * InitDevice when AppConfig.type is 0.
	 */
	private void InitPaperListDevice() {

		if (printerName.indexOf("XT423") != -1 || printerName.indexOf("HDT334") != -1
				|| printerName.indexOf("CS3") != -1) {
			PRINTER_TYPE = Printer_TYPE.芝柯IPL;
			zpPrinter_IPL = new zpBluetoothPrinter_LQ();
		} else if (printerName.indexOf("XT") != -1) {
			PRINTER_TYPE = Printer_TYPE.芝柯;
			zpPrinter = new ZPPrinter();
		} else if (printerName.contains("DP-330") || printerName.contains("DP-230")) {
			PRINTER_TYPE = Printer_TYPE.得实;
			mSmartPrint = new LabelPrinter(mContext, mHandler);
		} else if (printerName.toUpperCase().trim().equals("INNERPRINTER")) {// 商米打印机
			PRINTER_TYPE = Printer_TYPE.商米;
		} else if (printerName.toUpperCase().contains("PRINTER") || printerName.toUpperCase().contains("ZH-380A")) {
			// 佳博打印机
			PRINTER_TYPE = Printer_TYPE.佳博;
			// toUpperCase makes the PRINTER test case-insensitive. The later choice of callback in
			// 佳博(DrawTableUtils) tests the name case-sensitively.
			gprinter = new Gprinter_NewUtils();
		} else if (printerName.toUpperCase().contains("PRINTRT001")) {
			PRINTER_TYPE = Printer_TYPE.芯烨;
			printrt = new PrintrtUtils();
		} else if (printerName.contains("Feasy") || printerName.contains("JLP")) {
			PRINTER_TYPE = Printer_TYPE.济强;
			jqPrinter = new Printer(PrinterModel.JLP351);
		} else if (printerName.contains("BMAU") || printerName.contains("HM")) {
			PRINTER_TYPE = Printer_TYPE.汉印;
			mHPRTPrinter = new f_2(mContext, printerName);
		} else if (printerName.contains("MY56CLOUD")) {
			PRINTER_TYPE = Printer_TYPE.富士通;
			mLPK130 = new com.a.a.b_2(mContext, mHandler);
		} else {
			PRINTER_TYPE = Printer_TYPE.启锐;
			iPrinter = new b_2();
		}

	}

	/**
	 * Holds the message of the last connect or print failure; each failure overwrites it, and
	 * nothing in this class clears it.
	 */
	private String PrintError = "";

	/**
	 * Returns true only when the driver chosen at construction connects. An empty address or name,
	 * a missing adapter or a null device sets PrintError and returns false without changing
	 * isConnected.
	 */
	public boolean ConnectDevice() {
		boolean RetVal = false;
		if (TextUtils.isEmpty(DBAccess) || TextUtils.isEmpty(printerName)) {
			PrintError = "没有可用的打印机";
		} else {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				PrintError = "蓝牙系统错误";
			} else {

				// DBAccess is used as the remote device's Bluetooth hardware address.
				BluetoothDevice device = adapter
						.getRemoteDevice(DBAccess);
				if (device == null) {
					PrintError = "读取蓝牙设备错误";
				} else {

					// isConnected takes the result of every attempt that reaches here, so a failed
					// retry also clears an earlier true.
					isConnected = ConnectDevice(adapter, device);
					if(isConnected) 
						ConnectError=0;
					RetVal = isConnected;
				}
			}

		}
		return RetVal;
	}

	/**
	 * Connects the driver chosen by PRINTER_TYPE. Any exception from a branch is caught; its
	 * message is stored in PrintError as a port error, and the method returns false.
	 */
	private boolean ConnectDevice(BluetoothAdapter adapter, BluetoothDevice device) {
		// Starts true, so the 商米 branch reports success unless socket creation or connect throws
		// an IOException.
		boolean RetVal = true;

		try {
			switch (PRINTER_TYPE) {
			case 芝柯:
				RetVal = zpPrinter.SPPOpen(device);
				break;
			case 得实:
				// connect starts the driver and connectTo targets the address. The connect result
				// is then read back by polling getState.
				mSmartPrint.connect(mContext);
				mSmartPrint.connectTo(DBAccess);
				// 最多等待 100 次，每次 100 毫秒，直到连接成功
				RetVal = false;
				// Polls up to 100 times with a 100 ms sleep between checks, so about 10 seconds at
				// most. A state of 3 counts as connected and ends the wait early; otherwise RetVal
				// stays false.
				int t = 0;
				do {
					t++;
					Thread.sleep(100);
					if (mSmartPrint.getState() == 3) {
						RetVal = true;
						break;
					}
				} while (t != 100);
				break;
			case 佳博:
				RetVal = gprinter.openport(DBAccess);
				break;
			case 商米:
				try {
					// Opens an RFCOMM socket to the device for the fixed service UUID. The socket
					// is kept in the field so the 商米 print branches can write to it.
					socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
					socket.connect();
				} catch (IOException e) {
					RetVal = false;
				}
				break;

			case 济强:
				RetVal = jqPrinter.connect(DBAccess);
				break;
			case 汉印:
				// Static call with the address; the code treats a return code of 0 as connected
				// and any other code as a failure.
				int code = f_2.c(DBAccess);
				RetVal = code == 0 ? true : false;
				break;
			case 芯烨:
				RetVal = printrt.openport(DBAccess);
				break;
			case 富士通:
				// The device is handed to mLPK130.a first, and the no-argument mLPK130.a() then
				// supplies the result.
				mLPK130.a(device);
				RetVal = mLPK130.a();
				break;
			case 启锐:
				// Receives both the device's name and the address string.
				RetVal = iPrinter.a(device.getName(), DBAccess);
				break;
			case 芝柯IPL:
				RetVal = zpPrinter_IPL.SPPOpen(device);
				break;
			default:
				RetVal = false;
				break;
			}
		} catch (Exception e) {
			PrintError = "蓝牙端口错误:" + e.getMessage();
			RetVal = false;
		}
		return RetVal;
	}

	/**
	 * Clears isConnected before closing, so the flag reads false even when a close call throws.
	 * Every exception from the branches is swallowed, so callers get no failure signal.
	 */
	public void DisConnectDevice() {
		isConnected = false;
		try {
			switch (PRINTER_TYPE) {
			case 芝柯:
				if (zpPrinter != null)
					zpPrinter.zp_close();
				break;
			case 得实:
				if (mSmartPrint != null)
					mSmartPrint.disconnect();
				break;
			case 济强:
				if (jqPrinter != null && jqPrinter.connected) {
					// Reads the status once before the port is closed, whatever the call
					// returns.
					if (!jqPrinter.readStatus(4000)) {
						Log.e("JLP打印机", "获取打印状态");
					}
					jqPrinter.disconnect();
				}

				break;
			case 佳博:
				gprinter.closeport();
				break;
			case 商米:
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			case 汉印:
				// Closes only when the driver object exists and f_2.d() returns true. The field is
				// then set to null.
				if (mHPRTPrinter != null && f_2.d()) {
					f_2.e();
					mHPRTPrinter = null;
				}
				break;
			case 芯烨:
				printrt.closeport();
				break;
			case 富士通:
				mLPK130.b();
				break;
			case 启锐:
				// Same pattern as the 汉印 branch: close only when iPrinter.b() is true, then drop
				// the reference.
				if (iPrinter != null && iPrinter.b()) {
					iPrinter.a();
					iPrinter = null;
				}
				break;
			case 芝柯IPL:

				if (zpPrinter_IPL != null)
					zpPrinter_IPL.disconnect();

				break;
			default:
				break;
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Prints page labels of a DrawUtils layout on the connected printer. Each branch gives label j
	 * the index j + copys. Returns true whenever isConnected is true, whatever the branch did;
	 * branch failures only reach PrintError or the log.
	 */
	public boolean PrintPaper(DrawUtils drawUtils, int page, int copys) {
		boolean RetVal = false;
		if (isConnected == false)
			RetVal = false;
		else {
			switch (PRINTER_TYPE) {
			case 芝柯:
				芝柯(drawUtils, page, copys);
				break;
			case 得实:
				得实(drawUtils, page, copys);
				break;
			case 济强:
				济强(drawUtils, page, copys);
				break;
			case 启锐:
				启锐(drawUtils, page, copys);
				break;
			case 汉印:
				汉印(drawUtils, page, copys);
				break;
			case 佳博:
				佳博(drawUtils, page, copys);
				break;
			case 商米:
				商米(drawUtils, page, copys);
				break;
			case 富士通:
				富士通(drawUtils, page, copys);
				break;
			case 芝柯IPL:
				芝柯IPL(drawUtils, page, copys);
				break;
			case 芯烨:
				芯烨(drawUtils, page, copys);
				break;
			default:
				break;
			}
			RetVal = true;
		}
		return RetVal;
	}

	/**
	 * One Printer_XYPrinter call per page, each with count 1. For example, page 3 and copys 5
	 * print label indexes 5, 6 and 7.
	 */
	private void 芯烨(DrawUtils drawUtils, int page, int copys) {
		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			printrt.Printer_XYPrinter(drawUtils, 1);
		}
	}

	/**
	 * List counterpart of PrintPaper. The switch has no 芯烨 case, so that type reaches default and
	 * still returns true while connected.
	 */
	public boolean PrintListPaper(DrawTableUtils tableUtils, int page, int copys) {
		boolean RetVal = false;
		if (isConnected == false)
			RetVal = false;
		else {
			// The table canvas is filled white before any branch draws or renders it.
			tableUtils.drawColor(Color.WHITE);
			switch (PRINTER_TYPE) {
			case 芝柯:
				芝柯(tableUtils, page, copys);
				break;
			case 得实:
				得实(tableUtils, page, copys);
				break;
			case 济强:
				济强(tableUtils, page, copys);
				break;
			case 启锐:
				启锐(tableUtils, page, copys);
				break;
			case 汉印:
				汉印(tableUtils, page, copys);
				break;
			case 佳博:
				佳博(tableUtils, page, copys);
				break;
			case 商米:
				商米(tableUtils, page, copys);
				break;
			case 富士通:
				富士通(tableUtils, page, copys);
				break;
			case 芝柯IPL:
				芝柯IPL(tableUtils, page, copys);
				break;
			default:
				break;
			}
			RetVal = true;
		}
		return RetVal;
	}

	// 芝柯打印机打印
	private void 芝柯(DrawUtils drawUtils, int page, int copys) {
		// Renders each page to a bitmap and sends it with zp_page_print. Rotated layouts, where
		// Direction is 1, use the bitmap that manger.RotateBitmap leaves in manger.bitmap.
		ViewManger manger = drawUtils.getManger();
		boolean RotateBitmap = (manger.Direction == 1) ? true : false;

		// Changes manger's size in place before rendering. Portrait heights under 576 become
		// height / 7.2 * 8, so 400 becomes 444; a height of 576 or more is left alone. For rotated
		// layouts the width is always scaled this way.
		if (manger.Direction == 0) {
			if (manger.Height < 576)
				manger.Height = (int) (manger.Height / 7.2 * 8);
		} else
			manger.Width = (int) (manger.Width / 7.2 * 8);

		int listIndex = 0;

		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			// Order per page: set the index, build the bitmap, draw the views with RestView, then
			// rotate when needed.
			drawUtils.CreateBitmap();
			drawUtils.RestView();
			if (RotateBitmap) {
				manger.RotateBitmap();

			}
			// The DrawUtils bitmap is recycled only on rotated pages, after RotateBitmap has run.
			if (RotateBitmap && drawUtils.bitmap != null)
				drawUtils.bitmap.recycle();

			// Prints manger.bitmap at its own pixel size. On 标签纸 paper it then calls
			// zp_goto_mark_label with MarkLabelSize after every page.
			zpPrinter.zp_page_print(manger.bitmap, manger.bitmap.getWidth(), manger.bitmap.getHeight());
			if (manger.Paper == Paper_TYPE.标签纸)
				zpPrinter.zp_goto_mark_label(manger.MarkLabelSize);
		}
	}

	/**
	 * Each page is printed by Printer_DP330L; its boolean result is not used here.
	 */
	private void 得实(DrawUtils drawUtils, int page, int copys) {
		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			Printer_DP330L(drawUtils);
		}

	}

	/**
	 * Renders once, with no page loop, and copys is not used. For page > 1 the one rendered bitmap
	 * is stacked page times into a single image, so all pages show the same label.
	 */
	private void 商米(DrawUtils drawUtils, int page, int copys) {

		ViewManger manger = drawUtils.getManger();
		boolean RotateBitmap = (manger.Direction == 1) ? true : false;
		try {

			drawUtils.CreateBitmap();
			drawUtils.RestView();
			if (RotateBitmap) {
				manger.RotateBitmap();

			}
			// Nothing is sent when rendering left manger.bitmap null.
			if (manger.bitmap != null) {
				// 多页时纵向拼接成一张图片
				Bitmap bit = page > 1 ? addBitmap(manger.bitmap, page) : manger.bitmap;
				// The bitmap is converted by ESCUtil.BitmapToByte and written and flushed to the
				// RFCOMM socket in a single write.
				byte[] bt = ESCUtil.BitmapToByte(bit);
				socket.getOutputStream().write(bt);
				socket.getOutputStream().flush();
				// Both the DrawUtils bitmap and the sent bitmap are recycled after the write. When
				// page is 1, bit is manger.bitmap itself.
				Bitmap bit1 = drawUtils.getBitmap();
				if (bit1 != null) {
					bit1.recycle();
					bit1 = null;
					Log.e("recycle", "回收");
				}
				if (bit != null) {
					bit.recycle();
					bit = null;
					Log.e("recycle", "回收");
				}
			}
			if (RotateBitmap && drawUtils.bitmap != null)
				drawUtils.bitmap.recycle();

		} catch (Exception ex) {
			// A write or conversion failure only records its message; PrintPaper still returns
			// true.
			PrintError = ex.getMessage();

		}
	}

	// 启锐打印机
	private void 启锐(DrawUtils drawUtils, int page, int copys) {
		// Draws each page through the 启锐 driver with vector calls, not a bitmap. It sets the
		// shared width and height fields and registers a fresh DrawListener per page. It then
		// calls iPrinter.b(width, height) and OnDrawCallBack in that order.
		TextPaint paint = new TextPaint();
		// A rotation code of 3 is used for Direction 1, and the label size is swapped. Coordinates
		// in the listener are then mapped so that X counts from the former right edge.
		int rotate = (drawUtils.getManger().Direction == 1 ? 3 : 0);

		if (rotate == 3) {
			width = drawUtils.getManger().Height;
			height = drawUtils.getManger().Width;
		} else {
			width = drawUtils.getManger().Width;
			height = drawUtils.getManger().Height;
		}

		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			final int targetRotate = rotate;
			drawUtils.setOnDrawLintener(new DrawListener() {
				@Override
				public void DrawString(LabelView lb) {
					// needOrder is true here, so an 18 px label gives size code 8, while
					// 启锐(DrawTableUtils) gives 1 for the same size.
					int type = getTextSize(lb.TextSize, true);
					boolean isBold = false;
					boolean isUnderLine = false;
					paint.setTextSize(lb.TextSize);
					int Y = lb.StartY;
					// With no MaxWidth, the negative font ascent is added to move Y from the
					// baseline up to the top of the text. For example, StartY 100 with ascent -22
					// gives Y 78.
					if (lb.MaxWidth == 0)
						Y = (int) (lb.StartY + paint.getFontMetrics().ascent);

					switch (lb.TextTypeface) {
					case Bold:
						isBold = true;
						break;
					case Underline:
						isUnderLine = true;
						break;
					default:
						break;
					}
					int X = lb.StartX;

					// Rotated mapping: X = width - Y, and Y = StartX. For example, with width 400,
					// Y 50 and StartX 30, the text is placed at X 350, Y 30.
					if (targetRotate == 3) { // 顺时针旋转满足如下
						X = width - Y; // 坐标原来是从右上角开始 变成从左上角开始
						Y = lb.StartX;
					}

					// Passes the mapped X and Y, the text, the size code, the rotation code, 1 or
					// 0 for bold, and the underline flag.
					iPrinter.a(X, Y, lb.Content, type, targetRotate, isBold ? 1 : 0, isUnderLine, false);
				}

				@Override
				public void DrawLine(LineView ln) {
					boolean isBold = false;
					// A PaintStyle of 0 is passed to the driver as true in the flag argument.
					if (ln.PaintStyle == 0) {
						isBold = true;
					} else {
						isBold = false;
					}
					if (targetRotate == 3) {
						// Both ends are mapped the same way as text: x = width - y, and y = the
						// old x.
						int startX = width - ln.StartY;
						int stopX = width - ln.StopY;
						int startY = ln.StartX;
						int stopY = ln.StopX;

						iPrinter.a((int) ln.StrokeWidth, startX, startY, stopX, stopY, isBold);
					} else {
						iPrinter.a((int) ln.StrokeWidth, ln.StartX, ln.StartY, ln.StopX, ln.StopY, isBold);
					}
				}

				@Override
				public void DrawCircle(LineView cr) {

				}

				@Override
				public void DrawRect(LineView rect) {
					int startX = rect.StartX;
					int startY = rect.StartY;
					int stopX = rect.StopX;
					int stopY = rect.StopY;
					// Opposite corners are mapped like line ends, then passed with the stroke
					// width.
					if (targetRotate == 3) {
						startX = width - rect.StartY;
						stopX = width - rect.StopY;
						startY = rect.StartX;
						stopY = rect.StopX;
					}
					iPrinter.a((int) rect.StrokeWidth, startX, startY, stopX, stopY);
				}

				@Override
				public void DrawQRCode(String bar, int startx, int starty, int height, int rotate) {
					int X = startx, Y = starty;
					// The right edge of the code (starty + height) becomes the new left X, so the
					// code stays within the label after rotation.
					if (targetRotate == 3) {
						X = width - starty - height;
						Y = startx;
					}
					// Cell size is height / 30, truncated: 150 px gives 5, and any height under 30
					// gives 0.
					int blockSize = height / 30;
					iPrinter.a(X, Y, bar, 0, 2, blockSize);
				}

				@Override
				public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {
					if (targetRotate == 3) {
						if (direct == 0) { // 位图左上角起始位置不变，调整位图大小
							// PrinterUtilsNew.this.width is needed because the width parameter,
							// the barcode width, shadows the field. The barcode's new Y is startx
							// + its width.
							int X = PrinterUtilsNew.this.width - starty - height;
							int Y = startx + width;
							iPrinter.a(X, Y, bar, 1, 3, 3, height);
						} else { // 调整位图开始位置，不调整位图大小
							iPrinter.a(starty, startx, bar, 1, 0, 3, height);
						}
					} else {
						if (direct == 0) { // 位图左上角起始位置不变，调整位图大小
							// Unrotated layouts shift Y by the barcode width when direct is
							// non-zero, and pass rotation 3 instead of 0.
							iPrinter.a(startx, starty, bar, 1, 0, 3, height);
						} else { // 调整位图开始位置，不调整位图大小
							iPrinter.a(startx, starty + width, bar, 1, 3, 3, height);
						}
					}
				}

				@Override
				public void DrawImage(Bitmap bitmap, int startx, int starty, int height, int width, int direct) {
					Bitmap OutBit = null;
					int X = startx, Y = starty;
					// direct 0 becomes 90 degrees, 1 becomes 180, 2 becomes 270 and 3 becomes 0.
					// Any other value keeps 90. The target position is mapped like a QR code.
					if (targetRotate == 3) {
						int rotate = 90;
						switch (direct) {
						case 0:
							rotate = 90;
							break;
						case 1:
							rotate = 180;
							break;
						case 2:
							rotate = 270;
							break;
						case 3:
							rotate = 0;
							break;
						default:
							break;
						}
						X = PrinterUtilsNew.this.width - starty - height;
						Y = startx;
						// A rotation of 0, from direct 3, sends the source bitmap unchanged. Every
						// other value sends a rotated, filtered copy; the 1.0 scale leaves the
						// copy's size as it is.
						if (rotate > 0) {
							Matrix bMatrix = new Matrix();
							bMatrix.postRotate(rotate);
							bMatrix.postScale(1.0f, 1.0f);
							OutBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), bMatrix,
									true);

						} else {
							OutBit = bitmap;
						}
					} else {
						OutBit = bitmap;
					}
					if (OutBit != null) {
						iPrinter.a(X, Y, OutBit.getWidth(), OutBit.getHeight(), OutBit);

					}
				}

				@Override
				public void FinishDraw() {
					// Finishes each page with iPrinter.a(0, 0). On 标签纸 paper it also passes
					// MarkLabelSize when positive, then calls iPrinter.c().
					iPrinter.a(0, 0);
					if (drawUtils.getManger().Paper == Paper_TYPE.标签纸) {
						if (drawUtils.getManger().MarkLabelSize > 0)
							iPrinter.a(drawUtils.getManger().MarkLabelSize);
						iPrinter.c();
					}
				}

			});
			// Called before OnDrawCallBack, with the already-swapped size, for every page.
			iPrinter.b(width, height);
			drawUtils.OnDrawCallBack();
		}
	}

	// 济强
	private void 济强(DrawUtils drawUtils, int page, int copys) {
		// Renders each page to a bitmap, rotating when Direction is 1, and prints it with the
		// driver's bitmap printer. The arguments are 0, the bitmap, 0 and 200.
		ViewManger manger = drawUtils.getManger();
		boolean RotateBitmap = (manger.Direction == 1) ? true : false;
		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			drawUtils.CreateBitmap();
			drawUtils.RestView();
			if (RotateBitmap) {
				manger.RotateBitmap();
			}
			jqPrinter.printController.bitmap.printBitmap(0, manger.bitmap, 0, 200);
			DeviceController dk = jqPrinter.deviceCommands;
			// On 标签纸 paper, clearJobs is called on the driver's device commands after every page.
			if (manger.Paper == Paper_TYPE.标签纸) {
				dk.clearJobs();
			}

			if (RotateBitmap && drawUtils.bitmap != null)
				drawUtils.bitmap.recycle();

		}

	}

	private void 芝柯IPL(DrawUtils tableUtils, int page, int copys) {
		// All list and label work for this type is done by the static PrinterUtils helper, which
		// gets the IPL driver.
		PrinterUtils.芝柯IPL(zpPrinter_IPL, tableUtils, page, copys);
	}

	// 汉印
	private void 汉印(DrawUtils tableUtils, int page, int copys) {
		// Delegates to the static PrinterUtils.汉印IPL helper with the f_2 driver.
		PrinterUtils.汉印IPL(mHPRTPrinter, tableUtils, page, copys);
	}

	// 佳博
	private void 佳博(DrawUtils tableUtils, int page, int copys) {
		// Each page calls Printer_GPrinter with count 1, after its index is set to j + copys.
		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			tableUtils.setLabel_Index(listIndex);
			gprinter.Printer_GPrinter(tableUtils, 1);
		}
	}

	private void 富士通(DrawUtils drawUtils, int page, int copys) {
		// Renders each page to a bitmap, rotating when Direction is 1. It then calls mLPK130.a
		// with the bitmap size, mLPK130.a with 0, 0 and the bitmap, and mLPK130.b, in that order.
		ViewManger manger = drawUtils.getManger();
		boolean RotateBitmap = (manger.Direction == 1) ? true : false;
		int listIndex = 0;
		for (int j = 0; j < page; j++) {
			listIndex = j + copys;
			drawUtils.setLabel_Index(listIndex);
			drawUtils.CreateBitmap();
			drawUtils.RestView();
			if (RotateBitmap) {
				manger.RotateBitmap();
			}
			mLPK130.a(manger.bitmap.getWidth(), manger.bitmap.getHeight());
			mLPK130.a(0, 0, manger.bitmap);
			// The second argument is 1 on 标签纸 paper and 0 otherwise.
			mLPK130.b(0, manger.Paper == Paper_TYPE.标签纸 ? 1 : 0);
			if (RotateBitmap && drawUtils.bitmap != null)
				drawUtils.bitmap.recycle();

		}
	}

	/**
	 * Stacks dPage copies of bit vertically on a new ARGB_8888 bitmap. For example, a 384x200
	 * bitmap with dPage 3 gives a 384x600 result, with copies drawn at y 0, 200 and 400.
	 */
	private Bitmap addBitmap(Bitmap bit, int dPage) {
		Bitmap outbit = Bitmap.createBitmap(bit.getWidth(), bit.getHeight() * dPage, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outbit);
		for (int i = 0; i < dPage; i++) {
			canvas.drawBitmap(bit, 0, bit.getHeight() * i, null);
		}
		return outbit;
	}

	/**
	 * Converts pixels to inches at 203 pixels per inch: 406 px gives 2.0 and 101 px gives about
	 * 0.5.
	 */
	private double transFormInch(int p_Pixel) {
		return (double) p_Pixel / 203;
	}

	/**
	 * 得实打印机
	 */
	private boolean Printer_DP330L(DrawUtils drawUtils) {
		// Draws one DrawUtils label on the 得实 printer: startLabel, draw callbacks in inches, then
		// endLabel in FinishDraw. Returns false only when the driver or drawUtils is null;
		// exceptions are logged.
		boolean RetVal = true;
		try {
			if (mSmartPrint != null && drawUtils != null) {
				TextPaint paint = new TextPaint();
				int rotate = (drawUtils.getManger().Direction == 1 ? 3 : 0);

				// Rotated layouts swap the label size into the shared fields, as 启锐 does.
				if (rotate == 3) {
					width = drawUtils.getManger().Height;
					height = drawUtils.getManger().Width;
				} else {
					width = drawUtils.getManger().Width;
					height = drawUtils.getManger().Height;
				}
				final int targetRotate = rotate;
				// startLabel must come before the orientation and length calls. The length is the
				// label height plus 20 px.
				mSmartPrint.startLabel();

				mSmartPrint.setOrientation(targetRotate == 3 ? 1 : 0);
				// For example, a height of 386 gives transFormInch(406), which is 2.0 inches.
				mSmartPrint.setLabelLength(transFormInch(height + 20));
				drawUtils.setOnDrawLintener(new DrawListener() {

					@Override
					public void DrawString(LabelView lb) {
						// Empty or null content draws nothing.
						if (TextUtils.isEmpty(lb.Content)) {
							return;
						}
						paint.setTextSize(lb.TextSize);

						double fontSize = getDPTextSize(lb.TextSize);
						int X = lb.StartX;
						int Y = lb.StartY;

						// The ascent correction is applied only to unrotated text without a
						// MaxWidth; rotated text keeps its raw Y.
						if (targetRotate == 3) {
							X = width - Y; // 坐标原来是从右上角开始 变成从左上角开始
							Y = lb.StartX;
						} else {
							Y = lb.MaxWidth == 0 ? (int) (lb.StartY + paint.getFontMetrics().ascent) : Y;
						}

						// A Y of 0 or less is moved to 2 px before it is converted to inches.
						Y = Y <= 0 ? 2 : Y;
						if (lb.MaxWidth == 0) {
							mSmartPrint.printText(30, transFormInch(X), transFormInch(Y), fontSize, fontSize,
									lb.Content);
						} else {
							// 按最大宽度分行打印
							int strLen = (int) (lb.MaxWidth / (lb.TextSize));
							int strCount = lb.Content.length() / strLen;
							if (lb.Content.length() % strLen > 0) {
								strCount += 1;
							}
							for (int i = 0; i < strCount; i++) {
								int end = (i + 1) * strLen > lb.Content.length() ? lb.Content.length()
										: (i + 1) * strLen;
								mSmartPrint.drawText(transFormInch(X),
										transFormInch(Y), Typeface.SERIF,
										lb.TextTypeface == FontStyle.Bold, (int) lb.TextSize,
										lb.Content.substring(i * strLen, end));
								Y = (int) (Y + (lb.TextSize + 2));
							}
						}

					}

					@Override
					public void DrawLine(LineView ln) {
						// The stroke is scaled by 0.005 inch per unit: a stroke of 4 gives 0.02.
						float linewidth = (float) (ln.StrokeWidth * 0.005);
						if (targetRotate == 3) {
							int startX = width - ln.StartY;
							int lineX = ln.StartX;
							int stopX = width - ln.StopY;
							int lineY = ln.StopX;

							// Ends closer than 5 px on the rotated axis count as a horizontal
							// line; otherwise the line is drawn vertically from the smaller end.
							if (Math.abs(lineX - lineY) < 5) {
								mSmartPrint.drawHorizontalLine(transFormInch(Math.min(startX, stopX)),
										transFormInch(lineY), transFormInch(Math.abs(startX - stopX)), linewidth);
							} else {
								mSmartPrint.drawVerticalLine(transFormInch(startX),
										transFormInch(Math.min(lineX, lineY)), transFormInch(Math.abs(lineY - lineX)),
										linewidth);
							}

						} else {
							int startX = ln.StartX;
							int lineX = ln.StartY;
							int stopX = ln.StopX;
							int lineY = ln.StopY;

							// Unrotated lines whose x ends are within 5 px count as vertical; all
							// others are horizontal, from the smaller x.
							if (Math.abs(startX - stopX) < 5) {
								mSmartPrint.drawVerticalLine(transFormInch(startX), transFormInch(Math.min(lineX, lineY)),
										transFormInch(Math.abs(lineY - lineX)), linewidth);
							} else {
								mSmartPrint.drawHorizontalLine(transFormInch(Math.min(startX, stopX)),
										transFormInch(lineX), transFormInch(Math.abs(stopX - startX)), linewidth);
							}
						}
					}

					@Override
					public void DrawCircle(LineView cr) {
					}

					@Override
					public void DrawRect(LineView rect) {
					}

					@Override
					public void DrawQRCode(String bar, int startx, int starty, int height, int rotate) {
						int X = startx, Y = starty;
						// Same rotated placement as 启锐: X = width - starty - height. The cell size
						// is height / 30.
						if (targetRotate == 3) {
							X = width - starty - height;
							Y = startx;
						}
						int blockSize = height / 30;
						mSmartPrint.printQrCodeSized(30, transFormInch(X), transFormInch(Y), blockSize, 'L', bar);
					}

					@Override
					public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {
						int X = startx, Y = starty;
						// When rotated, direct 1 or 3 switches orientation for this barcode and
						// offsets X by the barcode width; other directions offset X by its height.
						// In both cases Y becomes startx.
						if (targetRotate == 3) {
							if (direct == 1 || direct == 3) {
								mSmartPrint.setOrientationDirect(targetRotate == 3 ? 0 : 1);
								X = PrinterUtilsNew.this.width - starty - width;
							} else {
								X = PrinterUtilsNew.this.width - starty - height;
							}
							Y = startx;
						} else {
							// Unrotated with direct 1 or 3: widen bars to 2.0 and switch
							// orientation. Other directions keep startx and starty.
							if (direct == 1 || direct == 3) {

								mSmartPrint.setBarWidth(2, 2.0);
								mSmartPrint.setOrientationDirect(targetRotate == 3 ? 0 : 1);

								X = startx;
								Y = starty;
							}
						}

						mSmartPrint.printBarcode(30, transFormInch(X), transFormInch(Y), transFormInch(height),
								1, 1, false, false, bar);
						// Bar width goes back to 1.0 after every barcode. For direct 1 or 3, the
						// label orientation is restored, so later items are unaffected.
						mSmartPrint.setBarWidth(2, 1.0);
						if (direct == 1 || direct == 3) {
							mSmartPrint.setOrientationDirect(targetRotate == 3 ? 1 : 0);
						}
					}

					@Override
					public void DrawImage(Bitmap bitmap, int startx, int starty, int height, int width, int direct) {
						Bitmap OutBit = null;
						int X = startx, Y = starty;
						// Rotated images turn by (direct + 1) * 90 degrees for direct 1 or 3, so 1
						// gives 180 and 3 gives 360; other values turn 90. Y always becomes
						// startx.
						if (targetRotate == 3) {
							Matrix bMatrix = new Matrix();
							if (direct == 1 || direct == 3) {
								bMatrix.postRotate((direct + 1) * 90);
								X = PrinterUtilsNew.this.width - starty - height;
								mSmartPrint.setOrientationDirect(targetRotate == 3 ? 0 : 1);
							} else {
								bMatrix.postRotate(90);
								X = PrinterUtilsNew.this.width - starty - width;
							}
							Y = startx;

							bMatrix.postScale(1.0f, 1.0f);
							if (bitmap != null)
								OutBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
										bMatrix, true);
						} else {
							OutBit = bitmap;
						}
						if (OutBit != null) {
							mSmartPrint.printBitmap(transFormInch(X), transFormInch(Y), OutBit, 1.0);

						}
						// For direct 1 or 3, setOrientation brings back the label orientation
						// after the image.
						if (direct == 1 || direct == 3) {
							mSmartPrint.setOrientation(targetRotate == 3 ? 1 : 0);
						}
					}

					@Override
					public void FinishDraw() {
						// Closes the label opened by startLabel above.
						mSmartPrint.endLabel();
					}
				});
				// The listener is registered before OnDrawCallBack is called, so the callbacks
				// fired during this call reach this label.
				drawUtils.OnDrawCallBack();

			} else {
				RetVal = false;
			}
		} catch (Exception e) {
			// Exceptions are printed and logged and not rethrown.
			e.printStackTrace();
			Log.e("得实打印异常", "Exception:" + e.getMessage());
		}

		return RetVal;
	}

	public String getDBAccess() {
		return DBAccess;
	}

	/**
	 * Takes effect at the next ConnectDevice; an open connection is left as it is.
	 */
	public void setDBAccess(String dBAccess) {
		DBAccess = dBAccess;
	}

	public String getPrinterName() {
		return printerName;
	}

	/**
	 * PRINTER_TYPE and the driver are not re-chosen, so the type still follows the name given to
	 * the constructor.
	 */
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	/**
	 * Sends the list as bitmaps produced by DrawTableUtils: a header, table pieces and a footer,
	 * each through zp_page_print. RestView(copys) is called after the listener is set.
	 */
	private void 芝柯(DrawTableUtils tableUtils, int page, int copys) {

		tableUtils.setOnDrawLintener(new DrwaTableListener() {

			@Override
			public boolean DrawHeadersBitmap(int width, int height, Bitmap bitmap) {
				zpPrinter.zp_page_print(bitmap, width, height);
				return true;
			}

			@Override
			public boolean DrawTableBitmap(int width, int height, int nowHeight, Bitmap bitmap) {
				zpPrinter.zp_page_print(bitmap, height, nowHeight);
				return false;
			}

			@Override
			public boolean DrawFooterBitmap(int width, int height, Bitmap bitmap) {
				if (bitmap != null) {
					zpPrinter.zp_page_print(bitmap, width, height);
				}
				// The footer always disconnects, even with a null footer bitmap, so another print
				// needs a new ConnectDevice.
				DisConnectDevice();
				return false;
			}
		});

		tableUtils.RestView(copys);
	}

	/**
	 * Vector list printing on the 得实 driver. StepPapter opens a label per record, PrintPaper ends
	 * it, and FinishDraw disconnects.
	 */
	private void 得实(DrawTableUtils tableUtils, int page, int copys) {
		TextPaint paint = new TextPaint();
		tableUtils.setCallTableback(new DrawTableListener() {

			@Override
			public void StepPapter(int recordHeight, int total_Height) {
				mSmartPrint.startLabel();
				mSmartPrint.setOrientation(0);
				// Label length is the record's total height plus 10 px, in inches.
				mSmartPrint.setLabelLength(transFormInch(total_Height + 10));
			}

			@Override
			public void DrawString(LabelView view) {
				paint.setTextSize(view.TextSize);

				double fontSize = getDPTextSize(view.TextSize);
				int X = view.StartX;
				int Y = view.StartY;

				// Same ascent correction as the label path, applied only when MaxWidth is 0; this
				// path has no wrapping.
				Y = view.MaxWidth == 0 ? (int) (view.StartY + paint.getFontMetrics().ascent) : Y;
				mSmartPrint.printText(30,transFormInch(X), transFormInch(Y), fontSize, fontSize,
						view.Content);
			}

			@Override
			public void DrawLine(LineView view) {
				int lineStartX = view.StartX;
				int lineStartY = view.StartY;
				int lineStopX = view.StopX;
				int lineStopY = view.StopY;
				double lineWidth = 0.02;
				// Only exactly equal x ends count as vertical. Lines use a fixed width of 0.02.
				if (lineStartX == lineStopX) {
					mSmartPrint.drawVerticalLine(transFormInch(lineStartX),
							transFormInch(Math.min(lineStartY, lineStopY)),
							transFormInch(Math.abs(lineStopY - lineStartY)), lineWidth);
				} else {
					mSmartPrint.drawHorizontalLine(transFormInch(Math.min(lineStartX, lineStopX)),
							transFormInch(lineStartY), transFormInch(Math.abs(lineStopX - lineStartX)), lineWidth);
				}

			}

			@Override
			public void DrawCircle(LineView view) {
			}

			@Override
			public void DrawRect(LineView view) {
			}

			@Override
			public void DrawQRCode(String bar, int startx, int starty, int width, int height) {
				// The QR code is placed 10 px left of the requested x.
				mSmartPrint.printQrCode(30,transFormInch(startx - 10), transFormInch(starty), 'L', bar);
			}

			@Override
			public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {
				mSmartPrint.printBarcode(30,transFormInch(startx), transFormInch(starty), transFormInch(height),
						1, 1, false, false, bar);
			}

			@Override
			public void DrawImage(Bitmap bm, int x, int y, int height, int width, int direct) {
				// The image threshold is set to 230 before every image.
				mSmartPrint.setThreshold(230);
				mSmartPrint.printImage(transFormInch(x), transFormInch(y), bm, 1.0);
			}

			@Override
			public void PrintPaper() {
				mSmartPrint.endLabel();
			}

			@Override
			public void FinishDraw() {

				DisConnectDevice();
			}
		});
		tableUtils.OnDrawCallBack(copys);

	}

	private void 商米(DrawTableUtils drawUtils, int page, int copys) {

		drawUtils.setOnDrawLintener(new DrwaTableListener() {

			@Override
			public boolean DrawHeadersBitmap(int nowHeight, int width, Bitmap bitmap) {
				try {

					byte[] bt = ESCUtil.BitmapToByte(bitmap);
					socket.getOutputStream().write(bt);
					socket.getOutputStream().flush();
					Bitmap bit1 = drawUtils.getBitmap();
					if (bit1 != null) {
						bit1.recycle();
						bit1 = null;
						Log.e("recycle", "回收");
					}
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
						Log.e("recycle", "回收");
					}
				} catch (Exception ex) {
					PrintError = ex.getMessage();
				}
				// The header returns true while the table and footer return false; DrawTableUtils
				// receives these values.
				return true;
			}

			@Override
			public boolean DrawTableBitmap(int width, int height, int nowHeight, Bitmap bitmap) {
				try {
					byte[] bt = ESCUtil.BitmapToByte(bitmap);
					socket.getOutputStream().write(bt);
					socket.getOutputStream().flush();
					Bitmap bit1 = drawUtils.getBitmap();
					if (bit1 != null) {
						bit1.recycle();
						bit1 = null;
						Log.e("recycle", "回收");
					}
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
						Log.e("recycle", "回收");
					}
				} catch (Exception ex) {
					PrintError = ex.getMessage();
				}
				return false;
			}

			@Override
			public boolean DrawFooterBitmap(int nowWidth, int nowHeight, Bitmap bitmap) {
				try {

					if (bitmap != null) {
						byte[] bt = ESCUtil.BitmapToByte(bitmap);
						socket.getOutputStream().write(bt);
						socket.getOutputStream().flush();
						Bitmap bit1 = drawUtils.getBitmap();
						if (bit1 != null) {
							bit1.recycle();
							bit1 = null;
							Log.e("recycle", "回收");
						}
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = null;
							Log.e("recycle", "回收");
						}
					}
				} catch (Exception ex) {
					PrintError = ex.getMessage();
				}
				// Runs after the footer, whether or not it had a bitmap, closing the socket.
				DisConnectDevice();
				return false;
			}
		});

		drawUtils.RestView(copys);
	}

	private void 济强(DrawTableUtils tableUtils, int page, int copys) {
		// Prints every piece through the driver's bitmap printer and recycles it. All three
		// callbacks return true.
		tableUtils.setOnDrawLintener(new DrwaTableListener() {

			@Override
			public boolean DrawHeadersBitmap(int width, int height, Bitmap bitmap) {
				jqPrinter.printController.bitmap.printBitmap(0, bitmap, 0, 200);
				 if (bitmap!= null){
					 bitmap.recycle();
				 }
				 
				return true;
			}

			@Override
			public boolean DrawTableBitmap(int width, int height, int nowHeight, Bitmap bitmap) {
				jqPrinter.printController.bitmap.printBitmap(0, bitmap, 0, 200);
				if (bitmap != null) {
					 bitmap.recycle();
				
				}
				return true;
			}

			@Override
			public boolean DrawFooterBitmap(int width, int height, Bitmap bitmap) {
				if (bitmap != null) {
					jqPrinter.printController.bitmap.printBitmap(0, bitmap, 0, 200);

					 bitmap.recycle();
				

				}
				DisConnectDevice();
				return true;
			}
		});

		tableUtils.RestView(copys);

	}

	private void 汉印(DrawTableUtils tableUtils, int page, int copys) {
		// Each piece is sent through static b.a_2 calls with the bitmap's height as a string,
		// followed by b.a_2.a(). Failures go to PrintError.
		tableUtils.setOnDrawLintener(new DrwaTableListener() {

			@Override
			public boolean DrawHeadersBitmap(int width, int height, Bitmap bitmap) {
				try {
					b.a_2.a("0", "0", "0", bitmap.getHeight() + "", "1");
					b.a_2.a("0", "0", bitmap, 1);
					b.a_2.a();
				} catch (Exception exc) {
					PrintError = exc.getMessage();
				}
				return true;
			}

			@Override
			public boolean DrawTableBitmap(int width, int height, int nowHeight, Bitmap bitmap) {

				try {
					b.a_2.a("0", "0", "0", bitmap.getHeight() + "", "1");
					b.a_2.a("0", "0", bitmap, 1);
					b.a_2.a();
				} catch (Exception exc) {
					PrintError = exc.getMessage();
				}
				return false;
			}

			@Override
			public boolean DrawFooterBitmap(int width, int height, Bitmap bitmap) {

				if (bitmap != null) {
					try {
						b.a_2.a("0", "0", "0", bitmap.getHeight() + "", "1");
						b.a_2.a("0", "0", bitmap, 1);
						b.a_2.a();
					} catch (Exception exc) {
						PrintError = exc.getMessage();
					}

				}
				DisConnectDevice();
				return false;
			}
		});

		tableUtils.RestView(copys);
	}

	private void 启锐(DrawTableUtils tableUtils, int page, int copys) {

		TextPaint paint = new TextPaint();
		tableUtils.setCallTableback(new DrawTableListener() {

			@Override
			public void StepPapter(int recordHeight, int total_Height) {
				iPrinter.b(recordHeight, total_Height);
			}

			@Override
			public void DrawString(LabelView view) {
				// needOrder is false, so 18 px text gives code 1 here.
				int type = getTextSize(view.TextSize, false);
				boolean isBold = false;
				boolean isUnderLine = false;
				paint.setTextSize(view.TextSize);
				int Y = view.StartY;
				if (view.MaxWidth == 0)
					Y = (int) (view.StartY + paint.getFontMetrics().ascent);

				switch (view.TextTypeface) {
				case Bold:
					isBold = true;
					break;
				case Underline:
					isUnderLine = true;
					break;
				default:
					break;
				}
				int X = view.StartX;

				iPrinter.a(X, Y, view.Content, type, 0, isBold ? 1 : 0, isUnderLine, false);
			}

			@Override
			public void DrawLine(LineView view) {
				boolean isBold = false;

				if (view.PaintStyle == 0) {
					isBold = true;
				} else {
					isBold = false;
				}

				iPrinter.a((int) view.StrokeWidth, view.StartX, view.StartY, view.StopX, view.StopY, isBold);
			}

			@Override
			public void DrawCircle(LineView cr) {
			}

			@Override
			public void DrawRect(LineView view) {
				iPrinter.a((int) view.StrokeWidth, view.StartX, view.StartY, view.StopX, view.StopY);
			}

			@Override
			public void DrawQRCode(String bar, int startx, int starty, int height, int rotate) {
				int blockSize = height / 30;
				iPrinter.a(startx, starty, bar, 0, 2, blockSize);
			}

			@Override
			public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {
				if (direct == 0) { // 位图左上角起始位置不变，调整位图大小
					iPrinter.a(startx, starty, bar, 1, 0, 3, height);
				} else { // 调整位图开始位置，不调整位图大小
					iPrinter.a(startx, starty + width, bar, 1, 3, 3, height);
				}
			}

			@Override
			public void DrawImage(Bitmap bm, int x, int y, int height, int width, int direct) {
				iPrinter.a(x, y, bm.getWidth(), bm.getHeight(), bm);

			}

			@Override
			public void PrintPaper() {
				iPrinter.a(0, 0);
			}

			@Override
			public void FinishDraw() {
				// Closes through PrinterUtils.ClosePrinter with the AppConfig address and name
				// instead of DisConnectDevice, so isConnected is not changed here.
				PrinterUtils.ClosePrinter(AppConfig.tydDeviceAddress, AppConfig.tydDeviceName);
			}
		});
		tableUtils.OnDrawCallBack(copys);
	}

	private void 佳博(DrawTableUtils tableUtils, int page, int copys) {
		// Builds label commands for the 佳博 driver, one label per record: clearbuffer and setup in
		// StepPapter, then printlabel in PrintPaper.
		TextPaint paint = new TextPaint();
		tableUtils.setCallTableback(new DrawTableListener() {

			@Override
			public void StepPapter(int recordHeight, int total_Height) {
				gprinter.clearbuffer();
				// Heights are divided by 8.0 and truncated: 400 gives 50, and 403 also gives 50.
				gprinter.setup((int) (recordHeight / 8.0), (int) (total_Height / 8.0), 8, 4, 0, 0, 0);

			}

			@Override
			public void DrawString(LabelView view) {
				LabelCommand.FONTMUL markType = LabelCommand.FONTMUL.MUL_1;
				paint.setTextSize(view.TextSize);

				// Multiplier 1 below 48 px, 2 from 48 to 71, and 3 from 72 up.
				if (view.TextSize < 48) {
					markType = LabelCommand.FONTMUL.MUL_1;
				} else if (view.TextSize >= 48 && view.TextSize < 72) {
					markType = LabelCommand.FONTMUL.MUL_2;
				} else {
					markType = LabelCommand.FONTMUL.MUL_3;
				}

				int X = view.StartX;
				int Y = view.StartY;

				Y += view.MaxWidth == 0 ? (int) paint.getFontMetrics().ascent : 0;

				// Every x coordinate in this listener is shifted right by 15 px.
				X += 15;
				gprinter.addText(X, Y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
						markType, markType, view.Content);
			}

			@Override
			public void DrawLine(LineView view) {

				int lineStartX = view.StartX;
				int lineStartY = view.StartY;
				int lineStopX = view.StopX;
				int lineStopY = view.StopY;
				lineStartX += 15;
				lineStopX += 15;

				// Equal y ends give a horizontal bar that is stroke-thick. For example, x 10 to
				// 110 at y 50 with stroke 2 becomes addBar(25, 50, 100, 2).
				if (lineStartY == lineStopY) {

					int startX = Math.min(lineStartX, lineStopX);
					int startY = startX == view.StartX ? lineStartY : lineStopY;
					int width = Math.abs(lineStopX - lineStartX);
					int height = (int) view.StrokeWidth;

					gprinter.addBar(startX, startY, width, height);
				} else {
					int startY = Math.min(lineStartY, lineStopY);

					int startX = startY == view.StartY ? lineStartX : lineStopX;
					int height = Math.abs(lineStopY - lineStartY);
					int width = (int) view.StrokeWidth;

					gprinter.addBar(startX, startY, width, height);
				}
			}

			@Override
			public void DrawCircle(LineView cr) {

			}

			@Override
			public void DrawRect(LineView view) {

				int lineStartX = view.StartX;
				int lineStartY = view.StartY;
				int lineStopX = view.StopX;
				int lineStopY = view.StopY;

				lineStartX += 15;
				lineStopX += 15;

				// The box starts at the shifted start point, with absolute sizes. PaintStyle is
				// passed through to addBox.
				gprinter.addBox(lineStartX, lineStartY, Math.abs(lineStopX - lineStartX),
						Math.abs(lineStartY - lineStopY), view.PaintStyle);
			}

			@Override
			public void DrawQRCode(String bar, int startx, int starty, int height, int rotate) {
				int blockSize = height / 30;
				gprinter.addQRCode(startx+15, starty, LabelCommand.EEC.LEVEL_L, blockSize,
						LabelCommand.ROTATION.ROTATION_0, bar);
			}

			@Override
			public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {

				// Sends a raw BARCODE command, rotated 90 when direct is non-zero. For example,
				// startx 20, starty 40, height 60, direct 0 and bar 123 give BARCODE 35, 40,
				// "128", 60, 0, 0, 3, 3, "123".
				gprinter.sendcommand(String.format("BARCODE %s, %s, \"128\", %s, 0, %s, 3, 3, \"%s\"\n", (startx+15),
						starty, height, direct != 0 ? 90 : 0, bar));
			}

			@Override
			public void DrawImage(Bitmap bm, int x, int y, int height, int width, int direct) {
				gprinter.printBitmap(x+15, y, bm.getWidth(), bm);
			}

			@Override
			public void PrintPaper() {
				gprinter.printlabel(1, 1);
			}

			@Override
			public void FinishDraw() {
				DisConnectDevice();
			}
		});
		// This test is case-sensitive. A name containing printer_lq, which InitPaperListDevice
		// matched via its uppercase test, goes to OnDrawCallBack1.
		if(printerName.contains("ZH-380A")||printerName.contains("Printer_lq"))
			tableUtils.OnDrawCallBack(copys);
		else
			tableUtils.OnDrawCallBack1(copys);

	}

	private void 富士通(DrawTableUtils drawUtils, int page, int copys) {
		// Each piece goes through mLPK130.a with its size, mLPK130.a with the bitmap at 0, 0, then
		// mLPK130.b(0, 0), and is then recycled. The second argument stays 0 here, unlike the
		// label path.
		drawUtils.setOnDrawLintener(new DrwaTableListener() {

			@Override
			public boolean DrawHeadersBitmap(int width, int height, Bitmap bitmap) {
				mLPK130.a(bitmap.getWidth(), bitmap.getHeight());
				mLPK130.a(0, 0, bitmap);
				mLPK130.b(0, 0);
				if (bitmap != null) {
					bitmap.recycle();
				}
				return true;
			}

			@Override
			public boolean DrawTableBitmap(int width, int height, int nowHeight, Bitmap bitmap) {
				mLPK130.a(bitmap.getWidth(), bitmap.getHeight());
				mLPK130.a(0, 0, bitmap);
				mLPK130.b(0, 0);
				if (bitmap != null) {
					bitmap.recycle();
				}
				return false;
			}

			@Override
			public boolean DrawFooterBitmap(int width, int height, Bitmap bitmap) {
				if (bitmap != null) {
					mLPK130.a(bitmap.getWidth(), bitmap.getHeight());
			
					mLPK130.a(0, 0, bitmap);
					mLPK130.b(0, 0);
					if (bitmap != null)
						bitmap.recycle();

				}
				DisConnectDevice();
				return false;
			}
		});

		drawUtils.RestView(copys);
	}

	// 芝柯打印机打印
	private void 芝柯IPL(DrawTableUtils tableUtils, int page, int copys) {

		// Vector list printing on the IPL driver. pageSetup runs per record, print(0, 0) ends each
		// record, and FinishDraw disconnects.
		TextPaint paint = new TextPaint();
		tableUtils.setCallTableback(new DrawTableListener() {

			@Override
			public void StepPapter(int recordHeight, int total_Height) {
				zpPrinter_IPL.pageSetup(recordHeight, total_Height);

			}

			@Override
			public void DrawString(LabelView view) {
				int type = getTextSize(view.TextSize, false);
				boolean isBold = false;
				boolean isUnderLine = false;
				paint.setTextSize(view.TextSize);
				int Y = view.StartY;
				if (view.MaxWidth == 0)
					Y = (int) (view.StartY + paint.getFontMetrics().ascent);

				switch (view.TextTypeface) {
				case Bold:
					isBold = true;
					break;
				case Underline:
					isUnderLine = true;
					break;
				default:
					break;
				}
				int X = view.StartX;
				zpPrinter_IPL.drawText(X, Y, view.Content, type, 0, isBold ? 1 : 0, isUnderLine, false);
			}

			@Override
			public void DrawLine(LineView view) {

				zpPrinter_IPL.drawLine((int) view.StrokeWidth, view.StartX, view.StartY, view.StopX, view.StopY,
						view.PaintStyle == 0);
			}

			@Override
			public void DrawCircle(LineView cr) {
			}

			@Override
			public void DrawRect(LineView view) {

				zpPrinter_IPL.drawBox((int) view.StrokeWidth, view.StartX, view.StartY, view.StopX, view.StopY);
			}

			@Override
			public void DrawQRCode(String bar, int startx, int starty, int height, int rotate) {
				int blockSize = height / 30;
				// Passes 0, the cell size (height / 30) and 10 after the content.
				zpPrinter_IPL.drawQrCode(startx, starty, bar, 0, blockSize, 10);
			}

			@Override
			public void DrawBankCode(String bar, int startx, int starty, int width, int height, int direct) {
				if (direct == 0) { // 位图左上角起始位置不变，调整位图大小
					zpPrinter_IPL.drawBarCode(startx, starty, bar, 1, false, 3, height);
				} else { // 调整位图开始位置，不调整位图大小
					// A non-zero direct moves y down by the barcode width and passes true for the
					// rotation flag.
					zpPrinter_IPL.drawBarCode(startx, starty + width, bar, 1, true, 3, height);
				}
			}

			@Override
			public void DrawImage(Bitmap bm, int x, int y, int height, int width, int direct) {
				zpPrinter_IPL.drawGraphic(x, y, bm.getWidth(), bm.getHeight(), bm);

			}

			@Override
			public void PrintPaper() {
				zpPrinter_IPL.print(0, 0);
			}

			@Override
			public void FinishDraw() {
				DisConnectDevice();
			}
		});

		tableUtils.OnDrawCallBack(copys);
	}

	/**
	 * Null unless the 得实 type was chosen at construction.
	 */
	public LabelPrinter getDPPrinter() {

		return mSmartPrint;
	}

	/**
	 * Created during field initialisation, before the constructor body runs, so InitDevice can
	 * already pass it to drivers. The no-argument Handler binds to the Looper of the thread that
	 * builds this object.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 6 shows the local string from the message bundle. what 1 shows a connection
			// state toast for arg1 2, 3 or 4 on BaseActivity.CurrentActivity. Other values are
			// ignored.
			switch (msg.what) {
				case 6:
					Toast.makeText(mContext, msg.getData().getString("local"), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					switch (msg.arg1) {
						case 2:
							Toast.makeText(BaseActivity.CurrentActivity, "连接中......", Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(BaseActivity.CurrentActivity, "连接成功准备打印......", Toast.LENGTH_SHORT).show();
							break;
						case 4:
							Toast.makeText(BaseActivity.CurrentActivity, "设备丢失,请重新连接.....", Toast.LENGTH_SHORT).show();
							break;
					}

					break;
			}
		}
	};
}
