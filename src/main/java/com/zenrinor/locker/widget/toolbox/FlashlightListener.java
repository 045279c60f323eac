/*
 * Receives whether the torch is on after each toggle and on registration.
 */
package com.zenrinor.locker.widget.toolbox;

public interface FlashlightListener {
    void onFlashlightChanged(boolean torchOn);
}
