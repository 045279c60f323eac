/*
 * Handles airplane mode broadcasts by re-reading the state from the controller's settings, not
 * from the intent's extras, and passing it on to every listener.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class AirplaneModeReceiver extends BroadcastReceiver {
	final AirplaneModeController controller;
	AirplaneModeReceiver(AirplaneModeController controller){
		this.controller = controller;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AirplaneModeController", intent.getAction());
		boolean state = controller.isAirplaneModeOn();
		controller.notifyListeners(state);
	}
}
