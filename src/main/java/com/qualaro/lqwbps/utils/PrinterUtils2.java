/*
 * Groups helpers for a printing workflow: scaled image decoding, opening the dialer, choosing a
 * paired Bluetooth printer and copying a template asset to storage. searchBluetoothPrinters fills
 * the shared static deviceList from bonded devices and shows a BluetoothSearchDialog over that
 * list. On selection it stores the address and name in AppConfig and its preferences, renames the
 * given PrintDialog and notifies the RefreshListener. copyAssetToFile records
 * AppConfig.templateName as the TYD template once a copy finishes.
 */
package com.qualaro.lqwbps.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.widget.BluetoothSearchDialog;
import com.qualaro.lqwbps.widget.PrintDialog;
import com.qualaro.lqwbps.widget.UIDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PrinterUtils2 {


    /**
     * Rebuilt by each searchBluetoothPrinters call and handed to the dialog by reference. Each
     * entry uses the keys devicename, deviceaddress, Object and state.
     */
    public static ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
    /**
     * Reset to null at the start of each search.
     */
    public static BluetoothDevice connectedDevice = null;
    private static PrintDialog printDialog;

    //图片处理
    public static Bitmap decodeScaledBitmap(String pathName) {
        // 先解析图片尺寸, 不加载像素
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels. The flag is cleared so the second decode returns a real bitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        opt.inJustDecodeBounds = false;
        int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;
        // 输出高宽
        System.out.println(picWidth);
        System.out.println(picHeight);
        int expectWidth = 480;
        int expectHeight = 800;
        System.out.println(expectWidth);
        System.out.println(expectHeight);
        int sampleSize = 1;
        // 按较长的一边计算缩放比例
        if (picWidth >= picHeight && picWidth > expectWidth) {
            sampleSize = picWidth / expectWidth;
        } else if (picWidth < picHeight && picHeight > expectHeight) {
            sampleSize = picHeight / expectHeight;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        System.out.println(sampleSize);
        opt.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(pathName, opt);

    }

    //打开手机拨号界面
    public static void dialPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // NEW_TASK lets a non-Activity context start the dialer. ACTION_DIAL only opens the dialer
        // with the number filled in and does not place the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    //从已配对的蓝牙设备中选择打印机
    public static void searchBluetoothPrinters(PrintDialog printDialog, Context context, int type,
                                               UiCallbacks.RefreshListener refreshListener) {

        PrinterUtils2.printDialog = printDialog;
        // Each search starts from an empty list and no connected device.
        deviceList.clear();
        connectedDevice = null;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return;
        }
        // When Bluetooth is off, it asks the user to enable it with request code 2 and returns
        // without listing. context must be a BaseActivity here, or the cast throws
        // ClassCastException.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((BaseActivity) context).startActivityForResult(enableBluetooth, 2);
            return;
        }
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices.size() <= 0) {
            Toast.makeText(context, "没有找到匹配的蓝牙设备...", Toast.LENGTH_LONG).show();
            return;
        }

        String[] items = new String[devices.size()]; //显示的名称
        String[] device_name = new String[devices.size()];
        String[] device_address = new String[devices.size()];
        int i = 0;

        // Only type 0 fills deviceList, and it marks the TYD printer in use with the [当前使用]
        // prefix. For any other type the dialog receives the empty list.
        if (type == 0) {
            for (BluetoothDevice device : devices) {
                String devicename = "";
                if (AppConfig.tydDeviceAddress.equals(device.getAddress())) {
                    items[i] = "[当前使用]" + device.getName() + "\n" + device.getAddress();
                    devicename = "[当前使用]" + device.getName();
                } else {
                    items[i] = device.getName() + "\n" + device.getAddress();
                    devicename = device.getName();
                }
                device_address[i] = device.getAddress();
                device_name[i] = device.getName();
                HashMap<String, Object> Map = new HashMap<>();
                Map.put("devicename", devicename);
                Map.put("deviceaddress", device.getAddress());
                Map.put("Object", device);

                Map.put("state", "已配对");
                deviceList.add(Map);
                i++;
            }
        }

        BluetoothSearchDialog bluetoothSearchDialog = new BluetoothSearchDialog(context, mBluetoothAdapter, PrinterUtils2.deviceList);
        bluetoothSearchDialog.setTitle("请选择打印机");
        bluetoothSearchDialog.setOnClickListener(new BluetoothSearchDialog.OnClickListener() {
            @Override
            public void OnClick(HashMap<String, Object> DeviceMap) {
                String deviceaddress = "";
                String devicename = "";

                if (DeviceMap != null) {

                    // A selection without an address shows an error dialog and leaves the saved
                    // printer unchanged.
                    if (DeviceMap.get("deviceaddress") == null) {
                        UIDialog uiDialog = new UIDialog(context);
                        uiDialog.setMessage("连接蓝牙设备出错，请重新设置！");
                        uiDialog.AddButton("确认");
                        uiDialog.show();
                        return;
                    }
                    deviceaddress = DeviceMap.get("deviceaddress") == null ? "" : (String) DeviceMap.get("deviceaddress");
                    // The list shows the printer in use as "[当前使用]name"; the name saved is the device's own.
                    devicename = DeviceMap.get("devicename") == null ? "" : ((String) DeviceMap.get("devicename")).replace("[当前使用]", "");
                    // Type 1 updates the label printer and any other type updates the TYD printer.
                    // The preference keys are spelled as shown and must match wherever they are
                    // read.
                    if (type == 1) {
                        AppConfig.labelDeviceAddress = deviceaddress;
                        AppConfig.labelDeviceName = devicename;

                        AppConfig.putPreference(context, "lableDeviceName", AppConfig.labelDeviceName);
                        AppConfig.putPreference(context, "lableAdress", AppConfig.labelDeviceAddress);
                    } else {
                        AppConfig.tydDeviceAddress = deviceaddress;
                        AppConfig.tydDeviceName = devicename;

                        AppConfig.putPreference(context, "TYDDeviceName", AppConfig.tydDeviceName);
                        AppConfig.putPreference(context, "TYDAdress", AppConfig.tydDeviceAddress);

                    }
                    if (AppConfig.mode == 0
                            && !AppConfig.tydDeviceName.contains("MY56CLOUD")
                            && AppConfig.labelDeviceName.contains("MY56CLOUD")) {

                    }


                    //重置ISPOSTADRESSINFO标记
                    AppConfig.putPreference(context, "ISPOSTADRESSINFO", false);
                    //更新打印对话框显示的设备名称
                    printDialog.setName(devicename);
                    // The listener receives the same type that was passed to this search.
                    if (refreshListener != null) {

                        refreshListener.OnRefreshUI(type);
                    }

                }

            }
        });
        bluetoothSearchDialog.show();


    }

    //将assets中的文件复制到指定路径
    public static void copyAssetToFile(Context context, String filename, String destination) {

        InputStream in = null;
        OutputStream out = null;
        try {
            File outfile = new File(filename);
            // Creates the destination's parent folders. A destination with no parent path makes
            // getParentFile return null, and the resulting exception is swallowed by the catch.
            new File(destination).getParentFile().mkdirs();
            in = context.getResources().getAssets().open(filename);
            out = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buf = new byte[1024];

            int readOutByteCount = 0;
            int len;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buf)) != -1) {
                readOutByteCount += len;
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

            // The template name is recorded only after a complete copy. Any exception skips this
            // step and is ignored, so a failed copy leaves the preference unchanged.
            AppConfig.putPreference(context, "TYDTemplate", AppConfig.templateName);
        } catch (Exception ignored) {

        } finally {
            // Each close is attempted on its own with its exception ignored, so a stream left open
            // by an earlier exception is still released.
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }

    }

}
