/*
 * Copies a checkbox's checked state into the fragment's isLockerChoosed or isLauncherChoosed flag,
 * chosen by its tag "locker" or "launcher"; applyTheme later reads these flags.
 */
package com.zenrinor.store.fragment;

import android.widget.CompoundButton;

class ChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ThemeLocalDetailFragment fragment;

    ChoiceCheckListener(ThemeLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ("locker".equals(buttonView.getTag())) {
            fragment.isLockerChoosed = isChecked;
        }
        if ("launcher".equals(buttonView.getTag())) {
            fragment.isLauncherChoosed = isChecked;
        }
    }
}
