/*
 * Delayed step after the scroll-away animation: builds the camera intent from the current
 * LockerActivity instance and hands it to IntentHelper.sendToLocker.
 */
package com.zenrinor.locker.view;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.util.IntentUtil;
import com.zenrinor.locker.LockerActivity;

class LockExitRunnable implements Runnable {

  final DragTouchListener owner;

  LockExitRunnable(DragTouchListener owner) {
    this.owner = owner;
  }

  @Override  public void run() {
    IntentHelper.sendToLocker(IntentUtil.getCameraIntent(LockerActivity.getInstance()));
  }
}
