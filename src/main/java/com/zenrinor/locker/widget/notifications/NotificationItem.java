/*
 * Base type for entries in the notification list. It holds an id, a package name and the
 * PendingIntent that a click fires. Subclasses supply the row view, how dismissing works and a
 * type code.
 */
package com.zenrinor.locker.widget.notifications;

import android.app.PendingIntent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract notification item.
 */
public abstract class NotificationItem {
    protected int id;

    protected String packageName;

    protected PendingIntent pendingIntent;

    public NotificationItem(int id, String packageName, PendingIntent pendingIntent) {
        this.id = id;
        this.packageName = packageName;
        this.pendingIntent = pendingIntent;
        Log.d(getClass().getSimpleName(), "newInstance");

    }

    public abstract View createView(ViewGroup parent);

    public String getIdentifier() {
        // Joins the number and the package as a string: id 3 with package "com.a" gives "3com.a".
        return id + packageName;
    }

    public void send() {
        // Any failure, including a cancelled or missing intent, is caught and logged, so a click
        // never throws from here.
        try {
            pendingIntent.send();
            Log.d(getClass().getSimpleName(), "mPendingIntent.send()");
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public abstract void dismiss();

    public abstract int getType();

}
