/*
 * Runs FlashTextView's animation ticks: a message with what 1 advances the sweep and redraws only
 * while the view is running, and other messages are ignored.
 */
package com.zenrinor.locker.style.pager;

import android.os.Handler;
import android.os.Message;

class FlashTextHandler implements Handler.Callback {

    final FlashTextView view;

    FlashTextHandler(FlashTextView flashTextView) { view = flashTextView; }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (view.running) {
                    view.advance();
                    view.invalidate();
                }
                break;
        }
        return false;
    }
}
