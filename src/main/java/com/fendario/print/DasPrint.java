package com.fendario.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class DasPrint
{
    /**
     * Prints directly: opens an SPP link to the printer that BluetoothService last linked, writes
     * the first bytes of s, and closes the link.
     */
    public boolean DSPrint(byte[] s, int bytes) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || BluetoothService.connectedAddress == null) {
            return false;
        }
        BluetoothSocket socket = null;
        try {
            socket = adapter.getRemoteDevice(BluetoothService.connectedAddress)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            socket.connect();
            socket.getOutputStream().write(s, 0, bytes);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
