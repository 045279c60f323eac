/*
 * Tracks whether Wi-Fi is enabled and lets a toolbox toggle it through WifiManager. The
 * constructor registers a WifiReceiver for Wi-Fi state broadcasts, and the receiver pushes a fresh
 * reading to every listener. toggleWifi only requests the change and returns a tip, so listeners
 * learn of the change from the later broadcast. No state is cached, and each query reads
 * WifiManager.
 */
package com.zenrinor.locker.widget.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.R;

import java.util.ArrayList;
import java.util.List;

public class WifiController {

    private static WifiController instance;

    public static WifiController getInstance(Context context) {
        if (null == instance) {
            instance = new WifiController(context);
        }
        return instance;
    }

    public static void release(Context context) {
        // The singleton is cleared only while a receiver is set, after unregistering it through
        // the application context.
        if (instance != null && null != instance.receiver) {
            IntentHelper.unregisterReceiverSafe(context.getApplicationContext(), instance.receiver);
            instance = null;
        }
    }

    private List<WifiListener> listeners = new ArrayList<>();
    private WifiManager wifiManager;
    private BroadcastReceiver receiver;

    private WifiController(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        registerReceiver(context);
    }

    private void registerReceiver(Context context) {
        receiver = new WifiReceiver(this);
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        IntentHelper.registerReceiverSafe(context.getApplicationContext(), receiver, filter);
    }

    public void addListener(WifiListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Only the new listener is told the current state; the others are not re-notified.
            listener.onWifiStateChanged(isWifiEnabled());
        }
    }


    public boolean isWifiEnabled() {
        boolean result = false;
        // ENABLING counts as enabled; DISABLING and UNKNOWN count as disabled.
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLING:
            case WifiManager.WIFI_STATE_ENABLED:
                result = true;
                break;
        }
        return result;
    }

    public void removeListener(WifiListener listener) {
        listeners.remove(listener);
    }

    public int toggleWifi(Context context) {
        // Stays 0 for WIFI_STATE_UNKNOWN, which matches no case and requests no change.
        int result = 0;
        // Each toggle falls through to the tip for the state it switches to
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                wifiManager.setWifiEnabled(false);
            // A state that is already disabling only returns the tip, without another request.
            case WifiManager.WIFI_STATE_DISABLING:
                result = R.string.tips_wifi_change_off;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                wifiManager.setWifiEnabled(true);
            case WifiManager.WIFI_STATE_ENABLING:
                result = R.string.tips_wifi_change_on;
                break;
        }
        return result;
    }

    /**
     * The argument is the current enabled flag.
     */
    void notifyListeners(boolean enabled) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onWifiStateChanged(enabled);
            }
        }
    }
}
