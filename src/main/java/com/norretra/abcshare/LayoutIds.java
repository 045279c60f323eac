package com.norretra.abcshare;

import com.zenrinor.locker.R;

/**
 * Layout ids of the share dialog, as aliases of the generated R so they always equal aapt's numbers.
 */
public final class LayoutIds {
    public static final int select_share_layout = R.layout.select_share_layout;
    public static final int share_dailog_item = R.layout.share_dailog_item;
}
