/*
 * Screen that recovers a forgotten password by asking the stored secret question. A correct answer
 * clears the password and opens password settings. Leaving the screen in any way returns to the
 * locker and locks the screen again unless the question was answered: back calls leaveToLock and
 * finishes, onPause calls leaveToLock and finishes, and onDestroy calls it again.
 */
package com.zenrinor.locker.widget.password;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.settings.SettingsActivity;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.locker.util.ViewUtils;

public class SecretQuestion extends Activity implements View.OnClickListener {
    private EditText answerInput;


    /**
     * Set only after a correct answer. It stops leaveToLock from locking the screen again.
     */
    private boolean answered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_settings_pw_secret_question);
        DeviceUtil.setTranslucentStatus(this);
        initViews();
    }

    private void initViews() {
        // The title bar uses this activity as its click listener, so its back button arrives in
        // onClick as title_back.
        ViewUtils.setupTitleBar(this, this, R.string.password_forget);
        answerInput = (EditText) findViewById(R.id.input_answer);
        findViewById(R.id.save_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.question)).setText(LockerSettings.getInstance(this).getSecreteQuestion());
    }

    /**
     * The service is started first, so getInstance returns a running locker before lockScreen is
     * called.
     */
    public void leaveToLock() {
        LockerService.start(this, getClass().getSimpleName());
        if (!answered) {
            LockerService.getInstance().lockScreen();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leaveToLock();
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.save_btn:
                String answer = answerInput.getText().toString();
                if (answer == null || answer.length() <= 0) {
                    Toast.makeText(this, R.string.question_answer_input, Toast.LENGTH_SHORT).show();
                } else {
                    if (LockerSettings.getInstance(this).checkSecreteAnswer(answer)) {
                        // Set before the settings screen opens, so the onPause that follows does
                        // not lock the screen again.
                        answered = true;
                        if (UsageAccessChecker.getInstance() != null) {
                            UsageAccessChecker.getInstance().reset();
                        }
                        // Clears the stored password before opening password settings.
                        LockerSettings.getInstance(this).setPassword(0, null);
                        SettingsActivity.openPasswordSettings(this);
                    } else {
                        Toast.makeText(this, R.string.question_answer_error, Toast.LENGTH_SHORT).show();
                        answerInput.setText("");
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, for example pressing Home, ends this screen and locks again unless the answer
        // was correct.
        leaveToLock();
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Calls the locker service's hideSoon when this screen starts.
        LockerService.getInstance().hideSoon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveToLock();
    }
}
