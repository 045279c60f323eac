/*
 * Handler behind NotificationAdapter's requests: code 1 calls notifyDataSetChanged and code 2
 * refreshes the ad item; other codes do nothing.
 */
package com.zenrinor.locker.widget.notifications;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {

  final NotificationAdapter adapter;

  RefreshHandler(NotificationAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what){
      case 1:
        this.adapter.notifyDataSetChanged();
        Log.d(adapter.getClass().getSimpleName(), "notifyDataSetChanged");
        break;
      case 2:
        // A null context is passed here; setNotifications calls getInstance with a real context
        // before it posts this message.
        FacebookAdNotification facebookAd = FacebookAdNotification.getInstance(null);
        facebookAd.refresh();
        Log.d(adapter.getClass().getSimpleName(), "REFRESH_ADS");
        break;
    }
  }
}
