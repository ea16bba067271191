/*
 * Wraps one RFCOMM socket to a printer on the Serial Port Profile UUID. connect opens the socket,
 * write sends and flushes, clear drains pending input, and writeBuffer polls for a reply of fixed
 * length until a deadline. The socket and both streams are shared fields that are set together on
 * connect and nulled together on disconnect. Because of that, isReady and each method's null check
 * tell whether a link is open. A request is expected to run as connect, then clear and write, then
 * writeBuffer to collect the answer.
 */
package com.printer.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth SPP link to the printer. Nothing touches Bluetooth until connect.
 */
public class Connection {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;

    public boolean connect(String mac, int timeout) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false before touching any socket when there is no adapter, Bluetooth is off, or
        // the address string is malformed.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            // Any earlier socket is closed before the new one is opened, so reconnecting never
            // leaves two links open.
            disconnect();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            input = socket.getInputStream();
            output = socket.getOutputStream();
            return true;
        } catch (IOException e) {
            // Resets all fields after a failed open, so a half-opened socket leaves isReady false.
            disconnect();
            return false;
        }
    }

    public boolean disconnect() {
        boolean closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            closed = false;
        }
        // The fields are cleared even when close threw, so the object always ends disconnected;
        // the return value only reports whether close succeeded.
        socket = null;
        input = null;
        output = null;
        return closed;
    }

    public boolean isReady() {
        return output != null;
    }

    public boolean write(byte[] data, int offset, int length) {
        if (output == null) {
            return false;
        }
        try {
            output.write(data, offset, length);
            output.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Drops whatever the printer sent before the next request.
    public void clear() {
        try {
            while (input != null && input.available() > 0) {
                input.read();
            }
        } catch (IOException e) {
            // nothing pending can be read: nothing to drop
        }
    }

    /**
     * Reads length reply bytes into buffer within timeout ms; true only if all of them came.
     */
    public boolean writeBuffer(byte[] buffer, int length, int timeout) {
        if (input == null) {
            return false;
        }
        long end = System.currentTimeMillis() + timeout;
        int read = 0;
        try {
            // Polls available() with 5 ms sleeps instead of blocking in read, so the deadline
            // holds even when the printer stays silent. For example, a timeout of 500 gives at
            // most about 100 idle polls.
            while (read < length && System.currentTimeMillis() < end) {
                if (input.available() > 0) {
                    int n = input.read(buffer, read, length - read);
                    if (n < 0) {
                        return false;
                    }
                    read += n;
                } else {
                    Thread.sleep(5);
                }
            }
        } catch (IOException | InterruptedException e) {
            return false;
        }
        // A partial reply that runs out of time returns false, even though its bytes are already
        // in buffer.
        return read == length;
    }
}
