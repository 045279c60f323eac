package com.zenrinor.locker.widget.toolbox;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Maps adapter state broadcasts to on or off and forwards them to the controller's listeners.
 */
class BluetoothReceiver extends BroadcastReceiver {

	final BluetoothController controller;
	
	BluetoothReceiver(BluetoothController controller){
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(getClass().getSimpleName(), intent.getAction());
		// Turning states report the state they are moving to. Any other value reports false,
		// including the ERROR default used when the extra is missing.
		boolean state = false;
		int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		switch (status) {
		case BluetoothAdapter.STATE_OFF:
		case BluetoothAdapter.STATE_TURNING_OFF:
			Log.d(getClass().getSimpleName(), "STATE_OFF");
			state = false;
			break;
		case BluetoothAdapter.STATE_ON:
		case BluetoothAdapter.STATE_TURNING_ON:
			Log.d(getClass().getSimpleName(), "STATE_ON");
			state = true;
			break;
		}
		controller.notifyListeners(state);
	}
	
}
