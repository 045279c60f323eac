/*
 * Delayed step after the title peek: starts a 200 ms scroll at 0 with no distance, which puts the
 * view back at offset 0.
 */
package com.zenrinor.locker.view;

class TitleRestoreRunnable implements Runnable {

  final DragTouchListener owner;

  TitleRestoreRunnable(DragTouchListener owner) {
    this.owner = owner;
  }

  @Override  public void run() {
    owner.scrollView.startScroll(0, 0, 200, owner.currentScroller);
  }
}
