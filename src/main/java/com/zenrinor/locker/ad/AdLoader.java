/*
 * Starts an asynchronous Facebook native ad load for a placement with all media cached; results
 * reach cb through an AdLoadListener that also holds the ad.
 */
package com.zenrinor.locker.ad;

import android.content.Context;
import android.util.Log;

import com.zenrinor.store.util.FacebookAdCallback;
import com.facebook.ads.NativeAd;

public class AdLoader {
    public static void loadNativeAd(Context context, String placementId, FacebookAdCallback cb) {
        Log.d("AdUtil", "loadNativeAd");
        NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdLoadListener(cb, nativeAd));
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

}
