/*
 * Dialog that lists Bluetooth devices from a caller-supplied list of maps (keys devicename,
 * deviceaddress, state, Object) and appends devices found by discovery. The constructor renders
 * the initial entries, registers a broadcast receiver and starts discovery. onStart registers the
 * receiver again if needed, and onStop unregisters it and cancels discovery. Typing in the search
 * box filters rows by address. Choosing a paired row, or OK with free input, reports a map to the
 * listener. Choosing an unpaired row requests bonding, and the next ACL-connected broadcast
 * reports that device and closes the dialog. mData is shared: the receiver appends to it and row
 * clicks read it by index.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.lqwbps.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BluetoothSearchDialog extends Dialog implements TextWatcher, View.OnClickListener {
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private LinearLayout listRv;
    private TextView labOK;
    private TextView labCancel;
    private TextView labTitle;
    private EditText tbSearch;
    private LinearLayout llayButton;
    private View view1;
    private boolean isCanInputValue = false;
    private boolean isShowPaired = false;
    private boolean isShowUnpaired = false;
    /**
     * Size of the initial list. Indices below it form the paired section and later indices the
     * discovered section. For example, with 3 initial entries, index 0 carries the "已配对" header
     * and index 3 (the first discovered device) carries "未配对".
     */
    private int isPaired = 0;
    private BluetoothSearchDialog.OnClickListener listener;
    private ArrayList<HashMap<String, Object>> mData;
    private static final String TAG = "SearchDialog";

    public BluetoothSearchDialog(Context context, BluetoothAdapter adapter, ArrayList<HashMap<String, Object>> data) {
        this(context, adapter, data, R.style.DateDialog);
    }

    public BluetoothSearchDialog(Context context, BluetoothAdapter adapter, ArrayList<HashMap<String, Object>> data,
                                 int theme) {
        super(context, theme);
        mContext = context;
        mBluetoothAdapter = adapter;
        mData = data;
        // Captured before discovery can append, so it counts only caller-supplied entries; data
        // must be non-null.
        isPaired = mData.size();
        setContentView(R.layout.layout_search_bluetooth_dialog);
        InitUI();
    }

    private void InitUI() {
        listRv = findViewById(R.id.gridRv);
        labOK = findViewById(R.id.labOK);
        labCancel = findViewById(R.id.labCacel);
        labTitle = findViewById(R.id.labTitle);
        tbSearch = findViewById(R.id.tbSearch);
        llayButton = findViewById(R.id.llayButton);
        view1 = findViewById(R.id.view1);

        labCancel.setOnClickListener(this);
        labOK.setOnClickListener(this);
        tbSearch.addTextChangedListener(this);

        for (HashMap<String, Object> data : mData) {
            addItemView(data);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);   //找到设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //开始搜索
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索结束
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // Registered here, and unregistered whenever the dialog stops, however it is closed.
        searchFilter = filter;
        mContext.registerReceiver(searchDevices, filter);
        isReceiverRegistered = true;
        if (!mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery();
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        labTitle.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setEditVisibity(int v) {
        tbSearch.setVisibility(v);
    }

    public void setButtonVisibity(int v) {
        llayButton.setVisibility(v);
        view1.setVisibility(v);
    }

    /**
     * 设置设备选择监听
     */
    public void setOnClickListener(BluetoothSearchDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isCanInputValue() {
        return isCanInputValue;
    }

    public void setCanInputValue(boolean canInputValue) {
        isCanInputValue = canInputValue;
    }

    public void setlabOKName(String name) {
        labOK.setText(name);
    }

    public void setlabCancelName(String name) {
        labCancel.setText(name);
    }

    public void setText(String dateStr) {
        tbSearch.setText(dateStr);
    }

    public EditText retEditText() {
        return tbSearch;
    }

    @Override
    public void onClick(View v) {
        if (v == labOK) {
            // The free-input path builds a map with an empty name and the typed text as the
            // address, marked paired; no "Object" entry is set.
            if (listener != null && isCanInputValue) {
                HashMap<String, Object> device = new HashMap<>();
                device.put("devicename", "");
                device.put("deviceaddress", tbSearch.getText().toString());
                device.put("state", "已配对");
                listener.OnClick(device);
            }
            // When the OK label reads "保存" the dialog stays open, yet the receiver is still
            // unregistered, so discovery results stop arriving until the dialog starts again.
            if (!labOK.getText().toString().equals("保存")) {
                dismiss();
            }
            unregisterSearchReceiver();
        } else if (v == labCancel) {
            unregisterSearchReceiver();
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit rebuilds all rows. Empty text restores the full list; otherwise only
        // case-sensitive substring matches on the address remain, e.g. key "A1" keeps "00:A1:22"
        // but not "00:a1:22".
        if (mData != null) {
            if (TextUtils.isEmpty(s)) {
                listRv.removeAllViews();
                for (HashMap<String, Object> data : mData) {
                    addItemView(data);
                }
            } else {
                String key = s.toString();
                listRv.removeAllViews();
                for (HashMap<String, Object> data : mData) {
                    if (data != null) {
                        // Each entry needs a non-null "deviceaddress".
                        if (data.get("deviceaddress").toString().contains(key)) {
                            addItemView(data);
                        }
                    }
                }
            }
        }
    }

    public interface OnClickListener {
        /**
         * 选中设备时调用
         */
        void OnClick(HashMap<String, Object> value);
    }

    /**
     * Rows are posted to listRv's message queue, so they are built on the UI thread in posting
     * order. The header and the click tag come from the entry's index in mData; indexOf compares
     * maps by content, so two equal maps resolve to the first.
     */
    private void addItemView(final HashMap<String, Object> condition) {
        listRv.post(new Runnable() {
            @Override
            public void run() {
                View item = View.inflate(mContext, R.layout.layout_bluetooth_search_list_item, null);
                // text1 is the section header and text2 the tappable name-and-address line.
                TextView text1 = item.findViewById(R.id.text2);
                TextView text2 = item.findViewById(R.id.text1);
                // With isPaired 0, the first branch never fires and index 0 equals isPaired, so
                // the first discovered device gets the "未配对" header.
                if (mData.indexOf(condition) == 0 && isPaired > 0) {
                    text1.setVisibility(View.VISIBLE);
                    text1.setText("  已配对");
                    text1.setBackgroundResource(R.color.line);
                } else if (mData.indexOf(condition) == isPaired) {
                    text1.setVisibility(View.VISIBLE);
                    text1.setText("  未配对");
                    text1.setBackgroundResource(R.color.line);
                } else {
                    text1.setVisibility(View.GONE);
                    text1.setText("");
                    text1.setBackgroundResource(R.color.white);
                }
                text2.setText(condition.get("devicename") + "\n" + condition.get("deviceaddress"));
                // The click reads mData.get(position), so mData must not be reordered or shortened
                // while rows are shown.
                text2.setTag(mData.indexOf(condition));
                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        HashMap<String, Object> device = mData.get(position);
                        String state = device.get("state").toString();
                        // Any state other than "已配对" is treated as unpaired and triggers a bond
                        // request.
                        if (state.equals("已配对")) {
                            if (listener != null)
                                listener.OnClick(device);
                            unregisterSearchReceiver();
                            dismiss();
                        }else {
                            try {
                                if (connectedDevice != null){
                                    connectedDevice = null;
                                }
                                // Only discovered entries carry the device under "Object". It is
                                // remembered so the ACL-connected broadcast can report it.
                                connectedDevice = (BluetoothDevice) device.get("Object");
                                // createBond is invoked by reflection. On any of the caught errors
                                // the trace is printed and the dialog stays open.
                                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                                createBondMethod.invoke(connectedDevice);

                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                listRv.addView(item);
            }
        });
    }

    /**
     * Last device a bond was requested for; null until an unpaired row is tapped.
     */
    private BluetoothDevice connectedDevice;
    /**
     * Guards registration because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isReceiverRegistered = false;
    private IntentFilter searchFilter;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on the first show after the constructor registered, so the flag
        // prevents a second registration.
        if (!isReceiverRegistered) {
            mContext.registerReceiver(searchDevices, searchFilter);
            isReceiverRegistered = true;
            if (!mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.startDiscovery();
            }
        }
    }

    @Override
    protected void onStop() {
        unregisterSearchReceiver();
        // Cancelled on every stop, whether or not discovery is running.
        mBluetoothAdapter.cancelDiscovery();
        super.onStop();
    }

    /**
     * Called from OK, Cancel, row selection, the connect broadcast and onStop; calls after the
     * first do nothing.
     */
    private void unregisterSearchReceiver() {
        if (isReceiverRegistered) {
            mContext.unregisterReceiver(searchDevices);
            isReceiverRegistered = false;
        }
    }

    private BroadcastReceiver searchDevices = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A found device is appended only if no entry already has its address, then it is
                // shown as a new unpaired row.
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.e(TAG, "onReceive: 搜索到的设备" + device.getAddress());
                    boolean isAdded = false;
                    for (HashMap<String, Object> data : mData) {
                        if (data.get("deviceaddress").equals(device.getAddress())) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Devices without a name get an empty string, so the row still shows the
                        // address on its second line.
                        hashMap.put("devicename", device.getName() == null ? "" : device.getName());
                        hashMap.put("deviceaddress", device.getAddress());
                        hashMap.put("Object", device);
                        hashMap.put("state", "未配对");
                        mData.add(hashMap);
                        addItemView(hashMap);
                    }
                } else {
                    if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {

                    } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {

                    } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                        // Reports the remembered connectedDevice as paired and closes; the device
                        // carried by the intent is not read. Without a pending bond request the
                        // broadcast is ignored.
                        if (connectedDevice != null) {
                            HashMap<String, Object> device = new HashMap<>();
                            device.put("devicename", connectedDevice.getName() == null ? "" : connectedDevice.getName());
                            device.put("deviceaddress", connectedDevice.getAddress());
                            device.put("Object", connectedDevice);
                            device.put("state", "已配对");
                            if (listener != null)
                                listener.OnClick(device);
                            Toast.makeText(context, "蓝牙设备连接成功！", Toast.LENGTH_LONG).show();
                            unregisterSearchReceiver();
                            dismiss();
                        }
                    } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                        Log.e(TAG, "onReceive: ACTION_ACL_DISCONNECT_REQUESTED");
                    } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                        Log.e(TAG, "onReceive: ACTION_ACL_DISCONNECTED");
                    }
                }
            } catch (Exception e) {
                // Any failure while handling a broadcast is only logged, and the dialog keeps
                // running.
                e.printStackTrace();
                Log.e(TAG, "onReceive: " + e.getMessage());
            }
        }
    };
}
