/*
 * Receives the cached mobile data state whenever MobileDataController notifies its listeners.
 */
package com.zenrinor.locker.widget.toolbox;

public interface MobileDataListener {
    void onMobileDataChanged(boolean isOn);
}
