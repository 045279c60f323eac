/*
 * Tracks whether the default Bluetooth adapter is enabled and reports it to listeners. The
 * BluetoothReceiver turns adapter and connection broadcasts into notifyListeners calls.
 * addListener sends the current state to each newly added listener right away. toggleBluetooth
 * flips the adapter, and listeners learn the result from the broadcasts that follow.
 */
package com.zenrinor.locker.widget.toolbox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.zenrinor.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose receiver is registered with the application context of the first context passed
 * in. release() unregisters it from that same application context and drops the instance.
 */
public class BluetoothController{
	/**
	 * Listeners in the order they were added; duplicates are refused by addListener.
	 */
	private List<BluetoothListener> listeners = new ArrayList<BluetoothListener>();
	private BroadcastReceiver receiver;
	private static BluetoothController instance;
	
	private BluetoothController(Context context){
		registerReceiver(context);
	}
	
	public static BluetoothController getInstance(Context context){
		if(instance == null){
			instance = new BluetoothController(context);
		}
		return instance;
	}

	void notifyListeners(boolean state) {
		if (!listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onBluetoothChanged(state);
			}
		}
	}

	/**
	 * The context is used only to reach the application context that the receiver was registered
	 * with.
	 */
	public static void release(Context context) {
		if (instance != null) {
			IntentHelper.unregisterReceiverSafe(context.getApplicationContext(), instance.receiver);
			instance = null;
		}
	}

	private void registerReceiver(Context context) {
		receiver = new BluetoothReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// ACL connect and disconnect broadcasts carry no EXTRA_STATE, so the receiver reports
		// the adapter's state for them.
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		IntentHelper.registerReceiverSafe(context.getApplicationContext(), receiver, filter);
	}
	
	/**
	 * Always returns 0. Enable and disable only start the change, so the new state arrives later
	 * through the receiver, not through this call.
	 */
	public int toggleBluetooth(){
		 BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();  
		 if(bluetoothAdapter.isEnabled()){
			 bluetoothAdapter.disable();
		 }else{
			 bluetoothAdapter.enable();
		 }
		 return 0;
	}
	
	public void addListener(BluetoothListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
			notifyListeners(isBluetoothOn());
		}
	}

	public void removeListener(BluetoothListener listener){
		listeners.remove(listener);
	}
	
	public boolean isBluetoothOn(){
		// The default adapter is queried on every call, so the result is never a cached value.
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}
}
