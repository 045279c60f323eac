/*
 * Handles screen on and off broadcasts for a LockerService, reading and writing that service's
 * settings, view, handler and last-lock time directly. Each broadcast may first run the
 * usage-access check. While the locker is enabled, it refreshes the view, dismisses the keyguard
 * if the system locker is disabled, and either locks at once or uses MSG_DELAYED_LOCK for the
 * interval grace period; a disabled locker restores the keyguard instead. Every broadcast ends by
 * starting WeatherService and sending an analytics event.
 */
package com.zenrinor.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.receiver.AlarmClockReceiver;
import com.zenrinor.locker.receiver.PhoneCallReceiver;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.weather.WeatherService;

class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Its mSettings, mLockerView and mHandler must be set before the first broadcast arrives,
     * since onReceive uses them without checks.
     */
    final LockerService lockerService;

    ScreenStateReceiver(LockerService lockerService) {
        this.lockerService = lockerService;
    }

    /**
     * register and unregister act on the service's mScreenStateReceiver field, not on this, and
     * use the application context on both sides.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        IntentHelper.registerReceiverSafe(lockerService.getApplicationContext(), lockerService.mScreenStateReceiver, filter);
        Log.d(getClass().getSimpleName(), "register()");
    }

    public void unregister() {
        IntentHelper.unregisterReceiverSafe(lockerService.getApplicationContext(), lockerService.mScreenStateReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The usage-access check is skipped during a phone call and while an alarm has hidden the
        // locker.
        if (UsageAccessChecker.getInstance() != null && !PhoneCallReceiver.callUnlocked && !AlarmClockReceiver.alarmUnlocked) {
            UsageAccessChecker.getInstance().check();
        }

        if (lockerService.mSettings.isLockerOpened()) {
            lockerService.mLockerView.refresh(context);

            if (lockerService.mSettings.isSystemLockerDisabled()) {
                DeviceUtil.dismissKeyguard(context);
            }

            // Grace period example: with an interval of 30, screen off at time T queues the delayed lock
            // for T+30,000 ms. Screen on before then cancels it and only prepares the view. Screen
            // on after then locks if the view still needs it.
            if (lockerService.mSettings.getLockerIntervalTime() > 0) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (System.currentTimeMillis() < lockerService.mLastLockTime + lockerService.mSettings.getLockerIntervalTime() * 1000) {
                        lockerService.mHandler.removeMessages(LockerService.MSG_DELAYED_LOCK);
                        lockerService.prepareView();
                        Log.d(lockerService.getClass().getSimpleName(),"MSG_DELAYED_LOCK-->remove");
                    }else {
                        // Past the window, lockScreen runs only when needsLock returns true.
                        if (lockerService.mLockerView.needsLock()){
                            lockerService.lockScreen();
                            Log.e(lockerService.getClass().getSimpleName(),"MSG_DELAYED_LOCK-->error");
                        }
                    }

                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    // The next screen-on compares its time against this one.
                    lockerService.mLastLockTime = System.currentTimeMillis();
                    lockerService.mHandler.sendEmptyMessageDelayed(LockerService.MSG_DELAYED_LOCK, lockerService.mSettings.getLockerIntervalTime() * 1000);
                    // The delayed hide is dropped on every screen off while the grace period applies.
                    lockerService.mHandler.removeMessages(LockerService.MSG_DELAYED_HIDE);
                    Log.d(lockerService.getClass().getSimpleName(),"MSG_DELAYED_LOCK-->" + lockerService.mSettings.getLockerIntervalTime() * 1000);
                }
            } else {
                // With no interval, both screen on and screen off lock at once.
                lockerService.lockScreen();
            }
        } else {
            // When the locker is off, the keyguard is restored on every screen event, whatever the
            // system locker setting is.
            DeviceUtil.restoreKeyguard();
        }

        // Runs on every broadcast, whichever branch ran above; the analytics label below is the
        // action name.
        WeatherService.start(context);

        Analytics.sendEventWithLabel("locker_service", "start", intent.getAction());

        Log.d(lockerService.getClass().getSimpleName(), "mScreenOffReceiver-->" + intent.getAction());
    }
}
