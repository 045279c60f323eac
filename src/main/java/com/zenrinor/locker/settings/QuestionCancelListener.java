/*
 * Cancel in the question picker only dismisses it, so the question chosen so far stays shown and
 * selected.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;

class QuestionCancelListener implements DialogInterface.OnClickListener {
	final SecurityQuestionActivity activity;

	QuestionCancelListener(SecurityQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
