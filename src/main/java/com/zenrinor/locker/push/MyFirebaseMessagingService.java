/*
 * Turns each incoming Firebase message into a PushNotification and shows it. When the message
 * carries an http icon URL, it first fetches that image with Volley. The success and error
 * listeners call back into showNotificationWithBitmap or showNotification, so the notification
 * appears whether or not the download succeeds.
 */
package com.zenrinor.locker.push;

import android.graphics.Bitmap;

import com.zenrinor.locker.util.Analytics;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrinor.store.util.VolleyUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void loadImageAndNotify(PushNotification notification) {
        ImageRequest request = new ImageRequest(notification.getLargeIconUrl(),
                new NotificationImageListener(this, notification),
                0, 0, Bitmap.Config.ARGB_8888, new NotificationErrorListener(this, notification));
        VolleyUtil.getRequestQueue(this).add(request);
    }

    void showNotification(PushNotification notification) {
        showNotificationWithBitmap(notification, null);
    }

    /**
     * With a null bitmap, PushNotification picks its own large icon from its resource id.
     */
    void showNotificationWithBitmap(PushNotification notification, Bitmap bitmap) {
        if (bitmap != null) {
            notification.setLargeIcon(bitmap);
        }
        notification.show();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushNotification notification = new PushNotification(this, message);
        // An id of 0, given to any click_action other than theme_update or url, suppresses the
        // notification. The receive event below is still logged.
        if (notification.getNotificationId() > 0) {
            if (notification.hasLargeIconUrl()) {
                loadImageAndNotify(notification);
            } else {
                showNotification(notification);
            }
        }
        Analytics.sendEventWithLabel("notification", notification.getMessageId(), "receive");
    }
}
