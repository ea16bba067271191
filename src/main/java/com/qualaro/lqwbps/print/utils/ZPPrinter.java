/*
 * Drives a Bluetooth serial printer. OpenPrinter or zp_open connect an RFCOMM socket through
 * SPPOpen, which keeps the socket and its two streams in fields that every later command shares,
 * so a connection must be open before any command is sent. zp_close releases the connection.
 * Commands are raw byte sequences written by SPPWrite, and queries then poll for a fixed-length
 * reply with SPPReadTimeout. Bitmaps are reduced to one bit per dot and sent one raster line per
 * command. Failures come back as false or -1, with a text left in ErrorMessage.
 */
package com.qualaro.lqwbps.print.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class ZPPrinter {
    /**
     * Holds the text of the most recent failure. Successful calls do not reset it, so read it only
     * right after a call reports failure.
     */
    public String ErrorMessage = "No_Error_Message";
    private OutputStream myOutStream = null;
    private InputStream myInStream = null;
    private BluetoothSocket mySocket = null;
    /**
     * 384*3/2 = 576 dots, which is 72 mm at 8 dots per mm. zp_page_print clips wider images to
     * this width.
     */
    private int PrinterDotWidth = 384*3/2;// 打印机横向点数
    /**
     * Turns millimetre distances into dot counts for the mark commands, e.g. 10 mm becomes 80
     * dots.
     */
    private int PrinterDotPerMM = 8;//每毫米打印点数
    /**
     * Service UUID given to every socket factory call in SPPOpen.
     */
    private UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    //最近一次打开的蓝牙设备地址
    private String DBAccess = "";



    /**
     * Sends no request and only reads one byte the printer has already sent, waiting up to flag
     * ms. Set bits 0x01, 0x02 and 0x04 each overwrite ErrorMessage in turn, so the highest set bit
     * decides the final text. The byte is widened with its sign, so values from 0x80 upward come
     * back negative.
     */
    public int zp_printer_status_get(int flag) {
        byte[] st = new byte[1];

        if (!SPPReadTimeout(st, 1, flag)) {
            ErrorMessage = "";
            return -1;
        }

        if ((st[0] & 0x01) != 0) {
            ErrorMessage = "打印机纸仓盖开";
        }

        if ((st[0] & 0x02) != 0) {
            ErrorMessage = "";
        }

        if ((st[0] & 0x04) != 0) {
            ErrorMessage = "";
        }

        return st[0];
    }

    public boolean zp_open(BluetoothAdapter BTadap, BluetoothDevice btd) {
        boolean ret = true;

        // The result depends only on SPPOpen for the given device.
        if (!SPPOpen(btd)) {
            ret = false;
        }

        return ret;
    }

    public void zp_close() {
        // SPPClose pauses 200 ms both before and after closing, so this call blocks for at least
        // 400 ms.
        SPPClose();
    }

    //打印图片函数
    public boolean zp_page_print(Bitmap Bitmap, int width, int height) {
        // Each row is a 4-byte header (1F 10, then the row byte count, low byte first) followed by
        // lineByte bitmap bytes. The leftmost dot is the most significant bit.
        int x, y;
        int lineByte;
        if (width > PrinterDotWidth) {
            width = PrinterDotWidth;
        }
        // Rounds up to whole bytes: 576 dots give 72 bytes, and 100 dots give 13 bytes, with the
        // last 4 bits left as padding.
        lineByte = (width + 7) / 8;
        // One buffer holds every row so the whole image goes out in a single write. For a 576x200
        // image that is (72+4)*200 = 15200 bytes.
        byte[] monoPic = new byte[(lineByte + 4) * height];
        int[] ColorBuffer = new int[width * height];
        int base = 0;
        // Reads the width x height rectangle from the bitmap's origin, so the bitmap must be at
        // least that large. Clipping the width drops pixels on the right.
        Bitmap.getPixels(ColorBuffer, 0, width, 0, 0, width, height);
        for (y = 0; y < height; y++) {
            monoPic[base + 0] = 0x1F;
            monoPic[base + 1] = 0x10;
            monoPic[base + 2] = (byte) (lineByte % 256);
            monoPic[base + 3] = (byte) (lineByte / 256);
            for (x = 0; x < lineByte; x++) {
                monoPic[base + 4 + x] = 0;
            }
            for (x = 0; x < width; x++) {
                int pixel = ColorBuffer[y * width + x];
                int blue = (pixel >> 0) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int red = (pixel >> 16) & 0xFF;
                // Alpha is ignored and the three channels are averaged. Anything below 192 prints
                // as a dot: a pixel of 0xFF808080 gives gray 128 and prints, while gray 192 stays
                // blank.
                int gray = (red + green + blue) / 3;
                if (gray < 0xC0) {
                    // Pixel x=10 lands in byte 1 with mask 0x80>>2 = 0x20.
                    monoPic[base + 4 + (x / 8)] |= (byte) (0x80 >> (x % 8));
                }
            }
            for (x = lineByte - 1; x >= 0; x--) {
                if (monoPic[base + 4 + x] != 0) {
                    break;
                }
            }
            int byteCount = x + 1;
            // 每行按完整行宽发送
            monoPic[base + 2] = (byte) (lineByte % 256);
            monoPic[base + 3] = (byte) (lineByte / 256);
            base += 4 + lineByte;
        }
        // base now equals the total byte count of all rows.
        SPPWrite(monoPic, base);
        return true;
    }

    public boolean zp_goto_mark_right(int mm) {
        // Builds 1F 20 03 00 02 followed by the distance in dots, low byte first. For 30 mm that
        // is 240 dots, so the last two bytes are F0 00.
        byte[] txbuf = new byte[7];
        boolean flg = false;
        int nn = mm * PrinterDotPerMM;

        int nn_high = nn / 256;
        int nn_low = nn % 256;

        txbuf[0] = (byte) 0x1F;
        txbuf[1] = (byte) 0x20;
        txbuf[2] = (byte) 0x3;
        txbuf[3] = (byte) 0x0;
        txbuf[4] = (byte) 0x2;
        txbuf[5] = (byte) nn_low;
        txbuf[6] = (byte) nn_high;

        if (!SPPWrite(txbuf, 7)) {
            ErrorMessage = "Port Send Data Error!";
            flg = false;
        } else {
            flg = true;
        }
        return flg;
    }

    public boolean zp_goto_mark_label(int mm) {
        // Same layout as zp_goto_mark_right but with selector 04. For 50 mm that is 400 dots =
        // 0x190, so the last two bytes are 90 01.
        byte[] txbuf = new byte[7];
        boolean flg = false;
        int nn = mm * PrinterDotPerMM;

        int nn_high = nn / 256;
        int nn_low = nn % 256;

        txbuf[0] = (byte) 0x1f;
        txbuf[1] = (byte) 0x20;
        txbuf[2] = (byte) 0x3;
        txbuf[3] = (byte) 0x0;
        txbuf[4] = (byte) 0x4;
        txbuf[5] = (byte) nn_low;
        txbuf[6] = (byte) nn_high;

        if (!SPPWrite(txbuf, 7)) {
            ErrorMessage = "Port Send Data Error!";
            flg = false;
        } else {
            flg = true;
        }
        return flg;
    }

    private boolean no_paper(int timeout)   //true, paper empty or status unreadable; false, paper OK
    {
        // true when the register reads 1 or cannot be read (negative). Any other value counts as
        // paper present.
        boolean status = true;
        //Get printer register status, if it's zero, then printer is ok.
        int NoPaper = zp_reg_get_u32("NoPaper", timeout);

        if (NoPaper < 0)  //Error
        {
            ErrorMessage = "无法连接打印机";
        } else if (NoPaper == 1) {
            ErrorMessage = "";
        } else {
            status = false;
        }
        return status;
    }

    private boolean cover_opened(int timeout)   //true, cover is opening or status unreadable; false, cover close
    {
        // Same rule as no_paper: 1 or a negative read gives true, and any other value gives false.
        boolean status = true;

        //Get printer register status, if it's zero, then printer is ok.
        int CoverOpened = zp_reg_get_u32("CoverOpened", timeout);
        if (CoverOpened < 0) //Error
        {
            ErrorMessage = "无法连接打印机";
        } else if (CoverOpened == 1) {
            ErrorMessage = "打印机纸仓盖打开";
        } else {
            status = false;
        }
        return status;
    }

    private boolean over_heat(int timeout) {
        // The same mapping applied to the OverHeat register.
        boolean status = true;

        //Get printer register status, if it's zero, then printer is ok.
        int OverHeat = zp_reg_get_u32("OverHeat", timeout);
        if (OverHeat < 0) {
            ErrorMessage = "无法连接打印机";
        } else if (OverHeat == 1) {
            ErrorMessage = "";
        } else {
            status = false;
        }
        return status;
    }


    // Check the printer's error
    public boolean zp_printer_check_error() {
        // Does no check and returns false.
        boolean flg = false;

        return flg;
    }

    //读取打印机实时状态函数
    public int zp_error_status(int timeout) {
        byte[] gCmd = new byte[]{};

        //发送检测实时状态的指令
        SPPWrite(gCmd, 4);

        return 0;
    }

    //读取打印机实时状态函数
    public int zp_realtime_status(int timeout) {
        byte[] gCmd = new byte[]{};
        byte[] st = new byte[1];

        //发送检测实时状态的指令
        SPPWrite(gCmd, 10);

        // The reply byte is decoded the same way as in zp_printer_status_get.
        if (!SPPReadTimeout(st, 1, timeout)) {
            ErrorMessage = "";
            return -1;
        }

        if ((st[0] & 0x01) != 0) {
            ErrorMessage = "打印机纸仓盖开";
        }

        if ((st[0] & 0x02) != 0) {
            ErrorMessage = "";
        }

        if ((st[0] & 0x04) != 0) {
            ErrorMessage = "";
        }

        return st[0];
    }

    // To detect the printer's status

    public void zp_printer_status_detect() {

        byte[] gCmd = new byte[]{};

        //发送检测实时状态的指令
        SPPWrite(gCmd, 4);
    }

    private int zp_reg_get_u32(String register, int timeout_ms) {


        // Stays -1 unless the write succeeds, a reply arrives in time and its header matches, so
        // callers treat a negative value as unreadable.
        int retval = -1;

        // Drops unread input so that the 7-byte reply read below belongs to this query and not an
        // earlier one.
        SPPFlush();

        //Construct the command to query the register
        byte[] reg = register.getBytes();
        int reg_len = reg.length;
        byte[] cmd = new byte[reg_len + 6 + 1];
        cmd[0] = (byte) 0x1F;
        cmd[1] = (byte) 0x52;
        // The length byte counts the 20 00 pair, the name and its NUL. "NoPaper" (7 bytes) gives
        // 10, and the whole command is 14 bytes.
        cmd[2] = (byte) (2 + reg_len + 1);
        cmd[3] = (byte) 0x00;
        cmd[4] = (byte) 0x20;
        cmd[5] = (byte) 0x00;

        for (byte i = 0; i < reg_len; ++i) {
            cmd[6 + i] = reg[i];
        }

        cmd[reg_len + 6] = 0x00;


        //Send the command
        if (SPPWrite(cmd, reg_len + 6 + 1)) {


            //If send command ok, read the reply
            byte[] rd_buf = new byte[7];


            if (!SPPReadTimeout(rd_buf, 7, timeout_ms)) {
                ErrorMessage = "";
            } else {

                // The reply must start with 20 04 00, followed by a 4-byte value.
                if (rd_buf[0] != (byte) 0x20 ||
                        rd_buf[1] != (byte) 0x04 ||
                        rd_buf[2] != (byte) 0x00
                ) {
                    ErrorMessage = "";
                } else {
                    //Concatenate the status value, little endian
                    int status_offset = 3;

                    // Bytes are signed, so any byte above 0x7F adds a negative term. Small flags
                    // such as 0 and 1 come out exact.
                    retval = (int) (((int) rd_buf[status_offset]) +
                            ((int) rd_buf[status_offset + 1]) * 256 +
                            ((int) rd_buf[status_offset + 2]) * 256 * 256 +
                            ((int) rd_buf[status_offset + 3]) * 256 * 256 * 256
                    );
                }

            }
        }

        return retval;
    }


    /**
     * Sends 1D 99 and succeeds only if a 4-byte reply arrives within 2000 ms and starts with those
     * same two bytes. The other two reply bytes are ignored.
     */
    public boolean zp_check_printer() {
        boolean flg = false;
        byte[] txbuf = new byte[8];
        byte[] rxbuf = new byte[8];

        txbuf[0] = (byte) 0x1D;
        txbuf[1] = (byte) 0x99;

        if (!SPPWrite(txbuf, 2)) {
            ErrorMessage = "Port Send Data Error!";
            flg = false;
        } else {
            if (SPPReadTimeout(rxbuf, 4, 2000) && (rxbuf[0] == 0x1D && rxbuf[1] == (byte) 0x99))
                flg = true;
        }

        return flg;
    }

    public boolean OpenPrinter(String _edit_dba) {
        boolean b = false;
        if (TextUtils.isEmpty(_edit_dba)) {
            ErrorMessage = "没有可用的打印机";
        } else {
            // The address is stored before any check, so getDBAccess returns it even when the
            // connection attempt then fails.
            DBAccess = _edit_dba;
            // check the adapter.
            BluetoothAdapter BTadap = BluetoothAdapter.getDefaultAdapter();
            if (BTadap == null) {
                ErrorMessage = "";
            } else if (!BTadap.isEnabled()) {
                ErrorMessage = "蓝牙适配器没有打开";
            } else {
                // A malformed address makes getRemoteDevice throw, and that exception is not
                // caught here.
                BluetoothDevice btd = BTadap.getRemoteDevice(_edit_dba);
                // Stops any running device scan before connecting, since discovery slows RFCOMM
                // connections.
                BTadap.cancelDiscovery();
                if (btd == null) {
                    ErrorMessage = "";
                } else {
                    // Open the SPP
                    if (SPPOpen(btd)) {
                        b = true;
                    }
                }
            }
        }
        return b;
    }

    public boolean SPPOpen(BluetoothDevice btd) {
        boolean flg = true;
        try {
            // Uses an insecure (unauthenticated) socket from API 15 onward and a secure one below
            // that.
            if (Build.VERSION.SDK_INT >= 15) {
                mySocket = btd.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            } else {
                mySocket = btd.createRfcommSocketToServiceRecord(SPP_UUID);
            }
            mySocket.connect();
        } catch (Exception e1) {
            // Clears the field so a socket that failed to connect is not kept. The fallback then
            // connects on channel 1 through the createRfcommSocket method found by reflection.
            mySocket = null;
            // 通过反射在 1 号通道上重试连接
            try {
                Class<?> clazz = btd.getClass();
                Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};
                Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                Object[] params = new Object[]{Integer.valueOf(1)};
                mySocket = (BluetoothSocket) m.invoke(btd, params);
                mySocket.connect();
            } catch (Exception e2) {
                ErrorMessage = "";
                flg = false;
                return flg;
            }
        }
        if (flg == true) {
            int status = 0;
            try {
                myOutStream = mySocket.getOutputStream();
            } catch (IOException e) {
                myOutStream = null;
                status++;
            }
            try {
                myInStream = mySocket.getInputStream();
            } catch (IOException e) {
                myInStream = null;
                status++;
            }
            // If either stream could not be obtained, everything is closed so no half-open
            // connection remains in the fields.
            if (status != 0) {
                SPPClose();
                flg = false;
            }
        }
        return flg;
    }

    private void SPPFlush() {
        // Discards only as many bytes as available() reported at the start; bytes that arrive
        // later stay queued.
        int n = 0;
        try {
            n = myInStream.available();
        } catch (IOException e) {
            n = 0;
        }
        while (n-- > 0) {
            try {
                myInStream.read();
            } catch (IOException e) {
            }
        }
    }

    private boolean SPPReadTimeout(byte[] recv, int len, int ms) {
        int i = 0;

        // Polls every 5 ms for ms/5 rounds, e.g. 2000 ms gives 400 polls. A timeout below 5 ms
        // allows no polls and fails at once. Data is read only once at least len bytes are
        // waiting.
        for (i = 0; i < ms / 5; i++) {
            try {
                if (myInStream.available() >= len) {
                    try {
                        myInStream.read(recv, 0, len);
                        return true;
                    } catch (IOException e) {
                        ErrorMessage = "";
                        return false;
                    }
                }
            } catch (IOException e) {
                ErrorMessage = "";
                return false;
            }

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                ErrorMessage = "";
                return false;
            }
        }
        ErrorMessage = "蓝牙读数据超时";
        return false;
    }

    private boolean SPPWrite(byte[] snd, int len) {
        boolean b = false;
        try {
            // len must not exceed snd.length.
            myOutStream.write(snd, 0, len);
            b = true;
        } catch (IOException e) {
            ErrorMessage = "发送蓝牙数据失败";
        }
        return b;
    }

    private boolean SPPClose() {
        boolean b = true;
        // The pause lets recently written data drain before the streams close. Close errors are
        // ignored, every field ends null, and the result is always true.
        SystemClock.sleep(200);
        if (myOutStream != null) {
            try {
                myOutStream.flush();
            } catch (IOException e) {
            }
            try {
                myOutStream.close();
            } catch (IOException e) {
            }
            myOutStream = null;
        }

        if (myInStream != null) {
            try {
                myInStream.close();
            } catch (IOException e) {
            }
            myInStream = null;
        }

        if (mySocket != null) {
            try {
                mySocket.close();
            } catch (IOException e) {
            }
            mySocket = null;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        return b;
    }

    public String getDBAccess() {
        // Empty until OpenPrinter receives a non-empty address. After that it holds the last such
        // address.
        return DBAccess;
    }

}
