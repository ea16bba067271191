package com.qualaro.lqwbps.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.lqwbps.AppTestBase;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.PrintCommand;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.PrintManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

/**
 * A Bluetooth printer at ADDRESS: what the app sends it is read from the other end of its socket.
 */
public abstract class PrinterTestBase extends AppTestBase {
    static final String ADDRESS = "00:11:22:33:44:55";
    static final Charset GBK = Charset.forName("GBK");
    BluetoothSocket printerEnd;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Before
    public void printer() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        newPrinterEnd();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("Printer_LQ-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** The host's Bluetooth hands every SPP connection one socket, until it is reset; its other end is the printer. */
    void newPrinterEnd() throws Exception {
        ShadowBluetoothDevice.reset();
        printerEnd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        received.reset();
    }

    /** Reads what reached the printer until it holds text (20 s at most). */
    String readUntil(String text) throws Exception {
        try {
            waitUntil(() -> drain().contains(text), 20000);
        } catch (AssertionError e) {
            throw new AssertionError("printer got: " + drain(), e);
        }
        return drain();
    }

    /** Takes what the printer has been sent so far; the pipe holds little, so the app waits for this. */
    String drain() throws java.io.IOException {
        InputStream sink = shadowOf(printerEnd).getOutputStreamSink();
        while (sink.available() > 0) {
            byte[] buffer = new byte[sink.available()];
            received.write(buffer, 0, sink.read(buffer));
            // A JQ printer answers its status request (DLE EOT 5) with two status bytes: all clear.
            if (buffer.length >= 3 && buffer[buffer.length - 3] == 0x10 && buffer[buffer.length - 2] == 0x04 && buffer[buffer.length - 1] == 0x05) {
                shadowOf(printerEnd).getInputStreamFeeder().write(new byte[]{0, 0});
            }
        }
        return new String(received.toByteArray(), GBK);
    }

}
