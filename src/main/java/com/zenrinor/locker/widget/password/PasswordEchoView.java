/*
 * Grid of echo dots that shows how many digits have been entered. Clearing is delayed by 150 ms so
 * the last dot is still visible. showError shakes the grid before clearing it.
 */
package com.zenrinor.locker.widget.password;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zenrinor.animation.ViewAnimations;

public class PasswordEchoView extends GridView {
    public PasswordEchoView(Context context) {
        super(context, null, -1);
    }

    public PasswordEchoView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public PasswordEchoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearDelayed() {
        // ClearSelectionTask runs 150 ms later on the UI thread through the view's message queue.
        postDelayed(new ClearSelectionTask(this), 150);
    }

    public void showError() {
        // The shake starts first and the clear is posted right after, so the dots fade while the
        // grid moves.
        ViewAnimations.shake(this);
        clearDelayed();
    }

}
