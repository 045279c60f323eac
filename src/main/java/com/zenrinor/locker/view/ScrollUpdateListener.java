/*
 * Drives the collapse animation: each frame scrolls the view to the animated factor times the
 * drag's lastScrollY, e.g. 0.5 × 200 = 100.
 */
package com.zenrinor.locker.view;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final DragTouchListener owner;

  ScrollUpdateListener(DragTouchListener owner) {
    this.owner = owner;
  }

  @Override  public void onAnimationUpdate(ValueAnimator animation) {
    float fraction = (Float) animation.getAnimatedValue();
    owner.scrollView.scrollTo(0, (int) (fraction * owner.lastScrollY));
  }
}
