package com.zenrinor.store.bean;

import com.facebook.ads.NativeAd;

/**
 * One loaded native ad: the texts and image URLs to show, and the ad that takes the clicks.
 */
public class FacebookNativeAdBean {
    public String title;
    public String textForAdBody;
    public String coverImgUrl;
    public String iconForAdUrl;
    public NativeAd nativeAd;
}
