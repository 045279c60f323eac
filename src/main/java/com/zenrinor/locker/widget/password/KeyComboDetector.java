/*
 * Decides whether a key press arrives together with the previous one. It remembers the last key
 * code and its down time, and reports a combo when a new press comes within 100 ms and the two
 * codes meet the OR test. Presses that are not combos become the new remembered key.
 */
package com.zenrinor.locker.widget.password;

import android.view.KeyEvent;

public class KeyComboDetector {
    private int lastKeyCode = 0;
    private long lastDownTime = 0;

    private void recordKey(KeyEvent event) {
        lastKeyCode = event.getKeyCode();
        lastDownTime = event.getDownTime();
    }

    public boolean isKeyCombo(KeyEvent event) {
        boolean result = false;
        do {
            // The window is 100 ms of down time. With the last press at 1000, a press at 1080
            // passes, while one at 1150 ends the check.
            if ((lastDownTime + 100) < event.getDownTime()) {
                break;
            }
            // The two key codes are ORed and compared with 29.
            if ((lastKeyCode | event.getKeyCode()) != 29) {
                break;
            }
            result = true;
        } while (false);
        // Only a non-combo press is recorded. After a combo the earlier key stays as the
        // reference.
        if (result == false) {
            recordKey(event);
        }
        return result;
    }
}
