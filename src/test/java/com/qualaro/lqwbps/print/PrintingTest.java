/*
 * End-to-end printing tests: the app runs with the stub backend, and its PrintManager queue sends
 * jobs over Bluetooth to the printer end from PrinterTestBase. startApp waits until the label
 * template file has been downloaded, since printing reads it. Jobs come either from the order
 * detail's print dialog or straight from queueLabel, and the printer name stored in AppConfig
 * picks the command language. Checks read the printer bytes with readUntil and drain while the
 * queue works through each job.
 */
package com.qualaro.lqwbps.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.activity.MainActivity;
import com.qualaro.lqwbps.activity.order.DetailOrderActivity;
import com.qualaro.lqwbps.entity.PrintCommand;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.PrintManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PrintingTest extends PrinterTestBase {

    MainActivity startApp(String usermb) throws Exception {
        loginAs(usermb);
        MainActivity main = start(MainActivity.class, new Intent());
        // Printing needs the downloaded template, so the app is not used until that file is
        // non-empty.
        waitUntil(() -> new File(AppConfig.templateFilePath).length() > 0);
        return main;
    }

    @Test
    public void orderIsPrintedOnTheChosenPrinter() throws Exception {
        startApp("13800000002");
        // Opens the detail of order M6; its single row is the one printed below.
        DetailOrderActivity detail = start(DetailOrderActivity.class, new Intent()
                .putExtra("mainid", "M6").putExtra("type", "0").putExtra("ordertype", "提货"));
        ListView list = (ListView) detail.findViewById(R.id.lvDetailOrder);
        waitUntil(() -> list.getCount() == 1);
        // getView builds a fresh row view whose print area carries the click handler, so the row
        // does not have to be on screen.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.llPrint));
        Dialog print = ShadowDialog.getLatestDialog();
        assertEquals("YD0008", ((android.widget.TextView) print.findViewById(R.id.labBillNo)).getText().toString());

        click(print.findViewById(R.id.tb_print));
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) chooser.findViewById(R.id.gridRv);
        // Row 0 of the chooser is the bonded device from PrinterTestBase; picking it stores its
        // name as the label printer.
        click(rows.getChildAt(0).findViewById(R.id.text1));
        assertEquals("Printer_LQ-58", AppConfig.tydDeviceName);

        click(print.findViewById(R.id.tb_tyd_template));
        ListView templates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItems);
        assertEquals("托运单模板", templates.getAdapter().getItem(0));

        ((android.widget.CheckBox) print.findViewById(R.id.chk_tyd)).setChecked(true);
        ((android.widget.TextView) print.findViewById(R.id.tb_tyd)).setText("1");
        ((android.widget.TextView) print.findViewById(R.id.tb_label_first)).setText("1");
        ((android.widget.TextView) print.findViewById(R.id.tb_label_num)).setText("2");
        // One waybill copy plus labels numbered from 1, two in all, are queued on OK.
        click(print.findViewById(R.id.labOK));

        // The first job's bytes are read up to its print command, then checked for text, the bill
        // number and the waybill title.
        String printed = readUntil("PRINT 1,1\r\n");
        assertTrue(printed, printed.contains("TEXT") && printed.contains("YD0008") && printed.contains("托运单"));
        // Reading on to "2" shows that the second label, with its number, was sent as well.
        printed = readUntil("\"2\"");
        assertTrue(printed, printed.contains("SIZE 50 mm,30 mm"));
    }

    /** Puts a label job for G8 on the queue of the printer with this name, as the print dialog does. */
    PrintCommand queueLabel(String printerName) {
        // The printer name and address are read from these shared AppConfig fields, not from the
        // job itself.
        AppConfig.tydDeviceName = printerName;
        AppConfig.tydDeviceAddress = ADDRESS;
        PrintCommand job = new PrintCommand();
        job.Type = 1;
        job.FirstNum = 1;
        job.Count = 1;
        // The detail row for G8 is copied through its JSON text, so the job gets its own object
        // and not the backend's row.
        job.kz = JSON.parseObject(backend.find("details", "gid", "G8").toJSONString());
        PrintManager.getInstance().addCommand(job);
        return job;
    }

    @Test
    public void eachPrinterKindGetsItsOwnLanguage() throws Exception {
        startApp("13800000002");
        // Each printer name is paired with the first bytes its command language must send.
        String[][] kinds = {
                {"InnerPrinter", "\u001dv0"},
                {"DP-330", "^XA"},
                {"QR-588", "! 0 200 200 240 1"},
                {"MY56CLOUD", "\u001b*"},
                {"JLP351", "\u001b+"},
        };
        for (String[] kind : kinds) {
            // Each kind needs a fresh printer end, because the host hands out one socket per
            // reset.
            newPrinterEnd();
            PrintCommand job = queueLabel(kind[0]);
            readUntil(kind[1]);
            // drain is called inside the condition so the printer end keeps reading and the app is
            // never blocked on a full pipe while the job reaches State 2.
            waitUntil(() -> drain() != null && job.State == 2, 20000);
        }
        // With the queue empty the JQ printer is closed after a last status request; it is answered.
        waitUntil(() -> drain() != null && !printerEnd.isConnected(), 20000);
    }

    @Test
    public void aJobForAPrinterThatIsOffFailsAndFreesTheQueue() throws Exception {
        startApp("13800000002");
        // The printer is off: connecting to it fails.
        printerEnd.close();
        PrintCommand job = queueLabel("InnerPrinter");
        // The failed job ends in State 3, and the queue moves on instead of stopping at it.
        waitUntil(() -> job.State == 3, 20000);
    }
}
