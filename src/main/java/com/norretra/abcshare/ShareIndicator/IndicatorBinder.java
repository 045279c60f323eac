/*
 * Forwards a ViewPager's scroll callbacks to a ShareIndicator, so its dot follows the pager as it
 * moves.
 */
package com.norretra.abcshare.ShareIndicator;

import android.support.v4.view.ViewPager;

/**
 * Makes an indicator follow a ViewPager.
 */
public class IndicatorBinder {

    public static void bind(final ShareIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only scrolls are forwarded: the fractional offset lets the dot slide between
                // pages instead of jumping when a page is selected.
                indicator.onPageScrolled(position, positionOffset);
            }
        });
    }
}
