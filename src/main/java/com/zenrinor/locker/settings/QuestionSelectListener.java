/*
 * Records the question tapped in the picker as the activity's selectedIndex, closes the picker and
 * shows that question's text. Nothing is stored until the save button is pressed.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;

import com.zenrinor.locker.R;

class QuestionSelectListener implements DialogInterface.OnClickListener {
	final SecurityQuestionActivity activity;

	QuestionSelectListener(SecurityQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.selectedIndex = which;
		dialog.dismiss();
		activity.questionText.setText(
				activity.getResources().getStringArray(R.array.security_settings_questions)[activity.selectedIndex]);
	}
}
