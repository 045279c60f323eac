/*
 * Refreshes MobileDataController's cached mobile data state on each data state broadcast by
 * rereading it through reflection and passing it to every listener.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MobileDataReceiver extends BroadcastReceiver {
    final MobileDataController controller;

    MobileDataReceiver(MobileDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DataRoamController", intent.getAction());
        // The controller's filter registers only this action, so other broadcasts are not expected
        // here.
        if (intent.getAction().equals("android.intent.action.ANY_DATA_STATE")) {
            controller.mobileDataEnabled = controller.isMobileDataEnabled(context);
            controller.notifyListeners(controller.mobileDataEnabled);
        }
    }
}
