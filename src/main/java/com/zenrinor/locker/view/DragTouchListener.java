/*
 * Turns vertical drags on a handle into scrolling of a ScrollerView and picks an animation on
 * release. ACTION_DOWN stops any running scroll and starts velocity tracking. ACTION_MOVE scrolls
 * by the finger's upward distance and keeps it in lastScrollY. ACTION_UP or CANCEL picks one of
 * three animations: a short title peek for a tap, a full scroll-away followed by a camera intent
 * for a fast fling, or an animation back to rest otherwise. The helper runnables and the update
 * listener read its package-private fields.
 */
package com.zenrinor.locker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.zenrinor.locker.R;

public class DragTouchListener implements View.OnTouchListener {
  ScrollerView scrollView;
  private Scroller bounceScroller;
  private Scroller linearScroller;
  /**
   * The scroller last handed to the view; the release animations switch it to the linear one and
   * nothing switches it back, so TitleRestoreRunnable and scrollToStart use whichever was set
   * last.
   */
  Scroller currentScroller;
  private boolean hasMoved;
  private int offset = 0;
  private int downY;
  /**
   * Read once at construction, so it is 0 if the view had not been measured yet; ACTION_MOVE
   * subtracts it from the drag distance.
   */
  private int viewHeight;
  private VelocityTracker velocityTracker;
  DragCallback callback;
  /**
   * Scroll position set by the last move; animateCollapse scales it down to 0.
   */
  int lastScrollY = 0;
  private boolean expanded = false;

  public DragTouchListener(ScrollerView view) {
    this.scrollView = view;
    viewHeight = view.getMeasuredHeight();
    Context context = view.getContext();
    bounceScroller = new Scroller(context, new BounceInterpolator());
    linearScroller = new Scroller(context, new LinearInterpolator());
    currentScroller = bounceScroller;
  }

  private VelocityTracker obtainVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    } else {
      velocityTracker.clear();
    }
    return velocityTracker;
  }

  private float computeVelocity() {
    float velocity = 0;
    if (velocityTracker != null) {
      // Units of 1000 give pixels per second, the scale that the 300 threshold in onTouch compares
      // against.
      velocityTracker.computeCurrentVelocity(1000);
      velocity = velocityTracker.getYVelocity();
    }
    return velocity;
  }

  private void animateShowTitle() {
    Log.d(getClass().getSimpleName(), "animationShowTitle");
    currentScroller = linearScroller;
    int duration = 200;
    int titleHeight =
        scrollView.getResources().getDimensionPixelSize(R.dimen.title_height);
    // Scrolls from 0 by the title height over 200 ms; the runnable posted with the same delay then
    // starts a scroll at 0.
    scrollView.startScroll(0, titleHeight, duration, currentScroller);
    scrollView.postDelayed(new TitleRestoreRunnable(this), 200);
  }

  private void animateScrollToEnd() {
    Log.d(getClass().getSimpleName(), "animationScrollToEnd");
    currentScroller = linearScroller;
    int heightToTop = scrollView.getHeight();
    int duration = 300;
    // Scrolls from 0 by the view's full height in 300 ms; 800 ms later LockExitRunnable sends the
    // camera intent.
    scrollView.startScroll(0, heightToTop, duration, currentScroller);
    scrollView.postDelayed(new LockExitRunnable(this), 800);
  }

  public void scrollToStart() {
    Log.d(getClass().getSimpleName(), "scrollToStart");
    // Stopping the scroller first keeps computeScroll from moving the view off 0 again.
    currentScroller.abortAnimation();
    scrollView.scrollTo(0, 0);
  }

  public void setCallback(DragCallback callback) {
    this.callback = callback;
  }

  public void animateCollapse() {
    // The factor goes from 1 to 0 over 300 ms and ScrollUpdateListener scrolls to factor ×
    // lastScrollY, so a drag left at 120 px passes 60 px when the factor reaches 0.5 and ends at
    // 0.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
    valueAnimator.setTarget(scrollView);
    valueAnimator.setDuration(300).start();
    valueAnimator.setInterpolator(new AccelerateInterpolator());
    valueAnimator.addUpdateListener(new ScrollUpdateListener(this));
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        if (callback != null) {
          callback.onDragStart();
        }
        // Keeps the parent from intercepting the rest of this gesture, so the moves keep reaching
        // this listener.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        hasMoved = false;

        // Raw screen coordinates are used because the handle itself moves as the view scrolls, so
        // view-local Y would shift under the finger.
        downY = (int) event.getRawY();
        currentScroller.abortAnimation();
        obtainVelocityTracker();
        Log.d(this.getClass().getSimpleName(), "ACTION_DOWN:" + downY);
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        final float velocity = computeVelocity();
        if (!hasMoved) {
          animateShowTitle();
        } else if (Math.abs(velocity) > 300) {
          animateScrollToEnd();
        } else {
          animateCollapse();
        }
        if (velocityTracker != null) {
          // The tracker is released here, so the next DOWN or MOVE obtains a fresh one.
          velocityTracker.recycle();
          velocityTracker = null;
        }

        if (v.getId() == R.id.camera) {
          // Cleanup is posted 500 ms later only for a tap or a slow drag, the cases that do not
          // lead to the camera intent.
          if (!hasMoved || Math.abs(velocity) <= 300) {
            v.postDelayed(new CameraCleanupRunnable(this), 500);
          }
        }
        Log.d(this.getClass().getSimpleName(), "ACTION_UP:" + velocity);
        break;
      case MotionEvent.ACTION_MOVE: {
        if (velocityTracker == null) {
          // A move with no tracker, e.g. after UP with no new DOWN, only obtains one; this event
          // is not added to it.
          obtainVelocityTracker();
        } else {
          // The handle moves with the scrolled view, so the tracker gets the screen position.
          MotionEvent screenEvent = MotionEvent.obtain(event);
          screenEvent.setLocation(event.getRawX(), event.getRawY());
          velocityTracker.addMovement(screenEvent);
          screenEvent.recycle();
        }


        // Positive when the finger moved up: down at 800 and now at 650 gives dy 150.
        int dy = (int) (downY - event.getRawY());

        // Only an upward move of more than 5 px counts, so jitter and downward drags still end as
        // a tap; once set, it stays set until the next DOWN.
        if (!hasMoved && dy > 5) {
          hasMoved = true;
        }

        // While not expanded, viewHeight minus offset is subtracted: with viewHeight 1000 and
        // offset 0, a dy of 150 scrolls to -850.
        if (!expanded) dy -= viewHeight - offset;

        scrollView.scrollTo(0, dy);
        lastScrollY = dy;
        Log.d(this.getClass().getSimpleName(), "ACTION_MOVE:" + dy);
        break;
      }
    }
    // Consumes every event so the whole gesture stays with this listener.
    return true;
  }
}
