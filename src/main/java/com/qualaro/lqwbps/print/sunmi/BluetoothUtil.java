/*
 * Opens a Bluetooth RFCOMM link to a printer and writes raw command bytes to it. Callers get the
 * adapter, find a device by address with getDevice, connect with getSocket, then push bytes with
 * sendData. The caller owns the socket that getSocket returns and must close it.
 */
package com.qualaro.lqwbps.print.sunmi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 商米打印机的蓝牙连接（SPP）
 */
public class BluetoothUtil {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when the socket is created.
     */
    private static final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Looks through bonded devices first for an exact string match on the address, then falls back
     * to getRemoteDevice.
     */
    public static BluetoothDevice getDevice(BluetoothAdapter adapter, String address) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equals(address)) {
                return device;
            }
        }
        return adapter.getRemoteDevice(address);
    }

    public static BluetoothSocket getSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(PRINTER_UUID);
        try {
            // connect() blocks until the link is up or fails; on failure the socket is closed
            // before the original exception is rethrown, so no half-open socket is left behind.
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    public static void sendData(byte[] bytes, BluetoothSocket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        // Writes the whole array and flushes but does not close the stream, so the socket stays
        // usable for more sends.
        out.write(bytes, 0, bytes.length);
        out.flush();
    }
}
