/*
 * Delayed step posted after a camera-handle release: tells the drag callback, if one is set, to
 * clear the camera state.
 */
package com.zenrinor.locker.view;

import android.util.Log;

class CameraCleanupRunnable implements Runnable {

  final DragTouchListener owner;

  CameraCleanupRunnable(DragTouchListener owner) {
    this.owner = owner;
  }

  @Override  public void run() {
    if (owner.callback != null) {
      owner.callback.onCameraCleared();
    }
    Log.d("run", "cleanCameraBg");
  }
}
