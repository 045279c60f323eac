package com.zenrinor.store.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.zenrinor.locker.ad.AdLoader;
import com.zenrinor.store.bean.FacebookNativeAdBean;

/**
 * Ad placements of the theme store, and the ad shown before a theme download: the detail screen
 * loads it ahead, and the next download tap shows it once instead of downloading.
 */
public class AdUtil {
    public static final String AD_PLACEMENT_THEME_LIST_PAGE = "YOUR_FB_THEME_LIST_PLACEMENT_ID";
    public static final String AD_PLACEMENT_THEME_DETAIL_PAGE = "YOUR_FB_THEME_DETAIL_PLACEMENT_ID";

    private static AdUtil sInstance;
    private FacebookNativeAdBean mInterstitialAd;
    private boolean mLoading;

    public static AdUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AdUtil();
        }
        return sInstance;
    }

    /**
     * True when a loaded ad waits to be shown.
     */
    public boolean shouldShowAd() {
        return mInterstitialAd != null;
    }

    /**
     * True when no ad is loaded and none is loading.
     */
    public boolean shouldLoadInterstitialAd() {
        return mInterstitialAd == null && !mLoading;
    }

    public void loadInterstitialAd(Context context) {
        mLoading = true;
        AdLoader.loadNativeAd(context, AD_PLACEMENT_THEME_DETAIL_PAGE, new FacebookAdCallbackDetail() {
            @Override
            public void onNativeAdLoaded(FacebookNativeAdBean adBean) {
                mLoading = false;
                mInterstitialAd = adBean;
            }

            @Override
            public void onNativeAdLoadError() {
                mLoading = false;
            }

            @Override
            public void onNativeAdClick(Ad facebookAd) {
            }
        });
    }

    /**
     * Hands out the loaded ad once; null when none is loaded.
     */
    public FacebookNativeAdBean takeInterstitialAd() {
        FacebookNativeAdBean ad = mInterstitialAd;
        mInterstitialAd = null;
        return ad;
    }
}
