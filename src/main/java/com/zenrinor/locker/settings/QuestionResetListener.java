package com.zenrinor.locker.settings;

import android.content.DialogInterface;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;

class QuestionResetListener implements DialogInterface.OnClickListener {
	final SecurityQuestionActivity activity;

	QuestionResetListener(SecurityQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * OK on the empty-answer reminder stores the first question with no answer, then closes the
	 * security question screen.
	 */
	public void onClick(DialogInterface dialog, int which) {
		LockerSettings.getInstance(activity.getApplicationContext()).setSecurityQuestionIndex(0);
		LockerSettings.getInstance(activity.getApplicationContext()).setSecreteQuestion(
				activity.getResources().getStringArray(R.array.security_settings_questions)[0], null);
		activity.finish();
	}
}
