/*
 * Per-key view holder. bindKey stores the key's value as the key view's tag and applies the theme
 * background, and for numeric keys the digit text. checkHit tests whether a gesture touch falls
 * inside the key's inner area. On the first such hit it selects the key and clicks it, which sends
 * the value to PasswordKeyListener.
 */
package com.zenrinor.locker.widget.password;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.locker.theme.LockerTheme;

public class PasswordKeyHolder {
    final PasswordKeyAdapter owner;
    View parentView;
    View keyView;

    public PasswordKeyHolder(PasswordKeyAdapter owner) {
        this.owner = owner;
        parentView = null;
        keyView = null;
    }

    void bindKey(int key) {
        // PasswordKeyListener.onClick reads this Integer tag back to get the digit to append.
        keyView.setTag(Integer.valueOf(key));
        LockerTheme tm = LockerTheme.getInstance(this.keyView.getContext());
        if (this.owner.keyCount == 11) {
            TextView textView = (TextView) this.keyView;
            textView.setText(Integer.toString(key));
            // A key-specific background such as "lc_num_7" is used when the theme has one;
            // otherwise it falls back to "lc_num_bg".
            Drawable bgDrawable = tm.getDrawableWithFallback("lc_num_" + key, "lc_num_bg");
            textView.setBackgroundDrawable(bgDrawable);
            tm.applyTextStyle(textView, "pw_num");
        } else if (owner.keyCount == 9) {
            // A state drawable, so the selected state set in checkHit changes how a gesture key
            // looks.
            Drawable bgDrawable = tm.getStateDrawable("lc_gesture_bg");
            keyView.setBackgroundDrawable(bgDrawable);
        }
    }

    public boolean checkHit(MotionEvent ev) {
        boolean hit = false;
        float x = ev.getX();
        float y = ev.getY();

        // The hit area is a square whose side is twice the key view's width, centered in the cell.
        // With a cell width of 120 and a key width of 40 the side is 80 and the offset is 20, so x
        // must lie strictly between cellX+20 and cellX+100.
        float innerSize = keyView.getWidth() * 2;
        float innerOffsetX = (parentView.getWidth() - innerSize) / 2.0F;
        // The vertical offset also uses the cell's width, so this assumes square cells.
        float innerOffsetY = (parentView.getWidth() - innerSize) / 2.0F;
        float squareX = parentView.getX() + innerOffsetX;
        float squareY = parentView.getY() + innerOffsetY;

        hit = x > squareX && x < squareX + innerSize && y > squareY && y < squareY + innerSize;

        // A key that is already selected counts as a miss, so one stroke can never enter the same
        // digit twice.
        if (hit && !keyView.isSelected()) {
            keyView.setSelected(true);
            keyView.performClick();
        } else {
            hit = false;
        }

        return hit;
    }

    public void setKeySelected(boolean s) {
        keyView.setSelected(s);
    }

}
