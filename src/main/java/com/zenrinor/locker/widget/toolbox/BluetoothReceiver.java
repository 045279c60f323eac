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
		// Turning states report the state they are moving to. Any other value, such as the ERROR
		// default of ACL broadcasts that carry no EXTRA_STATE, reports the adapter's own state.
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
		default:
			state = controller.isBluetoothOn();
			break;
		}
		controller.notifyListeners(state);
	}
	
}
