/*
 * Hides the locker when a call rings or is answered while the locker is showing, and locks it
 * again when the phone returns to idle. The static `callUnlocked` flag pairs each hide with one
 * relock.
 */
package com.zenrinor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerService;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * True only while a call has hidden the locker; both the hide branches and the relock branch
     * check it first.
     */
    public static boolean callUnlocked = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        LockerService service = LockerService.getInstance();
        // Trace: ringing while the locker shows sets the flag and hides the locker; the following
        // off-hook is skipped because the flag is set; idle then clears the flag and locks.
        if (!callUnlocked && TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (LockerService.isLockerShowing()) {
                callUnlocked = true;
                service.hideSoon();
                Log.d(getClass().getSimpleName(), TelephonyManager.EXTRA_STATE_RINGING + ".unlock");
            }
        } else if (!callUnlocked && TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (LockerService.isLockerShowing()) {
                callUnlocked = true;
                service.hideSoon();
                Log.d(getClass().getSimpleName(), TelephonyManager.EXTRA_STATE_OFFHOOK + ".unlock");
            }
        } else if (callUnlocked && TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callUnlocked = false;
            service.lockScreen();
            Log.d(getClass().getSimpleName(), TelephonyManager.EXTRA_STATE_IDLE + ".lock");
        }

        Log.d(getClass().getSimpleName(), state);
        IntentHelper.logBundle(intent.getExtras(), "root");
    }
}
