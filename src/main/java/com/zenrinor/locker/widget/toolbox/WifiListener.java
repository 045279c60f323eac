package com.zenrinor.locker.widget.toolbox;

/**
 * enabled holds whether Wi-Fi is enabled or enabling.
 */
public interface WifiListener {
    void onWifiStateChanged(boolean enabled);
}
