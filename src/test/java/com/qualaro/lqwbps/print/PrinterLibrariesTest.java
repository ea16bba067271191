/*
 * Drives each bundled printer library over the fake Bluetooth link from PrinterTestBase and checks
 * the exact bytes that reach the printer end of the socket. Each test connects to ADDRESS, prints
 * a small bitmap or label, then reads the socket's output sink, either through drain or directly
 * through reflection on the library's private socket. Status replies are fed back into the
 * socket's input stream. The last test checks the ZPL graphic compression by itself.
 */
package com.qualaro.lqwbps.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.fendario.print.ByteCompressor;
import com.fendario.print.DeviceListActivity;
import com.fendario.print.LabelPrinter;
import com.printer.core.Printer;
import com.printer.core.PrinterModels.PrinterModel;
import com.qualaro.lqwbps.print.utils.PrinterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import printer.bluetooth.BluetoothPrinter;

public class PrinterLibrariesTest extends PrinterTestBase {

    /**
     * A filled black bitmap, so every dot prints dark and every packed byte is 0xFF.
     */
    static Bitmap blackSquare(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    @Test
    public void jlp351PrintsRasterAndReadsItsStatus() throws Exception {
        Printer printer = new Printer(PrinterModel.JLP351);
        assertTrue(printer.connect(ADDRESS));
        // A 16-dot-wide square packs into 2 bytes a row, so 16 rows give the 32 bytes of 0xFF
        // counted below.
        assertTrue(printer.printController.bitmap.printBitmap(0, blackSquare(16), 0, 56));
        String sent = drain();
        // ESC + with its section header, then 16 all-dark rows of 2 bytes
        assertTrue(sent.contains("\u001b+"));
        int dark = 0;
        for (byte b : received.toByteArray()) {
            dark += b == (byte) 0xFF ? 1 : 0;
        }
        assertEquals(32, dark);

        // The printer answers the status request (the app drops anything it sent before asking).
        new Thread(() -> {
            try {
                Thread.sleep(300);
                shadowOf(printerEnd).getInputStreamFeeder().write(new byte[]{0x02, 0x00});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // The two bytes fed in give paperOut true and coverOpen false.
        assertTrue(printer.readStatus(3000));
        assertTrue(printer.paperOut);
        assertFalse(printer.coverOpen);
        // No bytes are fed this time, so the 200 ms read times out and returns false.
        assertFalse("no answer, no status", printer.readStatus(200));
    }

    @Test
    public void dp330PrintsAZplLabel() throws Exception {
        LabelPrinter label = new LabelPrinter(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        label.connect(RuntimeEnvironment.getApplication());
        assertTrue(label.connectTo(ADDRESS));
        // The connection is made in the background; the label is started only once getState
        // reports 3.
        waitUntil(() -> label.getState() == 3);
        label.startLabel();
        label.printText(30, 0.1, 0.1, 1, 1, "YD0008");
        label.printImage(0.1, 0.5, blackSquare(16), 1.0);
        label.endLabel();
        String zpl = readUntil("^XZ");
        assertTrue(zpl, zpl.startsWith("^XA"));
        assertTrue(zpl, zpl.contains("YD0008"));
        // The 16x16 logo is stored as 32 bytes in total at 2 bytes a row: 16 rows of 16 dots.
        assertTrue(zpl, zpl.contains("~DGR:LOGO.GRF,32,2,"));
    }

    @Test
    public void zicoxPageIsSentRowByRow() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(BluetoothPrinter.connect(adapter, adapter.getRemoteDevice(ADDRESS)));
        // The library keeps its socket in a private static field; reflection reaches it to read
        // the shadow's output sink.
        java.lang.reflect.Field field = BluetoothPrinter.class.getDeclaredField("socket");
        field.setAccessible(true);
        BluetoothSocket zicox = (BluetoothSocket) field.get(null);
        assertTrue(BluetoothPrinter.createPage(2, 1));
        BluetoothPrinter.drawBitmap(blackSquare(16), 0, 0);
        assertTrue(BluetoothPrinter.printPage(false));
        byte[] bytes = new byte[6];
        // Exactly 6 bytes are read: the header and row length, then the first row's two data
        // bytes.
        assertEquals(6, shadowOf(zicox).getOutputStreamSink().read(bytes));
        // 1F 10, the row length in bytes (16 dots wide page), then the first row: 16 dark dots
        assertArrayEquals(new byte[]{0x1F, 0x10, 2, 0, (byte) 0xFF, (byte) 0xFF}, bytes);
        BluetoothPrinter.disconnect();
    }

    @Test
    public void zpPrinterTellsDarkFromLightByTheColourBytes() throws Exception {
        com.qualaro.lqwbps.print.utils.ZPPrinter printer = new com.qualaro.lqwbps.print.utils.ZPPrinter();
        assertTrue(printer.OpenPrinter(ADDRESS));
        Bitmap row = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        row.setPixels(new int[]{0xFFE0E0E0, 0xFFE0E0E0, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF404040, 0xFF404040, Color.BLACK, Color.BLACK}, 0, 8, 0, 0, 8, 1);
        // Eight pixels pack into one byte, first pixel in the top bit, so the four dark pixels at
        // the end give 0x0F.
        assertTrue(printer.zp_page_print(row, 8, 1));
        java.lang.reflect.Field field = printer.getClass().getDeclaredField("mySocket");
        field.setAccessible(true);
        byte[] bytes = new byte[5];
        assertEquals(5, shadowOf((BluetoothSocket) field.get(printer)).getOutputStreamSink().read(bytes));
        // 1F 10, one byte a row, then light grey and white left blank, dark grey and black printed
        assertArrayEquals(new byte[]{0x1F, 0x10, 1, 0, 0x0F}, bytes);
    }

    @Test
    public void hprtPrinterWithoutTheVendorKeyIsRefused() {
        PrinterUtils.setContext(RuntimeEnvironment.getApplication());
        // The refused model never opens the socket, so the printer end stays unconnected.
        assertFalse(PrinterUtils.OpenPrinter(ADDRESS, "BMAU-32"));
        assertFalse(printerEnd.isConnected());
    }

    @Test
    public void deviceListReturnsThePickedAddress() {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView paired = findList(list.getWindow().getDecorView());
        // The paired list shows the bonded device's name and address on two lines, as set up in
        // PrinterTestBase.
        assertEquals("Printer_LQ-58\n" + ADDRESS, paired.getAdapter().getItem(0));
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(ADDRESS, shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void zplGraphicDataIsHexWithRepeatCounts() throws Exception {
        // Each byte becomes two hex digits, and a lone pair is written with no count.
        assertEquals("FF", new String(ByteCompressor.compress(new byte[]{(byte) 0xFF}, 0, 1)));
        assertEquals("IFA", new String(ByteCompressor.compress(new byte[]{(byte) 0xFF, (byte) 0xFA}, 0, 2)));
        // The three zero bytes make six 0 digits, written L0 since L is the count 6.
        assertEquals("A5L0", new String(ByteCompressor.compress(new byte[]{(byte) 0xA5, 0, 0, 0}, 0, 4)));
        // Twelve zero bytes are 24 digits: g counts 20 and J counts 4, so 20 + 4 = 24.
        assertEquals("gJ0", new String(ByteCompressor.compress(new byte[12], 0, 12)));
        // Forty zero digits fit the single count letter h.
        assertEquals("h0", new String(ByteCompressor.compress(new byte[20], 0, 20)));
        // 402 zeros: the longest count (400), then a count of 2
        assertEquals("z0H0", new String(ByteCompressor.compress(new byte[201], 0, 201)));
    }
}
