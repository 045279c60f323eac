/*
 * Frame layout that animates its own vertical scroll with a Scroller passed in by the caller. It
 * also draws an optional background that stays fixed on screen, forwards key events to the running
 * LockerService, and keeps ancestors from intercepting its touches. startScroll stores the
 * scroller and invalidates; each draw pass then calls computeScroll, which applies the next offset
 * and asks for another pass until the scroller finishes.
 */
package com.zenrinor.locker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zenrinor.locker.LockerService;

public class ScrollerView extends FrameLayout {
  private Drawable background;

  private Scroller scroller;

  public ScrollerView(Context context) {
    this(context, null);
  }

  public ScrollerView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public ScrollerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // A ViewGroup skips onDraw by default; this lets the background below be drawn.
    setWillNotDraw(false);
  }

  public void startScroll(int startY, int dy, int duration, Scroller scroller) {
    // A scroller that is passed in replaces the stored one; with null, the stored one is reused,
    // or a linear one is created if there is none.
    if (scroller != null) {
      this.scroller = scroller;
    } else if (this.scroller == null) {
      this.scroller = new Scroller(getContext(), new LinearInterpolator());
    }
    // X stays 0; the scroll moves from startY by dy over duration ms.
    this.scroller.startScroll(0, startY, 0, dy, duration);
    invalidate();
  }

  @Override public void computeScroll() {
    if (scroller != null) {
      if (scroller.computeScrollOffset()) {
        scrollTo(scroller.getCurrX(), scroller.getCurrY());
        // Asks for the next frame so the animation goes on until computeScrollOffset returns
        // false.
        postInvalidate();
      }
    }
    super.computeScroll();
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {

    LockerService instance = LockerService.getInstance();
    if (instance != null) {
      instance.onKeyEvent(this, event.getKeyCode(), event);
    }
    Log.d(this.getClass().getSimpleName(), "dispatchKeyEvent:" + event.toString());
    return super.dispatchKeyEvent(event);
  }

  @Override public void onDraw(Canvas canvas) {
    if (background != null) {
      int x = getScrollX();
      int y = getScrollY();
      // The OR is 0 only when both offsets are 0. Otherwise the canvas, already shifted by minus
      // the scroll, is shifted back, so the background stays put on screen while the content
      // scrolls.
      if ((x | y) == 0) {
        background.draw(canvas);
      } else {
        canvas.translate(x, y);
        background.draw(canvas);
        canvas.translate(-x, -y);
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Sets the disallow flag on this view and passes it up to its ancestors for the current
    // gesture, so child views keep receiving the events.
    super.requestDisallowInterceptTouchEvent(true);
    return super.onInterceptTouchEvent(event);
  }

  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
  }

  public void setBackgroundDrawable(int bg) {
    // A resource id of 0 clears the background.
    if (bg != 0) {
      background = getResources().getDrawable(bg);
      // The bounds take the current size, so a call before layout gives bounds of 0 by 0.
      background.setBounds(0, 0, getWidth(), getHeight());
    } else if (background != null) {
      background = null;
      invalidate();
    }
  }
}
