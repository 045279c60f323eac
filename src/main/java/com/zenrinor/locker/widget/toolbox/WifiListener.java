package com.zenrinor.locker.widget.toolbox;

/**
 * stateChanged holds whether Wi-Fi is enabled or enabling, not whether it changed.
 */
public interface WifiListener {
    void onWifiStateChanged(boolean stateChanged);
}
