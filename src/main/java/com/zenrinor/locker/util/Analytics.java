/*
 * Wraps one shared Google Analytics Tracker behind static methods. init stores the context and
 * creates the tracker. sendScreen and the event methods send only when both context and tracker
 * are set, so calls made before init, or after tracker creation failed, do nothing. The event
 * overloads all funnel into sendEventFull, with a null label and a value of 0 as defaults.
 */
package com.zenrinor.locker.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private static Context context = null;
    private static Tracker tracker;

    /**
     * Calling init again replaces the stored context but keeps the first tracker, because
     * createTracker builds one only while tracker is null.
     */
    public static void init(Context context) {
        Analytics.context = context;
        createTracker(context);
    }

    public static void sendScreen(String name) {
        if (isReady()) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void sendEvent(String category, String action) {
        sendEventWithLabel(category, action, null);
    }

    public static void sendEventWithLabel(String category, String action, String label) {
        sendEventFull(category, action, label, 0L, new HitBuilders.EventBuilder());
    }

    /**
     * The category, action, label and value set here replace any the caller already gave builder
     * through the same setters.
     */
    public static void sendEventFull(String category, String action, String label, long value,  HitBuilders.EventBuilder builder) {
        if (isReady()) {
            tracker.send(builder
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    private static boolean isReady(){
        return context != null && tracker != null;
    }

    /**
     * synchronized, so concurrent init calls create at most one tracker. An exception is logged
     * and leaves tracker null, which makes every later send a no-op.
     */
    private synchronized static void createTracker(Context context){
        if (tracker == null){
            try{
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                tracker = analytics.newTracker("UA-00000000-0");
            }catch (Exception e){
                Log.e(Analytics.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
