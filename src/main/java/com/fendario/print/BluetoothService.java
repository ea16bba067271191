package com.fendario.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Holds at most one Bluetooth link at a time and reports each state change to the handler as
 * message 1, with the new state in arg1. The states used here are 0, 1, 3 and 4.
 */
public class BluetoothService
{
      
	  
	
	/**
	 * This is the standard Serial Port Profile UUID.
	 */
	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static String savedAddress = null;
	public static String connectedAddress = null;
	public static boolean initialized = false;
	Context context = null;
	Timer timer = new Timer();
	private final Handler handler;
	private BluetoothAdapter adapter;
	private ConnectThread connectThread;
	public ConnectedThread connectedThread;
	private int state;
	int readCount = 0;
	byte[] readBuffer = new byte[256];
	BluetoothDevice device = null;

	public BluetoothService(Context context, Handler handler) {
		state = 0; // 当前连接状态
		this.handler = handler; // 更新UI的handler
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	/*
	 * 打开蓝牙设备
	 */
	public void enableBluetooth(Context context) {
		if(!adapter.isEnabled()) {
			adapter.enable();
		}
	}

	/**
	 * Every state change goes through here so the handler never misses one. Callers may be on any
	 * thread.
	 */
	public synchronized void setState2(int state) {
		Log.d("BluetoothService", "setState() " + this.state + " -> " + state);
		this.state = state;
		// 4: the link was lost, so release the receiver and the threads
		if(state == 4) {
			// The receiver must be registered when this runs; unregistering one that is not
			// registered throws IllegalArgumentException.
			context.unregisterReceiver(disconnectReceiver);
			if (connectThread != null) {
				connectThread.closeSocket();
				connectThread = null;
			}
			if (connectedThread != null) {
				connectedThread.close2();
				connectedThread = null;
			}
		}
		handler.obtainMessage(1, state, -1)
				.sendToTarget();
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * Start the ConnectedThread to begin managing a Bluetooth connection
	 * 
	 * @param socket
	 *            The BluetoothSocket on which the connection was made
	 * @param device
	 *            The BluetoothDevice that has been connected
	 */
	private synchronized void connected(BluetoothSocket socket,
			BluetoothDevice device) {
		Log.d("BluetoothService", "connected");
		// The pending connect socket is closed first so only the newly connected socket stays
		// open.
		if (connectThread != null) {
			connectThread.closeSocket();
			connectThread = null;
		}
		// Cancel any thread currently running a connection
		if (connectedThread != null) {
			connectedThread.close2();
			connectedThread = null;
		}
		// Start the thread to manage the connection and perform transmissions
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();

		// State 3 is set only after connectedThread is assigned and started. Because both happen
		// under this lock, write() never sees state 3 with the old thread.
		setState2(3);
	}

	public int getCurrentState() {
		return getState();
	}

	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (dev != null && connectedAddress != null
						&& !connectedAddress.equalsIgnoreCase(dev.getAddress())) {
					return;
				}
				setState2(4);
			}
		}
	};

	/**
	 * Stop all threads
	 */
	
	public synchronized void stop() {
		Log.d("BluetoothService", "stop");
		// This acts only in state 3; in any other state stop() leaves the threads and receiver
		// untouched.
		if(getState() == 3) {
			context.unregisterReceiver(disconnectReceiver);
			// setState2(0) does not unregister, so the receiver is unregistered exactly once here.
			setState2(0);
			if (connectThread != null) {
				connectThread.closeSocket();
				connectThread = null;
			}
			if (connectedThread != null) {
				connectedThread.close2();
				connectedThread = null;
			}
		}
	}

	/**
	 * Write to the ConnectedThread in an unsynchronized manner
	 * 
	 * @param out
	 *            The bytes to write
	 * @see ConnectedThread#write(byte[])
	 */
	public boolean write(byte[] out) {
		// Create temporary object
		ConnectedThread r;
		// Synchronize a copy of the ConnectedThread
		synchronized (this) {
			// State and thread are read together under the lock so they match. The write itself
			// runs outside the lock so a slow write does not block state changes.
			if (state != 3)
			{
				System.out.println("发送失败");
				return false;
			}
			r = connectedThread;
		}
		// Perform the write unsynchronized
		return r.write(out);
	}
	
	/**
	 * Bytes from write() stay in the 64 KiB buffer until this runs or the buffer fills.
	 */
	public void flush() {
		ConnectedThread r;
		synchronized (this) {
			r = connectedThread;
		}
		if(r != null) {
			r.flush();
		}
	}

	/**
	 * Link to a remote device: ConnectThread opens the SPP socket.
	 * 
	 * @param address
	 *            The address of the device to connect
	 */
	public boolean connect(String address) {
		boolean result = false;
		System.out.println("####"+address);
		// An empty address returns false without scheduling the timeout or touching
		// connectedAddress.
		if (!address.equals("")&&address!="")
		{
			// Five seconds after the call, any state other than 3 is reset to 0. The task cancels
			// itself after its first run, so the 1000 ms period never repeats. Each call schedules
			// another task on the shared timer.
			timer.schedule(new TimerTask() {
				public void run() {
					if (3 != getState()) {
						Log.d("BluetoothService", "setState() " + getState() + " -> 0");
						setState2(0);
					}
					cancel();
				}
			}, 5000, 1000);
			// The address is recorded before the link attempt, whether or not the attempt
			// succeeds.
			connectedAddress = address;
			result =	linkBTadr(address,adapter);
		}
		return result;
		
		
	}

	/**
	 * Sends state 1 as message 1, then message 5 carrying a "toast" string in its bundle.
	 */
	private void connectionFailed() {
		// Send a failure message back to the Activity
		setState2(1);

		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", "Unable to connect device");
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	// This thread runs while attempting to make an outgoing connection
	// with a device. It runs straight through; the connection either
	// succeeds or fails.

	/********** 保持连接打印蓝牙新增接口 **********/
	private boolean linkBTadr(String DeviceAddres,BluetoothAdapter btATMP) {
		if (btATMP == null || !btATMP.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(DeviceAddres)) {
			return false;
		}
		try {
			ConnectThread thread = new ConnectThread();
			thread.device = btATMP.getRemoteDevice(DeviceAddres);
			thread.socket = thread.device.createRfcommSocketToServiceRecord(sppUuid);
			thread.service = this;
			synchronized (this) {
				connectThread = thread;
			}
			setState2(2);
			thread.start();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	private class ConnectThread extends Thread {
		private BluetoothSocket socket;
		private BluetoothDevice device;
		BluetoothService service;

		public void run() {
			Log.i("BluetoothService", "BEGIN mConnectThread");
			setName("ConnectThread");
			// Always cancel discovery because it will slow down a connection
			service.adapter.cancelDiscovery();
			try {
				// This is a blocking call and will only return on a
				// successful connection or an exception
				socket.connect();
				// The receiver is registered only after a successful connect, so a failed attempt
				// leaves nothing to unregister.
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter
						.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
				service.context.registerReceiver(service.disconnectReceiver, localIntentFilter);
			} catch (IOException e) {
				service.connectionFailed();
				
				System.out.println("E:"+e.toString());
				// The handler sees state 1 from connectionFailed, then 0.
				service.setState2(0);
				try {
					socket.close();
				} catch (IOException e2) {
					Log.e("BluetoothService",
							"unable to close() socket during connection failure",
							e2);
				}
				return;
			}
			// Reset the ConnectThread because we're done
			synchronized (service) {
				service.connectThread = null;
			}
			// Start the connected thread
			service.connected(socket, device);
		}

		public void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e("BluetoothService", "close() of connect socket failed", e);
			}
		}

	}

	/**
	 * This thread runs during a connection with a remote device. It handles all
	 * incoming and outgoing transmissions.
	 */
	class ConnectedThread extends Thread {
		public byte[] buffer = new byte[256];
		private final BluetoothSocket socket;
		private final InputStream inStream;
		private final OutputStream outStream;
		private final BufferedOutputStream bufferedOut;

		public ConnectedThread(BluetoothSocket socket) {
			Log.d("BluetoothService", "create ConnectedThread");
			this.socket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			// Get the BluetoothSocket input and output streams
			try {
				tmpOut = socket.getOutputStream();
				tmpIn = socket.getInputStream();
			} catch (IOException e) {
				Log.e("BluetoothService", "temp sockets not created", e);
			}

			outStream = tmpOut;
			inStream = tmpIn;
			// 64 << 10 = 65536 bytes.
			bufferedOut = new BufferedOutputStream(outStream, 64 << 10);
		}

		public void run() {
			Log.i("BluetoothService", "BEGIN mConnectedThread");
			int oneByte;
			try {

				while (true) {
					// The read blocks until data arrives. readBuffer and readCount belong to the
					// outer service and are overwritten on each read; the loop ends only by
					// exception.
					oneByte = inStream.read(readBuffer);
					readCount = oneByte;
					System.out.println("###"+oneByte+"###");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Write to the connected OutStream.
		 * 
		 * @param buffer
		 *            The bytes to write
		 */
		private boolean write(byte[] buffer) {
			try {
				// The bytes are only buffered here; they reach the socket on flush, on close, or
				// when 64 KiB accumulate.
				bufferedOut.write(buffer);
				// Share the sent message back to the UI Activity
				handler.obtainMessage(3, -1, -1,buffer).sendToTarget();
			} catch (IOException e) {
				Log.e("BluetoothService", "Exception during write", e);
				return false;
			}
			return true;
		}

		public void flush()
		{
			try
			{
				bufferedOut.flush();
			}
			catch (IOException localIOException)
			{
				localIOException.printStackTrace();
			}
		}

		public void close2() {
			try {
				//因BufferedOutputStream缓存的关系，所以需要先做flush()并且要close()。注释如下
// The bytes are kept in a temporary buffer until the buffer is full or some other write event occurs. At this point, the buffer content is written into the contained stream. A call to {@code flush} will also write the stored bytes.
				if(bufferedOut!=null)
				{
					// Close order is buffer, raw stream, then socket. A failure on the buffer
					// does not skip the raw stream and socket.
					try {
						bufferedOut.flush();
						bufferedOut.close();
					} catch (IOException e) {
						Log.e("BluetoothService",
								"close() of buffered stream failed", e);
					}
				}
				if(outStream!=null)
				{
					outStream.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				Log.e("BluetoothService",
						"close() of connect socket failed", e);
			}
		}
	}
}
