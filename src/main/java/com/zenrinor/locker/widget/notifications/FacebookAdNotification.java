/*
 * Singleton list item that fetches one native ad and offers it as an entry in the notification
 * list. loadAds starts a request only when no request is in flight, the locker uses the pager
 * style, the 30-minute delay has passed, and either force is set or no ad is held. The loader
 * answers through the callback methods. A successful load keeps the ad only if it has both image
 * URLs, then refreshes the list. A click on the ad destroys it and removes the entry.
 */
package com.zenrinor.locker.widget.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.ad.AdLoader;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.bean.FacebookNativeAdBean;
import com.zenrinor.store.util.FacebookAdCallbackDetail;

public class FacebookAdNotification
        extends NotificationItem
        implements
        FacebookAdCallbackDetail {
    /**
     * Created once, by the first getInstance call that passes a non-null context. A call with a
     * null context before then returns null.
     */
    private static FacebookAdNotification instance = null;

    private Context appContext;

    private FacebookNativeAdBean nativeAd;

    /**
     * Guards against overlapping requests. It is set when a load starts and cleared in both the
     * success and the error callback.
     */
    private boolean loading = false;

    private SharedPreferences prefs;

    private long firstInstallTime;

    private FacebookAdNotification(Context context, int id, PendingIntent pendingIntent) {
        super(id, context.getPackageName(), pendingIntent);
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("sp_ad_timestamp", 0);
        // When the preference is missing, the value falls back to construction time, so the
        // 30-minute delay is counted from when this object was first created.
        firstInstallTime = prefs.getLong("ad_first_install", 0);
        if (firstInstallTime == 0) {
            firstInstallTime = System.currentTimeMillis();
        }
    }

    public static FacebookAdNotification getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new FacebookAdNotification(context, 0, null);
        }
        return instance;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Returns null, so NotificationHolder.bind adds no view; AdNotificationHolder fills its
        // own pre-inflated views instead.
        return null;
    }


    public void loadAds(boolean force) {
        // ads are loaded no earlier than 30 minutes after the first install time
        if (!loading
                && LockerSettings.getInstance(appContext).isPagerStyle()
                && (firstInstallTime + 1800000L) < System.currentTimeMillis()
                && (force || nativeAd == null)) {
            // Set before the request is made, so a second loadAds call made before a callback
            // arrives is ignored.
            loading = true;
            AdLoader.loadNativeAd(appContext, "YOUR_FB_PLACEMENT_ID", this);
            Log.d(getClass().getSimpleName(), "loadAds");
        }

    }

    public void refresh() {
        loadAds(false);
    }

    public FacebookNativeAdBean getNativeAd() {
        return nativeAd;
    }

    @Override
    public void send() {
        super.send();
        Analytics.sendEvent("ad", "ad_noti_slide");
    }

    @Override
    public void dismiss() {
        // Only records the event. Taking the row out of the list is done by
        // NotificationHolder.handleDismiss after this returns.
        Analytics.sendEvent("ad", "ad_noti_close");
    }

    @Override
    public int getType() {
        return 0;
    }

    public boolean hasAd() {
        return nativeAd != null;
    }

    @Override
    public void onNativeAdClick(com.facebook.ads.Ad ad) {
        ad.destroy();
        // Clearing the ad makes hasAd false. It also lets the next refresh fetch a new ad without
        // force.
        nativeAd = null;
        NotificationAdapter.getInstance().removeNotification(this);
        LockerService.getInstance().suppressRelock();
        Analytics.sendEvent("ad", "ad_noti_open");
    }

    @Override
    public void onNativeAdLoadError() {
        loading = false;
        Analytics.sendEventWithLabel("ad", "ad_noti_refresh", "error");
    }

    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean nativeAdsPlacement) {
        // An ad missing either the cover or the icon URL is dropped. loading is still cleared
        // below, so a later refresh can try again.
        if (nativeAdsPlacement.coverImgUrl != null && nativeAdsPlacement.iconForAdUrl != null) {
            nativeAd = nativeAdsPlacement;
            // From API 18 the list is refreshed through the notification listener. On older
            // versions the adapter is asked to rebuild directly, if one exists.
            if (Build.VERSION.SDK_INT >= 18) {
                NotificationListener.notifyDataChanged(appContext);
            } else {
                NotificationAdapter adapter = NotificationAdapter.getInstance();
                if (adapter != null) {
                    adapter.setNotifications(appContext, null);
                }
            }
        }
        loading = false;
        Analytics.sendEventWithLabel("ad", "ad_noti_refresh", "success");
    }

}
