/*
 * Keeps one radio checked in a RadioGroupView: when a button changes, it unchecks the group's
 * previous button and records the new id.
 */
package com.zenrinor.locker.settings;

import android.widget.CompoundButton;

class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RadioGroupView radioGroup;

    RadioGroupCheckListener(RadioGroupView group) { radioGroup = group; }

    /**
     * Be notified when a checked radio button has changed
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Unchecking the old button re-enters this listener, and the flag makes that nested call
        // return before it can overwrite checkedId.
        if (radioGroup.checkingInProgress)
            return;
        radioGroup.checkingInProgress = true;
        if (radioGroup.checkedId != -1) {
            radioGroup.setCheckedStateForView(radioGroup.checkedId, false);
        }
        radioGroup.checkingInProgress = false;
        int id = buttonView.getId();
        radioGroup.setCheckedId(id);
    }
}
