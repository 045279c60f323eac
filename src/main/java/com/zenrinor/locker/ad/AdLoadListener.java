/*
 * Adapts the ads library's AdListener to the app's own ad callbacks. It holds the NativeAd it
 * listens to, so onAdLoaded can copy the title, body and image URLs out of it and hand the result
 * to cb.
 */
package com.zenrinor.locker.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.util.FacebookAdCallback;
import com.zenrinor.store.util.FacebookAdCallbackDetail;

/**
 * Passes the result of one native ad load to cb: a loaded ad as a FacebookNativeAdBean; errors and
 * clicks only when cb is a FacebookAdCallbackDetail.
 */
class AdLoadListener implements AdListener {
    final FacebookAdCallback cb;
    final NativeAd nativeAd;

    AdLoadListener(FacebookAdCallback cb, NativeAd nativeAd) {
        this.cb = cb;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (cb instanceof FacebookAdCallbackDetail) {
            ((FacebookAdCallbackDetail) cb).onNativeAdLoadError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FacebookNativeAdBean bean = new FacebookNativeAdBean();
        bean.title = nativeAd.getAdTitle();
        bean.textForAdBody = nativeAd.getAdBody();
        // The icon and cover image may be absent; their URLs then become null instead of throwing.
        bean.iconForAdUrl = nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null;
        bean.coverImgUrl = nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
        // The ad object itself travels with the bean, so the receiver still has it after the text
        // fields are copied.
        bean.nativeAd = nativeAd;
        cb.onNativeAdLoaded(bean);
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (cb instanceof FacebookAdCallbackDetail) {
            ((FacebookAdCallbackDetail) cb).onNativeAdClick(ad);
        }
    }
}
