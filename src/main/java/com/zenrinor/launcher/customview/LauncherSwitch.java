/*
 * A SwitchCompat that, when inflated from XML with attributes, draws itself with one selector
 * drawable; the plain-context constructor keeps the stock look.
 */
package com.zenrinor.launcher.customview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.zenrinor.locker.ids.WeatherDrawableIds;

public class LauncherSwitch extends SwitchCompat {
    public LauncherSwitch(Context context) {
        super(context);
    }

    public LauncherSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(context.getResources().getDrawable(WeatherDrawableIds.switch_bg_selector));
        // Clearing track and thumb leaves only the button selector visible, so that one drawable
        // shows the checked state.
        setTrackDrawable(null);
        setThumbDrawable(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
