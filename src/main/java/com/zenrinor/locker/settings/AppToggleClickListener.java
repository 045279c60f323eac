/*
 * Handles a tap on a notification-list row: it flips the tapped app's selection when notification
 * access is granted, and otherwise opens the access guide.
 */
package com.zenrinor.locker.settings;

import android.view.View;

import com.zenrinor.util.PermissionHelper;

class AppToggleClickListener implements View.OnClickListener {
    final NotificationAppAdapter adapter;

    AppToggleClickListener(NotificationAppAdapter notificationAppAdapter) {
        this.adapter = notificationAppAdapter;
    }

    @Override
    public void onClick(View view) {
        // The row's tag is the AppItem that the adapter bound to it.
        AppItem appItem = (AppItem) view.getTag();
        if (this.adapter.fragment.isNotificationAccessEnabled(this.adapter.fragment.getActivity())) {
            appItem.setSelected(!appItem.isSelected());
            this.adapter.notifyDataSetChanged();
            return;
        }
        PermissionHelper.showNotificationGuide(this.adapter.fragment.getActivity(), 3);
    }
}
