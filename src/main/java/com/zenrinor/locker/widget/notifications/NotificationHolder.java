/*
 * RecyclerView row for one notification item. bind remembers the item, resets the row's alpha and
 * adds the item's own view to the row. A tap runs handleClick: it fires the item, suppresses
 * relocking and then dismisses it. Dismissing calls the item's dismiss and removes the item from
 * the shared adapter.
 */
package com.zenrinor.locker.widget.notifications;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.LockerService;

public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private NotificationItem item;

    public NotificationHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void handleClick() {
        if (item != null) {
            item.send();
            // Relock is suppressed after sending, so the screen does not lock again while the
            // launched target opens.
            LockerService.getInstance().suppressRelock();
            // Every successful click also dismisses the row, so a tapped notification leaves the
            // list.
            handleDismiss();
        }
    }

    public void handleDismiss() {
        if (item != null) {
            item.dismiss();
            // The item handles its own cancel logic first; only then is it taken out of the shared
            // adapter.
            NotificationAdapter.getInstance().removeNotification(item);
        }
    }

    @Override
    public void onClick(View v) {
        handleClick();
        Log.d(getClass().getSimpleName(), "onClick");
    }

    public void bind(NotificationItem notification) {
        this.item = notification;
        // Alpha is set back to fully opaque on every bind, because the row view may be reused.
        itemView.setAlpha(1f);
        ViewGroup container = (ViewGroup) itemView;
        // The row view must be a ViewGroup. A null from createView, as the ad item returns, adds
        // nothing.
        View view = item.createView(container);
        if (view != null) {
            container.addView(view);
        }
    }

}
