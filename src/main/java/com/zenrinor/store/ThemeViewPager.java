package com.zenrinor.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The preview pager of the online theme detail page (theme_detail_activity_content).
 */
public class ThemeViewPager extends ViewPager {
    public ThemeViewPager(Context context) {
        super(context);
    }

    public ThemeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
