package com.zenrinor.locker.resource;

import com.zenrinor.locker.R;

/**
 * Style ids of the theme store, as generated in R.
 */
public final class StyleResourceIds {
    public static final int DialogTheme = R.style.DialogTheme;
}
