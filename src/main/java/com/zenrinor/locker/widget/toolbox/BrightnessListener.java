/*
 * Receives the cached screen brightness whenever BrightnessController notifies its listeners.
 */
package com.zenrinor.locker.widget.toolbox;

public interface BrightnessListener {
    void onBrightnessChanged(int brightness);
}
