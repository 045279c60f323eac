/*
 * Holds the root layout, icon and checkable label of one notification-list row, found once by id
 * so the adapter can rebind them without searching the view again.
 */
package com.zenrinor.locker.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrinor.locker.R;

class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public CheckedTextView checkBox;
    final NotificationManagerFragment fragment;
    public LinearLayout rootView;

    public AppViewHolder(NotificationManagerFragment notificationManagerFragment, View view) {
        super(view);
        this.fragment = notificationManagerFragment;
        // The root is cast to LinearLayout, so the row layout's view with this id must be one.
        this.rootView = (LinearLayout) view.findViewById(R.id.ll_root_view);
        this.appIcon = (ImageView) view.findViewById(R.id.app_icon);
        this.checkBox = (CheckedTextView) view.findViewById(R.id.checkbox);
    }
}
