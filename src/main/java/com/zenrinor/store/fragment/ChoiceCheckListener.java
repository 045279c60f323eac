package com.zenrinor.store.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Copies a box's checked state into the matching flag by tag. Boxes tagged other than "locker" or
 * "launcher" are ignored.
 */
class ChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ThemeLocalDetailFragment fragment;

    ChoiceCheckListener(ThemeLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckBox box = (CheckBox)buttonView;
        if ("locker".equals(box.getTag())) {
            fragment.isLockerChoosed = isChecked;
        }
        if ("launcher".equals(box.getTag())) {
            fragment.isLauncherChoosed = isChecked;
        }
    }
}
