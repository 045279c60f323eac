package com.zenrinor.locker.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.j;

/**
 * Every send method does nothing until init has set both the context and a tracker. Calls made
 * before that are dropped without error.
 */
public class Analytics {
    private static Context context = null;
    private static j tracker;

    public static void init(Context context) {
        Analytics.context = context;
        createTracker(context);
    }

    public static void sendScreen(String name) {
        if (isReady()) {
            tracker.a(name);
            tracker.a(new h().a());
        }
    }

    public static void sendEvent(String category, String action) {
        sendEventWithLabel(category, action, null);
    }

    public static void sendEventWithLabel(String category, String action, String label) {
        // Events without a value report 0 and get a new builder on each call.
        sendEventFull(category, action, label, 0L, new f());
    }

    public static void sendEventFull(String category, String action, String label, long value,  f builder) {
        if (isReady()) {
            tracker.a(builder
                    .a(category)
                    .b(action)
                    .c(label)
                    .a(value)
                    .a());
        }
    }

    private static boolean isReady(){
        return context != null && tracker != null;
    }

    /**
     * Synchronized so concurrent init calls create at most one tracker. Once set, it is never
     * replaced.
     */
    private synchronized static void createTracker(Context context){
        if (tracker == null){
            try{
                d analytics = d.a(context);
                tracker = analytics.a("UA-00000000-0");
            }catch (Exception e){
                Log.e(Analytics.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
