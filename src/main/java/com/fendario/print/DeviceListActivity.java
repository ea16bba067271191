/*
 * Lets the user pick a Bluetooth device and returns its address. onCreate builds the whole layout
 * in code: a list of bonded devices filled at once, a list for discovered devices, and a scan
 * button. The button starts discovery, and discoveryReceiver adds each found device that is not
 * bonded and retitles the screen when the scan ends. Tapping an entry takes the address from the
 * end of its text, stores it in selectedAddress and finishes with RESULT_OK and the address in the
 * EXTRA_DEVICE_ADDRESS extra.
 */
package com.fendario.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

public class DeviceListActivity extends Activity {
	
	public static String selectedAddress = null;
	
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	/**
	 * Each text field below replaces a built-in Chinese default only when it is non-empty; they
	 * are read in onCreate, startDiscovery and the receiver, so they must be set before those run.
	 */
	public static String scanDoneTitle = "";
	public static String noDevicesFoundText = "";
	public static String pairedTitle = "";
	public static String availableTitle = "";
	public static String scanButtonText = "";
	public static String noPairedText = "";
	public static String scanningTitle = ""; 
	LinearLayout rootLayout = null;
	TextView pairedHeader = null;
	ListView pairedList = null;
	TextView newHeader = null;
	ListView newList = null;
	Button scanButton = null;
	
	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> pairedAdapter;
	private ArrayAdapter<String> newDevicesAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		
		pairedHeader = new TextView(this);
		pairedHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pairedHeader.setText(pairedTitle.isEmpty()? "配对的设备": pairedTitle);
		pairedHeader.setVisibility(View.VISIBLE);
		pairedHeader.setPadding(5, 0, 0, 0);
		rootLayout.addView(pairedHeader);
		
		
		pairedList = new ListView(this);
		pairedList.setStackFromBottom(true);
		// Weights 1 and 2 on the two lists split the leftover height, one third to paired devices
		// and two thirds to discovered ones.
		pairedList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		rootLayout.addView(pairedList);
		
		newHeader = new TextView(this);
		newHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		newHeader.setVisibility(View.VISIBLE);
		newHeader.setPadding(5, 0, 0, 0);
		newHeader.setText(availableTitle.isEmpty()? "扫描可用设备": availableTitle);
		rootLayout.addView(newHeader);
		
		newList = new ListView(this);
		newList.setStackFromBottom(true);
		newList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
		rootLayout.addView(newList);
		
		scanButton = new Button(this);
		scanButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		scanButton.setText(scanButtonText.isEmpty()? "开始扫描": scanButtonText);
		rootLayout.addView(scanButton);
		
		// The progress feature must be requested before setContentView or the framework throws;
		// startDiscovery and the receiver toggle this indicator.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(rootLayout);
		// Leaving without a tap, such as with the back key, reports RESULT_CANCELED; only
		// deviceClickListener replaces this result.
		setResult(Activity.RESULT_CANCELED);
		
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startDiscovery();
				// The button hides itself after one press, so a scan can be started from it only
				// once per screen.
				v.setVisibility(View.GONE);
			}
		});
		
		pairedAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked);
		newDevicesAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked);
		
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(deviceClickListener);
		newList.setAdapter(newDevicesAdapter);
		newList.setOnItemClickListener(deviceClickListener);
		
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver is registered under two filters; the single unregisterReceiver call in
		// onDestroy removes both.
		this.registerReceiver(discoveryReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(discoveryReceiver, filter);
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null;
		if (pairedDevices != null && pairedDevices.size() > 0) {
			pairedHeader.setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				addpairedItem(pairedAdapter,device);
			}
		} else {
			String noDevices = noPairedText.isEmpty()? "没有配对的设备": noPairedText;
			// The placeholder goes into the list as an ordinary entry; the default text is shorter
			// than 18 characters, so deviceClickListener ignores a tap on it.
			pairedAdapter.add(noDevices);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null) {
			// Any scan still running is stopped when the screen closes.
			bluetoothAdapter.cancelDiscovery();
		}
		this.unregisterReceiver(discoveryReceiver);
	}

	/**
	 * 开始搜索蓝牙设备
	 */
	private void startDiscovery() {
		Log.d("DeviceListActivity", "doDiscovery()");
		setProgressBarIndeterminateVisibility(true);
		setTitle(scanningTitle.isEmpty()? "正在扫描...": scanningTitle);
		newHeader.setVisibility(View.VISIBLE);
		// A scan already in progress is cancelled first, so startDiscovery begins a fresh one.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			bluetoothAdapter.cancelDiscovery();
			String info = ((TextView)v).getText().toString();
			// Entries read name, newline, then the 17-character address, so 18 characters is the
			// least that can hold one; for "P1\n00:11:22:33:44:55" (20 characters), substring(3)
			// yields the address.
			if(info.length()>=18){
				String address = info.substring(info.length()-17);
				// The choice is also kept in the static selectedAddress, which other code can read
				// without the result intent.
				selectedAddress = new String(address);
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
				System.out.println("asss "+address);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	private void addpairedItem(ArrayAdapter<String> pairedAdapter, BluetoothDevice device) {
		// If getName returns null, the entry still forms and begins with "null", so the address
		// stays at the end.
		pairedAdapter.add(device.getName() + "\n" + device.getAddress());
	}

	// A found device that is already bonded stands in the paired list, so it is not added twice.
	private void addnewItem(ArrayAdapter<String> newDevicesAdapter,Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
			newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
		}
	}
	/**
	 * The BroadcastReceiver that listens for discovered devices and
	 * changes the title when discovery is finished
	 */
	
	private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {

				addnewItem(newDevicesAdapter, intent);

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(scanDoneTitle.isEmpty()? "扫描结束": scanDoneTitle);
				// The placeholder is added only when no device was found, so a finished scan never
				// leaves the list empty.
				if (newDevicesAdapter.getCount() == 0) {
					String doneInfo = noDevicesFoundText.isEmpty()? "没有扫描到设备": noDevicesFoundText;
					newDevicesAdapter.add(doneInfo);
				}
			}
		}
	};

}
