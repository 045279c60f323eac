/*
 * Receives the drag listener's events: the start of a touch and the delayed camera cleanup.
 */
package com.zenrinor.locker.view;

public interface DragCallback {
  void onDragStart();

  void onCameraCleared();
}
