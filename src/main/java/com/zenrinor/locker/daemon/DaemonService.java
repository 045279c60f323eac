/*
 * Service whose only work is restarting LockerService: each start command, and the service's own
 * destruction, calls LockerService.start tagged "DaemonService".
 */
package com.zenrinor.locker.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerService;

/**
 * Keep-alive companion: while it runs, and when it is stopped, it starts LockerService again.
 */
public class DaemonService extends Service {

    public static void start(Context context) {
        IntentHelper.startServiceSafe(context, new Intent(context, DaemonService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LockerService.start(this, "DaemonService");
        // START_STICKY asks the system to recreate this service after it is killed, and that
        // recreation restarts LockerService again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockerService.start(this, "DaemonService");
    }
}
