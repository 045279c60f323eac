/*
 * Base for lock-screen styles: it holds one inflated content view that is shown as an overlay
 * window, plus a shared clock and date receiver. Callers use start() to inflate the view or
 * redisplay it, then show() and hide() to add and remove the overlay. recreate() forces the next
 * start() to inflate a new view. Subclasses supply inflateView and the onShown/onHidden hooks, and
 * may call initDatetime to bind clock labels. The callback passed in receives unlock and password
 * requests.
 */
package com.zenrinor.locker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.animation.ViewAnimations;
import com.zenrinor.util.OverlayWindows;
import com.zenrinor.locker.receiver.DateTimeReceiver;

public abstract class BaseLockerView {
    protected View mContentView;
    protected Context mAppContext;

    private boolean mInitialized;
    protected LockerCallback mCallback;
    private DateTimeReceiver mDatetimeWidget;

    public BaseLockerView(Context context, LockerCallback callback) {
        Log.d(getClass().getSimpleName(), "new Instance");
        mCallback = callback;
        mAppContext = context.getApplicationContext();
    }

    /**
     * On first start, or after recreate() cleared the flag, the old overlay is removed before a
     * new view is inflated, so no stale view stays on screen. Otherwise the existing view is reset
     * and reused.
     */
    private synchronized void initView(Context context) {
        Log.d(getClass().getSimpleName(), "init");
        if (mInitialized && mContentView != null) {
            showView();
        } else {
            hide();
            mContentView = inflateView(context);
            mInitialized = true;
            Log.d(getClass().getSimpleName(), "createView");
        }
    }

    /**
     * Resets the scroll and alpha that an earlier fadeOut or scrolling left behind, so a reused
     * view reappears fully visible at the top, with a current clock.
     */
    protected void showView() {
        if (mContentView != null) {
            mContentView.setScrollY(0);
            mContentView.setAlpha(1);
            mContentView.setVisibility(View.VISIBLE);
        }
        if (mDatetimeWidget != null) {
            mDatetimeWidget.refreshTime(mAppContext);
        }
    }

    public void fadeOut(long time, long delay) {
        ViewAnimations.fadeOut(mContentView, time, delay);
        Log.d(getClass().getSimpleName(), "alphaDisappear");
    }

    public final void start(Context context) {
        initView(context);
    }

    /**
     * Only one receiver is created and registered per instance. Later calls, such as after the
     * view is inflated again, just point it at the new labels.
     */
    protected void initDatetime(TextView tvTime, TextView tvDate) {
        if (mDatetimeWidget == null) {
            mDatetimeWidget = new DateTimeReceiver(tvTime, tvDate);
            mDatetimeWidget.register(mAppContext);
        } else {
            mDatetimeWidget.setViews(tvTime, tvDate);
        }
        Log.d(getClass().getSimpleName(), "initDatetimeWidget");
    }

    protected abstract View inflateView(Context context);

    public abstract void onShown();

    public abstract void onHidden();

    public void recreate() {
        Log.d(getClass().getSimpleName(), "recreate");
        // Only the flag is cleared; the old mContentView stays set so the next initView can remove
        // its overlay before inflating again.
        mInitialized = false;
    }

    /**
     * Unregisters the clock receiver only; the overlay is not removed here, so callers hide()
     * first, as LockerService.initStyle does.
     */
    public void destroy(Context context) {
        if (mDatetimeWidget != null) {
            mDatetimeWidget.unregister(mAppContext);
        }
        Log.d(getClass().getSimpleName(), "onDestroy");
    }

    public boolean isShowing() {
        // Showing means the content view has a parent, which it gets once it is added as an
        // overlay window.
        return (mContentView != null && mContentView.getParent() != null);
    }

    public void show() {
        showView();
        OverlayWindows.showWindow(mContentView);
        Log.d(getClass().getSimpleName(), "show");
    }

    public void hide() {
        OverlayWindows.removeWindow(mContentView);
        Log.d(getClass().getSimpleName(), "hide");
    }


    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * The clock does not tick while the screen is off, so a screen event redraws it.
     */
    public void refresh(Context context) {
        if (mDatetimeWidget != null) {
            mDatetimeWidget.refreshTime(context);
        }
    }

    public boolean needsLock() {
        return !isShowing();
    }

}
