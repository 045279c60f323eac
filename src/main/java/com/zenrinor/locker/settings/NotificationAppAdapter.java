/*
 * Adapts the fragment's shared app list to the RecyclerView. Each row shows the app's label and
 * icon, its check mark mirrors the item's selection, and a tap on the row goes to a toggle
 * listener that re-renders the list.
 */
package com.zenrinor.locker.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrinor.locker.R;

class NotificationAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final NotificationManagerFragment fragment;

    NotificationAppAdapter(NotificationManagerFragment notificationManagerFragment) {
        this.fragment = notificationManagerFragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows.
        return (this.fragment.appItems == null || this.fragment.appItems.isEmpty()) ? 0 : this.fragment.appItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItem appItem = this.fragment.appItems.get(position);
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.checkBox.setText(appItem.getLabel(this.fragment.packageManager));
        appViewHolder.appIcon.setImageDrawable(appItem.getIcon(this.fragment.packageManager));
        // The item is stored on the row so the click listener can tell which app was tapped.
        appViewHolder.rootView.setTag(appItem);
        if (appItem.isSelected()) {
            appViewHolder.checkBox.setChecked(true);
        } else {
            appViewHolder.checkBox.setChecked(false);
        }
        appViewHolder.rootView.setOnClickListener(new AppToggleClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with the parent for layout parameters but not attached, as
        // RecyclerView requires.
        return new AppViewHolder(this.fragment, LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.notification_manager_item, viewGroup, false));
    }
}
