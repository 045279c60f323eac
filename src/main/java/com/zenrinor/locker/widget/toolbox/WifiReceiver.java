/*
 * Forwards each Wi-Fi state broadcast to WifiController's listeners, ignoring the intent's extras
 * and reading the state afresh from WifiManager, with enabling counted as enabled.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WifiReceiver extends BroadcastReceiver {
    final WifiController controller;

    WifiReceiver(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WifiController", intent.getAction());
        controller.notifyListeners(controller.isWifiEnabled());
    }
}
