/*
 * Watches alarm-clock broadcasts, and when an alarm starts while the locker is showing, hides the
 * locker and follows the alarm app through UsageAccessChecker. `register` builds the filter and
 * the two action lists together, so it must run before `onReceive` can sort an action as "alarm
 * started" or "alarm done". The static `alarmUnlocked` flag ties the two halves together. A done
 * broadcast, or message 1 from the tracker, reaches `checkAlarmDone`, which locks again only when
 * this receiver had hidden the locker and the locker is still not showing.
 */
package com.zenrinor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.util.IntentUtil;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.trace.UsageAccessChecker;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockReceiver extends BroadcastReceiver implements Handler.Callback {

  /**
   * Actions that mean an alarm began ringing; null until `register` runs, and `onReceive` checks
   * this list first.
   */
  private List<String> alarmActions;

  /**
   * Actions that mean an alarm was dismissed, stopped or killed; `onReceive` consults this list
   * only when `alarmActions` does not hold the action.
   */
  private List<String> doneActions;

  /**
   * Static, so every instance shares it; it is true only between an alarm hiding the locker and
   * the next relock.
   */
  public static boolean alarmUnlocked = false;

  /**
   * Built with this class as its callback, so messages the tracker sends to it arrive in
   * `handleMessage`.
   */
  private Handler handler = new Handler(this);

  /**
   * Both a done broadcast and the tracker's message can arrive for one alarm; because the flag is
   * cleared before locking, the second call only logs.
   */
  private void checkAlarmDone() {
    LockerService service = LockerService.getInstance();
    if (alarmUnlocked && !LockerService.isLockerShowing()) {
      alarmUnlocked = false;
      service.lockScreen();
      Log.d(getClass().getSimpleName(), "ALARM_DONE.lock");
    }

    Log.d(getClass().getSimpleName(), "ALARM_DONE" + alarmUnlocked + !LockerService.isLockerShowing());
  }

  /**
   * Each prefix yields four actions, two started and two done; for example,
   * "com.android.deskclock" adds "com.android.deskclock.ALARM_ALERT" to `alarmActions` and
   * "com.android.deskclock.ALARM_DONE" to `doneActions`.
   */
  private void addAlarmActions(IntentFilter filter, String pkg) {
    addAlarmAction(filter, alarmActions, pkg + ".ALARM_ALERT");
    addAlarmAction(filter, alarmActions, pkg + ".ALARM_STARTED_IN_ALERT");
    addAlarmAction(filter, doneActions, pkg + ".ALARM_DONE");
    addAlarmAction(filter, doneActions, pkg + ".ALARM_STOPPED_IN_ALERT");
  }

  /**
   * The filter and the list get the same string, so every action the filter lets through can be
   * classified in `onReceive`.
   */
  private void addAlarmAction(IntentFilter filter, List<String> actions, String action) {
    filter.addAction(action);
    actions.add(action);

    Log.d(getClass().getSimpleName(), "addAlarmAction:" + action);
  }

  /**
   * When the locker is not showing, only the log runs and the flag stays false, so no later relock
   * happens for this alarm.
   */
  private void onAlarmAlert(Context context) {

    LockerService service = LockerService.getInstance();
    if (LockerService.isLockerShowing()) {
      alarmUnlocked = true;
      service.hideSoon();
      // Tracking follows the activity that resolves the generic alarm intent, not the package
      // whose broadcast arrived.
      ComponentName activity = IntentHelper.resolveActivityFor(context, IntentUtil.getAlarmIntent());
      // Message 1 is delivered back to handleMessage once tracking of the alarm app ends
      UsageAccessChecker.getInstance(context).setTarget(activity).startTracking(handler, 1);
      Log.d(getClass().getSimpleName(), "RINGING.unlock");
    }

    Log.d(getClass().getSimpleName(), "ALARM_ALERT");
  }

  /**
   * Each call replaces both lists, so registering again does not pile up duplicate entries.
   */
  public void register(Context context) {
    alarmActions = new ArrayList<>();
    doneActions = new ArrayList<>();

    IntentFilter filter = new IntentFilter();
    addAlarmActions(filter, "com.android.alarmclock");
    addAlarmActions(filter, "com.android.deskclock");
    addAlarmActions(filter, "com.lge.clock.alarmclock");
    addAlarmActions(filter, "com.sonyericsson.alarm");
    addAlarmActions(filter, "com.htc.android.worldclock");
    addAlarmActions(filter, "com.htc.worldclock");
    addAlarmActions(filter, "com.lenovomobile.deskclock");
    addAlarmActions(filter, "com.cn.google.AlertClock");
    addAlarmActions(filter, "com.htc.android.worldclock.intent.action");
    addAlarmActions(filter, "com.lenovo.deskclock");
    addAlarmActions(filter, "com.oppo.alarmclock.alarmclock");
    addAlarmActions(filter, "com.zdworks.android.zdclock");
    addAlarmActions(filter, "com.samsung.sec.android.clockpackage.alarm");
    // These bare actions have no package prefix and are matched by their exact string.
    addAlarmAction(filter, alarmActions, "START_ALARM");
    addAlarmAction(filter, doneActions, "STOP_ALARM");
    addAlarmAction(filter, doneActions, "com.android.alarmclock.alarm_killed");
    addAlarmAction(filter, doneActions, "alarm_killed");
    IntentHelper.registerReceiverSafe(context, this, filter);
  }

  public void unregister(Context context) {
    IntentHelper.unregisterReceiverSafe(context, this);
  }

  /**
   * Returning false lets the Handler also run its own `handleMessage` after this one.
   */
  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 1) {
      checkAlarmDone();
    }
    return false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // An action found in neither list is ignored.
    if (alarmActions.contains(action)) {
      onAlarmAlert(context);
    } else if (doneActions.contains(action)) {
      // Tracking ends here because the alarm is over; `checkAlarmDone` then relocks only if the
      // alarm had hidden the locker.
      UsageAccessChecker.getInstance(context).stopTracking();
      checkAlarmDone();
    }
  }
}
