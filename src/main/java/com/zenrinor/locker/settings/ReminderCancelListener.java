/*
 * Cancel on the empty-answer reminder only dismisses it, leaving the user on the question screen
 * to type an answer.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;

class ReminderCancelListener implements DialogInterface.OnClickListener {
	final SecurityQuestionActivity activity;

	ReminderCancelListener(SecurityQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
