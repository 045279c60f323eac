/*
 * Routes notification taps. startActivityWithExtras launches a screen in a new task carrying the
 * given extras. handleNotificationIntent builds a PushPayload from the intent and uses its
 * click_action to open the theme list or view a URL, then logs the click to analytics.
 */
package com.zenrinor.locker.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.store.ThemeListActivity;

public class NotificationRouter {


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-activity context, such as the
     * application context passed by NotificationReceiveActivity. Null extras simply add nothing.
     */
    public static void startActivityWithExtras(Context context, Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null)
            intent.putExtras(extras);
        IntentHelper.startActivitySafe(context, intent);
    }

    /**
     * Returns true only for the url action, even when data is empty and nothing is opened. An
     * intent without a non-empty click_action yields a null payload, so the method returns false
     * and logs no event.
     */
    public static boolean handleNotificationIntent(Context context, Intent intent) {
        PushPayload intentPayload = PushPayload.fromIntent(intent);
        boolean isWindowMode = false;
        if (intentPayload != null) {
            String type = intentPayload.getClickAction();
            Log.d(NotificationRouter.class.getSimpleName(), "type:" + type);

            if ("theme_update".equals(type)) {
                IntentHelper.startActivityByClass(context, ThemeListActivity.class);
                Analytics.sendEventWithLabel("notification", intentPayload.getMessageId(), "click");
            } else if ("url".equals(type)) {
                isWindowMode = true;
                String data = intentPayload.getData();
                if (!TextUtils.isEmpty(data)) {
                    // The data string is parsed as a URI, so whichever app handles its scheme
                    // receives the view request.
                    Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                    scheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.startActivitySafe(context, scheme);
                    Log.d(NotificationRouter.class.getSimpleName(), "data:" + data);
                }
                Analytics.sendEventWithLabel("notification", intentPayload.getMessageId(), "click");
            } else {
                Log.w(NotificationRouter.class.getSimpleName(), "type error :" + type);
                Analytics.sendEventWithLabel("notification", "error", "click");
            }
            // Sent for every payload, unknown types included. The label is "remote" when the
            // extras came from a RemoteMessage with data, otherwise "background".
            Analytics.sendEventWithLabel("notification_click", type, intentPayload.getMessageFrom());
        }
        return isWindowMode;
    }
}
