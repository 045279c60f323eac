/*
 * Lets the user pick a security question and save an answer for it. The chosen question lives in
 * selectedIndex, which starts from the stored index and changes through the picker dialog. Saving
 * writes the index, the question text and the answer to LockerSettings, then closes the screen. An
 * empty answer opens a reminder instead, whose OK stores the first question with no answer. Both
 * dialogs are kept in fields so that onDestroy can dismiss them.
 */
package com.zenrinor.locker.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;

public class SecurityQuestionActivity extends AppCompatActivity implements View.OnClickListener {

	private LinearLayout questionLayout;
	TextView questionText;
	/**
	 * Index into the security_settings_questions array. bindViews turns a stored -1 into 0, the
	 * first question, before the array is read.
	 */
	int selectedIndex;
	private EditText answerInput;
	private Button saveButton;
	private AlertDialog questionDialog;
	private AlertDialog reminderDialog;

	private void saveAnswer(String answer) {
		// The index and the question text are written together so they stay paired; the text comes
		// from the resource array at that same index.
		LockerSettings.getInstance(this).setSecurityQuestionIndex(selectedIndex);
		LockerSettings.getInstance(this).setSecreteQuestion(
				getResources().getStringArray(R.array.security_settings_questions)[selectedIndex], answer);
		Toast.makeText(this, getResources().getString(R.string.security_question_answer_saved),
				Toast.LENGTH_SHORT).show();
		finish();
	}

	private void bindViews() {
		ViewUtils.setupTitleBar(this, this, R.string.settings_password_question);
		questionLayout = (LinearLayout) findViewById(R.id.question_layout);
		questionText = (TextView) findViewById(R.id.question);
		answerInput = (EditText) findViewById(R.id.input_answer);
		saveButton = (Button) findViewById(R.id.save_btn);

		selectedIndex = LockerSettings.getInstance(this).getSecurityQuestionIndex();
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		questionText.setText(getResources().getStringArray(R.array.security_settings_questions)[selectedIndex]);
		// The stored answer is only a hash, so the answer field starts empty.
		questionLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void showQuestionPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_a_security_question);
		// The current selectedIndex is preloaded as the checked item, so the picker opens on the
		// question already shown.
		builder.setSingleChoiceItems(R.array.security_settings_questions, selectedIndex, new QuestionSelectListener(this));
		builder.setNegativeButton(R.string.theme_dialog_cancel, new QuestionCancelListener(this));
		questionDialog = builder.show();
	}

	public void showReminderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_lock_reminder);
		builder.setMessage(R.string.app_lock_reminder_des);
		builder.setNegativeButton(R.string.theme_dialog_cancel, new ReminderCancelListener(this));
		// QuestionResetListener stores the first question with no answer and closes the
		// screen.
		builder.setPositiveButton(R.string.theme_dialog_ok, new QuestionResetListener(this));
		reminderDialog = builder.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.question_layout:
			showQuestionPicker();
			break;
		case R.id.save_btn:
			// check empty answer
			String newAnswer = answerInput.getText().toString();
			// Whitespace-only input such as "  " trims to length 0 and counts as empty, so it
			// opens the reminder instead of saving.
			if (newAnswer.trim() == null || newAnswer.trim().length() <= 0) {
				showReminderDialog();
			} else {
				saveAnswer(newAnswer);
			}

			// hide input
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(answerInput.getApplicationWindowToken(), 0);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locker_settings_pw_secret_question);
		DeviceUtil.setTranslucentStatus(this);
		bindViews();
		Analytics.sendScreen("settings_pw_pin");
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so any open one
		// is closed first.
		if (questionDialog != null && questionDialog.isShowing()) {
			questionDialog.dismiss();
		}
		if (reminderDialog != null && reminderDialog.isShowing()) {
			reminderDialog.dismiss();
		}
		super.onDestroy();
	}
}
