/*
 * Builds and posts a system notification from a Firebase message. The constructor takes the title
 * and body from the message's notification part, falling back to the app name for an empty title,
 * and reads the large icon URL from the data key icon_large. The wrapped PushPayload supplies the
 * notification id and the PendingIntent fired on a tap. A caller may set a downloaded bitmap
 * before show, which builds the notification and posts it under the payload's id, so a repeated id
 * replaces the notification already shown.
 */
package com.zenrinor.locker.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenrinor.locker.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class PushNotification {
    private Context context;
    private PushPayload payload;

    private Bitmap largeIcon;
    private String largeIconUrl;
    private String title;
    private String body;
    private int iconResId = 0;
    private int smallIcon;


    public PushNotification(Context context, RemoteMessage message) {
        this.context = context;
        payload = new PushPayload(message);
        // getIconRes also computes and caches the payload's notification id, and it returns a
        // non-zero drawable, so a fallback large icon is always available.
        setIconResId(payload.getIconRes());
        smallIcon = R.drawable.logo_notify;
        parseMessage(message);
    }

    private void parseMessage(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null)
            this.title = notification.getTitle();
        if (TextUtils.isEmpty(this.title))
            this.title = context.getString(R.string.app_name);
        if (notification != null)
            this.body = notification.getBody();
        Map data = message.getData();
        if (data != null) {
            this.largeIconUrl = (String) data.get("icon_large");
        }
    }

    public void setIconResId(int resId) {
        this.iconResId = resId;
    }

    public void setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public boolean hasLargeIconUrl() {
        // Only URLs starting with http, which includes https, count. Any other value skips the
        // download and shows the notification directly.
        return !TextUtils.isEmpty(largeIconUrl) && largeIconUrl.startsWith("http");
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public NotificationCompat.Builder createBuilder() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        // Date.getHours uses the device's local time zone, so sound plays only from 09:00 to
        // 23:59. For example, a push arriving at 08:30 is silent.
        if (new Date().getHours() >= 9)
            notificationBuilder.setSound(defaultSoundUri);
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        } else if (iconResId != 0) {
            // The decoded resource is kept in largeIcon, so a later createBuilder call reuses it
            // instead of decoding again.
            largeIcon = BitmapFactory.decodeResource(context.getResources(), iconResId);
            notificationBuilder.setLargeIcon(largeIcon);
        }
        return notificationBuilder;
    }

    public void show() {
        // The default flag is FLAG_ONE_SHOT, so the tap intent can be sent only once.
        PendingIntent pendingIntent = payload.createPendingIntent(context);
        NotificationCompat.Builder notificationBuilder = createBuilder();
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(payload.getNotificationId(), notificationBuilder.build());
    }

    public int getNotificationId() {
        return payload.getNotificationId();
    }

    public String getMessageId() {
        return payload.getMessageId();
    }
}
