/*
 * Forwards a switch toggle to the preference's change listener. If that listener refuses the
 * change, the switch is flipped back; otherwise the preference stores the new checked state.
 */
package com.zenrinor.locker.settings;

import android.widget.CompoundButton;

class PreferenceCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final FixedSwitchPreference preference;

	PreferenceCheckListener(FixedSwitchPreference preference) {
		super();
		this.preference = preference;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!preference.callChangeListener(isChecked)) {
			buttonView.setChecked(!isChecked);
		} else {
			preference.setChecked(isChecked);
		}
	}
}
