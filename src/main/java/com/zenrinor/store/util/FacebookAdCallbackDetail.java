/*
 * Extends the loaded-ad callback with notifications for a load failure and for a click on the
 * SDK's Ad.
 */
package com.zenrinor.store.util;

import com.facebook.ads.Ad;

public interface FacebookAdCallbackDetail extends FacebookAdCallback {
    void onNativeAdLoadError();
    void onNativeAdClick(Ad facebookAd);
}
