/*
 * Handles a tapped notification delivered as a broadcast. It opens SettingsActivity first, then
 * lets NotificationRouter act on the click_action in the extras, which may open another screen on
 * top of it.
 */
package com.zenrinor.locker.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.settings.SettingsActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHelper.startActivityByClass(context, SettingsActivity.class);
        NotificationRouter.handleNotificationIntent(context, intent);
    }
}
