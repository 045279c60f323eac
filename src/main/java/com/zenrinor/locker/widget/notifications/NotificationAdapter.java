/*
 * Single shared RecyclerView adapter that lists an optional ad item followed by system
 * notifications from enabled apps. setNotifications builds the new list in pendingNotifications.
 * swapAndRebuild swaps it in as notifications, empties the old list for reuse and indexes the
 * system items by key. Change notices go out as RefreshHandler messages. An item seen before is
 * reused when both its key and its post time match. View types come from the items: 1 for a system
 * notification, 0 for the ad.
 */
package com.zenrinor.locker.widget.notifications;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationAdapter extends RecyclerView.Adapter<NotificationHolder> {
  /**
   * Created on the first getInstance; isCreated reports whether that has happened without creating
   * it.
   */
  private static NotificationAdapter instance;
  /**
   * The swipe hint paint and its padding, built on first use by SwipeCallback and then shared by
   * every callback on this adapter.
   */
  Paint tipPaint;
  float tipPadding;
  private List<NotificationItem> notifications = new ArrayList<>();
  /**
   * Scratch list that setNotifications fills and then swaps in; after a swap it holds the old
   * list, emptied.
   */
  private List<NotificationItem> pendingNotifications = new ArrayList<>();
  /**
   * Maps each shown system item's identifier to the item and is rebuilt on every swap; createInfo
   * looks items up by SystemNotification.buildKey, so reuse happens only where the two keys agree.
   */
  private Map<String, NotificationItem> notificationsByKey =
      new HashMap<String, NotificationItem>();
  /**
   * Built with the no-argument constructor, so it runs on the looper of the thread that first
   * calls getInstance.
   */
  private Handler handler = new RefreshHandler(this);

  private NotificationAdapter() {
  }

  public static NotificationAdapter getInstance() {
    if (instance == null) {
      instance = new NotificationAdapter();
    }
    return instance;
  }

  private NotificationItem createInfo(StatusBarNotification n) {
    // Reuses the item with the same key and post time, so items keep their identity across
    // refreshes. A notification updated in place is posted again under its key with a new post
    // time, and gets a new item that shows its new content.
    NotificationItem notificationInfo = notificationsByKey.get(SystemNotification.buildKey(n));
    Log.d(this.getClass().getSimpleName(),
        "notificationInfo" + n.getId() + n.getPackageName() + n.getTag());
    // E.g. a stored post time of 1000 and an incoming 1000 return the stored item; an incoming
    // 1500 gets a new item.
    return notificationInfo != null && ((SystemNotification) notificationInfo).postTime == n.getPostTime()
        ? notificationInfo : new SystemNotification(n);
  }

  public static boolean isCreated() {
    return instance != null;
  }

  private void swapAndRebuild() {
    List<NotificationItem> tmp = this.pendingNotifications;
    pendingNotifications = notifications;
    notifications = tmp;
    // After the swap this is the old list, emptied and ready to be filled by the next call.
    pendingNotifications.clear();

    // Each request posts a message, so the handler calls notifyDataSetChanged later, once for each
    // request.
    requestNotifyChanged();

    notificationsByKey.clear();
    for (int i = 0; i < notifications.size(); i++) {
      NotificationItem notification = notifications.get(i);
      // type 1: system notification
      if (notification.getType() == 1) {
        notificationsByKey.put(notification.getIdentifier(), notification);
      }
    }
    requestNotifyChanged();
  }

  public NotificationHolder buildViewHolder(ViewGroup parent, int viewType) {
    NotificationHolder result = null;
    Log.d(this.getClass().getSimpleName(), "onCreateViewHolder" + viewType);

    // view type 1: system notification, 0: ad
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.locker_notification_item, parent, false);
      result = new NotificationHolder(view);
    } else if(viewType == 0){
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.locker_notification_item_ads, parent, false);
      result = new AdNotificationHolder(view);
    }
    return result;
  }

  public void setNotifications(Context context, StatusBarNotification[] statusBarNotifications) {
    // The ad item is added first so that it sits at position 0 when present; an ad refresh is
    // requested on every call.
    FacebookAdNotification ad = FacebookAdNotification.getInstance(context);
    requestRefreshAds();
    if (ad.hasAd()) {
      pendingNotifications.add(ad);
      Log.d(this.getClass().getSimpleName(), "addNotificationAD");
    }

    Log.d(this.getClass().getSimpleName(), "setNotifications" + statusBarNotifications);

    // Null, as notifyDataChanged passes when no listener is alive, leaves only the ad, so the
    // shown list becomes just the ad or empty.
    if (statusBarNotifications != null) {
      Log.d(this.getClass().getSimpleName(), "setNotifications" + statusBarNotifications.length);

      LockerSettings settings = LockerSettings.getInstance(context);
      Set<String> enabledApps = settings.getNotificationApps();
      for (int i = 0; i < statusBarNotifications.length; i++) {
        StatusBarNotification n = statusBarNotifications[i];
        boolean isAppEnabled = enabledApps.contains(n.getPackageName());
        boolean notOngoing = !n.isOngoing();
        boolean isClearable = n.isClearable();
        boolean isQQ = "com.tencent.mobileqq".equals(n.getPackageName());

        // Kept only if the app is enabled in settings and the notification is either clearable and
        // not ongoing or comes from the one package named above, which passes even when ongoing.
        if (isAppEnabled && (isQQ || notOngoing && isClearable)) {
          NotificationItem notificationInfo = createInfo(n);
          pendingNotifications.add(notificationInfo);
        }
      }
    }
    // When both lists are empty, e.g. no ad and no notifications on two calls in a row, no swap
    // happens and no refresh is posted.
    if (!pendingNotifications.isEmpty() || !notifications.isEmpty()) {
      swapAndRebuild();
    }
  }

  @Override public int getItemViewType(int position) {
    // The type is read from the item at the position, so the ad and system items get different
    // layouts.
    return notifications.get(position).getType();
  }

  @Override public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return buildViewHolder(parent, viewType);
  }

  public void attachSwipeHelper(RecyclerView recyclerView) {
    SwipeCallback callback = new SwipeCallback(this);
    new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
  }

  @Override public void onBindViewHolder(NotificationHolder holder, int position) {
    bindNotification(holder, position);
  }

  public void bindNotification(NotificationHolder holder, int position) {
    Log.d(this.getClass().getSimpleName(), "onBindViewHolder" + position);
    holder.bind(notifications.get(position));
  }

  @Override public long getItemId(int position) {
    // The id is the position, so an item's id changes when an item before it is removed.
    return position;
  }

  public void removeNotification(NotificationItem item) {
    // Removes the item only from the shown list; the key map keeps it until the next swap, and the
    // next setNotifications rebuilds the list from the active notifications.
    notifications.remove(item);
    notifyDataSetChanged();
  }

  public void requestNotifyChanged() {
    // Code 1 makes RefreshHandler call notifyDataSetChanged on the handler's thread.
    handler.sendEmptyMessage(1);
  }

  public void requestRefreshAds() {
    // Code 2 makes RefreshHandler refresh the ad item.
    handler.sendEmptyMessage(2);
  }

  @Override public int getItemCount() {
    Log.d(this.getClass().getSimpleName(), "getItemCount" + notifications.size());
    return notifications.size();
  }
}
