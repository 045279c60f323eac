/*
 * An immutable record of one share target. The label and icon are shown in a grid cell. The
 * package and activity names build the ComponentName that a share is sent to.
 */
package com.norretra.abcshare;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ShareItem implements Serializable {
    private CharSequence label;
    private Drawable icon;
    private String packageName;
    private String activityName;

    /**
     * Package-private, so only code in this package creates items.
     */
    ShareItem(CharSequence label, Drawable icon, String packageName, String activityName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getActivityName() {
        return this.activityName;
    }
}
