package com.norretra.abcshare;

import android.content.Context;

import com.zenrinor.locker.util.Analytics;

/**
 * The only constructor here sets SHARE_TYPE_STATIC, so instances built through it always take the
 * static branch of show.
 */
public class ShareHelper {

    private ShareType shareType;

    // for static share
    private String url;
    // for dynamic share
    private ShareInfo dynamicData;

    public ShareHelper(String url) {
        this.url = url;
        shareType = ShareType.SHARE_TYPE_STATIC;
    }


    /**
     * Only the static branch sends an analytics event. The dynamic branch shows its dialog without
     * one, and any other shareType does nothing.
     */
    public void show(Context context) {
        if (shareType == ShareType.SHARE_TYPE_STATIC) {
            ShareDialog shareDialog = new ShareDialog(context, url);
            shareDialog.show();
            Analytics.sendEventWithLabel("share", "share_url", url);
        } else if (shareType == ShareType.SHARE_TYPE_DYNAMIC) {
            ShareDialog shareDialog = new ShareDialog(context, dynamicData);
            shareDialog.show();
        }
    }


}
