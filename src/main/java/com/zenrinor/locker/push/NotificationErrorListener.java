/*
 * Volley error callback for the large-icon download. On any failure it shows the same notification
 * without a downloaded image, so a bad URL or a network error does not drop it.
 */
package com.zenrinor.locker.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationErrorListener implements Response.ErrorListener {
    final PushNotification notification;
    final MyFirebaseMessagingService service;

    NotificationErrorListener(MyFirebaseMessagingService service, PushNotification notification) {
        this.service = service;
        this.notification = notification;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.showNotification(notification);
    }
}
