/*
 * Shared by the printer-SDK stand-ins in stubs/ (their vendor SDKs are not served by any
 * registry): one Bluetooth SPP socket to a printer, its bytes written as they come and its reply
 * read within a time limit, plus the 1-bit raster that their graphics commands carry.
 */
package spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class SppLink {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;

    public boolean open(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        return open(adapter.getRemoteDevice(address));
    }

    public boolean open(BluetoothDevice device) {
        close();
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return true;
        } catch (IOException e) {
            socket = null;
            return false;
        }
    }

    public boolean isOpen() {
        return socket != null;
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        socket = null;
    }

    public int write(byte[] data) {
        if (socket == null) {
            return -1;
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes a command line in GBK, as these printers read Chinese text. */
    public int write(String text) {
        try {
            return write(text.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }

    /** What the printer sent within timeout ms; empty when nothing came. */
    public byte[] read(int timeout) {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (socket == null) {
            return reply.toByteArray();
        }
        long end = System.currentTimeMillis() + timeout;
        try {
            InputStream in = socket.getInputStream();
            while (System.currentTimeMillis() < end) {
                if (in.available() > 0) {
                    byte[] buffer = new byte[in.available()];
                    reply.write(buffer, 0, in.read(buffer));
                } else if (reply.size() > 0) {
                    break;
                } else {
                    Thread.sleep(5);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the reply so far is all there is
        }
        return reply.toByteArray();
    }

    /** Rows of 1-bit pixels, most significant bit leftmost, set where the pixel is dark. */
    public static byte[] raster(Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] data = new byte[widthBytes * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) > 127 && gray < 128) {
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /** CPCL's compressed-graphics command with its raster. */
    public int graphic(int x, int y, Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        write("CG " + widthBytes + " " + bitmap.getHeight() + " " + x + " " + y + " ");
        write(raster(bitmap));
        return write("\r\n");
    }
}
