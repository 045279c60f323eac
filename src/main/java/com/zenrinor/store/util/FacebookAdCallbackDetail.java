package com.zenrinor.store.util;

import com.facebook.ads.a;

public interface FacebookAdCallbackDetail extends FacebookAdCallback {
    void onNativeAdLoadError();
    void onNativeAdClick(a facebookAd);
}
