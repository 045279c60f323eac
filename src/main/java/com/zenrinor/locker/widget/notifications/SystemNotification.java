/*
 * Wraps one status bar notification so it can be shown in the list and cancelled from there. The
 * constructor copies the id, package, content intent, post time and the key used for cancelling.
 * createView inflates the notification's RemoteViews once and reuses that view afterwards. dismiss
 * asks NotificationListener to cancel the notification with the API that matches the platform
 * version.
 */
package com.zenrinor.locker.widget.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SystemNotification extends NotificationItem {
    /**
     * Holds the notification key on API 21 and later, or the plain tag on older versions. dismiss
     * passes it to the matching cancel call.
     */
    protected String tag;

    protected String fullKey;

    private RemoteViews contentView;

    private Notification notification;

    long postTime;

    private View cachedView;

    /**
     * Keeps the notification's own contentView RemoteViews and inflates it only when first shown.
     * From API 24 apps no longer fill contentView, so the notification is kept to rebuild it.
     */
    public SystemNotification(StatusBarNotification sbn) {
        super(sbn.getId(),
                sbn.getPackageName(),
                sbn.getNotification().contentIntent);
        contentView = sbn.getNotification().contentView;
        notification = sbn.getNotification();
        postTime = sbn.getPostTime();

        if (Build.VERSION.SDK_INT >= 21) {
            tag = sbn.getKey();
        } else {
            tag = sbn.getTag();
        }
        // The full key keeps notifications with the same id and package apart, because it also
        // includes the key or tag.
        fullKey = buildKey(sbn);
    }

    public static String buildKey(StatusBarNotification sbn) {
        // The id, package and key are concatenated as text: id 5, package "p" and key "k" give
        // "5pk". Before API 21 a null tag is appended as "null".
        String key = sbn.getId() + sbn.getPackageName();
        if (Build.VERSION.SDK_INT >= 21) {
            key += sbn.getKey();
        } else {
            key += sbn.getTag();
        }
        return key;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The row is cleared first, because recycled rows may still hold a previous item's view.
        parent.removeAllViews();
        if (cachedView == null) {
            RemoteViews views = contentView;
            // When the notification carries no contentView, on API 24 and later it is rebuilt from
            // the kept Notification.
            if (views == null && Build.VERSION.SDK_INT >= 24) {
                views = Notification.Builder.recoverBuilder(parent.getContext(), notification).createContentView();
            }
            cachedView = views.apply(parent.getContext(), parent);
        } else if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }

        // When the cached view is still attached to an old row, it is detached above first, since
        // addView refuses a child that already has a parent.
        return cachedView;
    }

    @Override
    public String getIdentifier() {
        return fullKey;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void dismiss() {
        try {
            NotificationListener listener = NotificationListener.getInstance();
            // Lollipop and later cancel by key. Older versions need the package, tag and id.
            // Exceptions are caught and logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listener.cancelNotification(tag);
            } else {
                listener.cancelNotification(packageName, tag, id);
            }
            Log.d(getClass().getSimpleName(), "cancelNotification" + packageName + tag + id);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }
}
