package com.zenrinor.locker;

/**
 * Attribute sets read by index. The order is the code's, not the attribute ids' (aapt would sort
 * a declare-styleable by id), so it is written out by hand.
 */
public final class Styleable {
    public static final int[] FixedSwitchPreference = {
            android.R.attr.summaryOn, android.R.attr.summaryOff,
            android.R.attr.switchTextOn, android.R.attr.switchTextOff,
            android.R.attr.disableDependentsState};
}
