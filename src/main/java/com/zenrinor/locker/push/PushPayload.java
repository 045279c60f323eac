/*
 * Holds a push's key/value data as a Bundle and derives from it the notification id, the tap
 * intent and the analytics labels. A payload is built either from a RemoteMessage, copying its
 * data map and marking it remote, or through fromIntent from the extras of a tapped notification.
 * The click_action key picks the notification id, and NotificationRouter uses it to decide what a
 * tap opens.
 */
package com.zenrinor.locker.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.locker.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushPayload {
    private Bundle extras;
    /**
     * When true, taps go through NotificationReceiveActivity; otherwise they go through
     * NotificationBroadcastReceiver.
     */
    private boolean useActivity = true;
    /**
     * -1 marks the id as not yet computed. getNotificationId caches its result here.
     */
    private int notificationId = -1;


    private PushPayload(Bundle extras) {
        this.extras = extras;
    }

    public PushPayload(RemoteMessage message) {
        Map data = message.getData();
        this.extras = new Bundle();
        // message_from is added only when the data map is non-empty, so a message without data
        // reports "background" from getMessageFrom.
        if (data != null && !data.isEmpty()) {
            for (Object key : data.keySet()) {
                extras.putString((String) key, (String) data.get(key));
            }
            extras.putString("message_from", "remote");
        }
    }

    /**
     * Returns null when the intent has no extras or no non-empty click_action.
     */
    public static PushPayload fromIntent(Intent intent) {
        PushPayload intentPayload = null;
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String clickAction = extras.getString("click_action");
            if (!TextUtils.isEmpty(clickAction)) {
                intentPayload = new PushPayload(extras);
            }
        }
        return intentPayload;
    }

    public PendingIntent createPendingIntent(Context context) {
        return createPendingIntent(context, PendingIntent.FLAG_ONE_SHOT);
    }

    public PendingIntent createPendingIntent(Context context, int flags) {
        PendingIntent pendingIntent;
        if (useActivity) {
            Intent intent = new Intent(context, NotificationReceiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(this.extras);
            // The notification id doubles as the request code, so each url notification, with its
            // own id, gets its own PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, getNotificationId(), intent, flags);
        } else {
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.putExtras(this.extras);
            pendingIntent = PendingIntent.getBroadcast(context, getNotificationId(), intent, flags);
        }
        return pendingIntent;
    }

    public String getClickAction() {
        return extras.getString("click_action");
    }

    public int getNotificationId() {
        if (notificationId == -1) {
            String type = getClickAction();
            if ("theme_update".equals(type)) {
                notificationId = 10000; // 推送id固定，进行覆盖广播
            } else if ("url".equals(type)) {
                // Math.random() times 10000 truncates to 0 through 9999, so ids fall in 100000
                // through 109999. For example, 0.42 gives 104200.
                notificationId = 100000 + (int) (Math.random() * 10000.0); // 非固定id
            } else { // other
                // An id of 0 makes MyFirebaseMessagingService skip showing the notification.
                notificationId = 0;
            }
            Log.d("NotificationIntent", "getNotificationId: " + notificationId);
        }
        return notificationId;
    }

    public String getMessageId() {
        String messageId = extras.getString("message_id");
        // Without a message_id, the click_action serves as the analytics label.
        if (TextUtils.isEmpty(messageId))
            messageId = getClickAction();
        return messageId;
    }

    public String getMessageFrom() {
        String messageFrom = extras.getString("message_from");
        if (TextUtils.isEmpty(messageFrom))
            messageFrom = "background";
        return messageFrom;
    }

    public String getData() {
        return extras.getString("data");
    }

    public int getIconRes() {
        // Called for its side effect of fixing the notification id. Every type gets the same
        // drawable.
        getNotificationId();
        return R.drawable.logo_notify;
    }
}
