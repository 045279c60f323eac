/*
 * A centred frame that holds one CircleNavigator and passes pager scroll positions on to it.
 * IndicatorBinder calls onPageScrolled, which has no effect until setNavigator has placed a
 * navigator.
 */
package com.norretra.abcshare.ShareIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.norretra.abcshare.ShareIndicator.navigator.CircleNavigator;

/**
 * Holds the page navigator of the share dialog, centred, and passes the pager's moves on to it.
 */
public class ShareIndicator extends FrameLayout {
    private CircleNavigator navigator;

    public ShareIndicator(Context context) {
        super(context);
    }

    public ShareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CircleNavigator navigator) {
        // Clearing first keeps a single navigator child when setNavigator is called again.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void onPageScrolled(int position, float positionOffset) {
        // Scrolls that arrive before a navigator is set are dropped.
        if (navigator != null) navigator.onPageScrolled(position, positionOffset);
    }
}
