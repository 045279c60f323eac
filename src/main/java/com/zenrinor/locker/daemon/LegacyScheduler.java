/*
 * Sets a repeating alarm that starts LockerService every minute, with a "from" extra naming this
 * class.
 */
package com.zenrinor.locker.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zenrinor.locker.LockerService;

/**
 * Before API 21 there is no JobScheduler: a repeating alarm starts LockerService instead.
 */
public class LegacyScheduler {

    public static void schedule(Context context) {
        Intent intent = new Intent(context, LockerService.class).putExtra("from", "LegacyScheduler");
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling
        // schedule again replaces the alarm rather than adding one.
        PendingIntent pi = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; the first run comes one minute after
        // scheduling.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60 * 1000, 60 * 1000, pi);
    }
}
