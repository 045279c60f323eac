package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered for ringer mode and volume change broadcasts. It re-reads the state instead of using
 * the intent extras.
 */
class RingerModeReceiver extends BroadcastReceiver {
	final VolumeController controller;

	RingerModeReceiver(VolumeController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("VolumeController", intent.getAction());
		controller.notifyListeners();
	}
}
