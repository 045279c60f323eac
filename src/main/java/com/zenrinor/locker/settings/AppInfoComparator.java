/*
 * Orders entries for the notification app list: selected apps first, then by ascending order
 * value, then by upper-cased label resolved through the fragment's package manager.
 */
package com.zenrinor.locker.settings;

import java.util.Comparator;

class AppInfoComparator implements Comparator {
    final NotificationManagerFragment fragment;

    AppInfoComparator(NotificationManagerFragment notificationManagerFragment) {
        this.fragment = notificationManagerFragment;
    }

    public int compareApps(AppItem appItem, AppItem appItem2) {
        // Example: if a is selected and b is not, the result is -1, so a sorts first; if both are
        // unselected with orders 2 and 5, the result is -1.
        return appItem.isSelected() != appItem2.isSelected() ? appItem2.isSelected() ? 1 : -1 : appItem.getOrder() != appItem2.getOrder() ? appItem.getOrder() > appItem2.getOrder() ? 1 : -1 : appItem.getLabel(this.fragment.packageManager).toUpperCase().compareTo(appItem2.getLabel(this.fragment.packageManager).toUpperCase());
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareApps((AppItem) obj, (AppItem) obj2);
    }
}
