package com.norretra.abcshare;

import com.zenrinor.locker.R;

/**
 * Style ids of the share dialog, as aliases of the generated R.
 */
public final class StyleIds {
    public static final int ShareDialog = R.style.ShareDialog;
}
