/*
 * Volley success callback for the large-icon download. It hands the decoded bitmap to the service,
 * which sets it as the large icon and posts the notification. onResponse and deliverBitmap share
 * this one path.
 */
package com.zenrinor.locker.push;

import android.graphics.Bitmap;

import com.android.volley.Response;

class NotificationImageListener implements Response.Listener<Bitmap> {
    final PushNotification notification;
    final MyFirebaseMessagingService service;

    NotificationImageListener(MyFirebaseMessagingService service, PushNotification notification) {
        this.service = service;
        this.notification = notification;
    }

    public void deliverBitmap(Bitmap bitmap) {
        service.showNotificationWithBitmap(notification, bitmap);
    }

    @Override
    public void onResponse(Bitmap response) {
        deliverBitmap(response);
    }
}
