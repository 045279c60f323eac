/*
 * Adapter for the password keypad and the source of each key's value. keyCount picks the layout:
 * 11 gives a numeric 3x4 pad, and 9 gives a gesture grid. Each key view gets a PasswordKeyHolder
 * and uses the shared PasswordKeyListener, which collects the digits. checkInput passes the
 * collected digits to the PasswordChecker and resets the entry.
 */
package com.zenrinor.locker.widget.password;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;

public class PasswordKeyAdapter extends BaseAdapter {
    Context context = null;
    private PasswordKeyListener keyHandler = null;
    private PasswordChecker checker = null;
    /**
     * Picks both the layout and the value mapping. getView inflates a layout only for 11 or 9.
     */
    int keyCount = -1;
    private boolean forgetHidden = false;

    public PasswordKeyAdapter(Context context, View parent, int keyCount, PasswordChecker checker) {
        this.context = context;
        this.keyCount = keyCount;
        keyHandler = new PasswordKeyListener(this, parent);
        this.checker = checker;
        forgetHidden = false;
    }

    public PasswordKeyListener getKeyHandler() {
        return keyHandler;
    }

    public Integer getKeyValue(int keyIndex) {
        Integer value = null;
        // The 11-key pad maps positions 0–8 to digits 1–9. Position 9 is -1, which marks the empty
        // cell left of 0, and position 10 is digit 0.
        if (this.keyCount == 11) { // a 3x4 layout
            if (keyIndex >= 0 && keyIndex < 9) {
                value = keyIndex + 1;
            } else if (keyIndex == 9) {
                value = -1;
            } else if (keyIndex == 10) {
                value = 0;
            }
        } else if (this.keyCount == 9 || this.keyCount == 16) {
            // Gesture grids use the position itself as the value, so a 9-key grid yields 0–8. Any
            // other count gives null.
            value = keyIndex;
        }
        return value;
    }

    public void setForgetHidden(boolean forgetHidden) {
        this.forgetHidden = forgetHidden;
    }

    public void checkInput() {
        String input = keyHandler.entered.toString();
        boolean ok = checker.checkPassword(input);
        keyHandler.resetPassword(ok);
        // resetPassword has already emptied the buffer. On a failure, the action key switches to
        // "forgot password" only when that option is not hidden and a secret answer exists.
        if (!ok && !forgetHidden && LockerSettings.getInstance(context).getSecreteAnswer() != null) {
            keyHandler.updateAction(R.id.click_forget_password);
        }
        // Only the length is logged, never the entered digits.
        Log.d(getClass().getSimpleName(), "input length=" + input.length());
    }

    @Override
    public int getCount() {
        return this.keyCount;
    }

    @Override
    public Object getItem(int position) {
        return getKeyValue(position);
    }

    @Override
    public long getItemId(int position) {
        Integer value = getKeyValue(position);
        // Positions without a value get id -1.
        return (value == null ? Integer.valueOf(-1) : value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View keyViewParent = null;
        PasswordKeyHolder keyHolder = null;
        if (convertView == null) {
            if (keyCount == 11) {
                keyViewParent = LayoutInflater.from(context).inflate(R.layout.locker_view_key_numeric, parent, false);
            } else if (keyCount == 9) {
                keyViewParent = LayoutInflater.from(context).inflate(R.layout.locker_view_key_gesture, parent, false);
            }
            keyHolder = new PasswordKeyHolder(this);
            keyHolder.parentView = keyViewParent;
            keyHolder.keyView = keyViewParent.findViewById(R.id.password_key_text);
            // Every key view uses the same listener, so all key presses add to one shared buffer.
            keyHolder.keyView.setOnClickListener(keyHandler);
            keyViewParent.setTag(keyHolder);
        } else {
            keyViewParent = convertView;
            keyHolder = (PasswordKeyHolder) keyViewParent.getTag();
        }
        // the key whose value is -1 is hidden
        Integer key = getKeyValue(position);
        // With the 11-key mapping, position 9 returns -1 and its cell is set to GONE. Position 10
        // is bound as "0".
        if (key != -1) {
            keyHolder.bindKey(key);
            keyViewParent.setVisibility(View.VISIBLE);
        } else {// hide
            keyViewParent.setVisibility(View.GONE);
        }
        return keyViewParent;
    }

}
