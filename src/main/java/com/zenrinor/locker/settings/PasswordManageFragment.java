/*
 * Shows the password settings: a choice among no password, number and image passwords, a link to
 * the security questions, and an emergency-unlock switch. onCreate must run before onCreateView,
 * because bindViews reads settingsManager to seed the switch and radios. Picking number or image
 * checks its radio at once and opens a setup fragment on the back stack. onResume re-reads the
 * stored type, so the radios and the security-question row follow what was actually saved. Picking
 * none clears the password right away.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;

public class PasswordManageFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout imageLayout;
    private RelativeLayout numberLayout;
    private RelativeLayout noneLayout;

    private RadioButton imageRadio;
    private RadioButton numberRadio;
    private RadioButton noneRadio;

    private SwitchCompat emergencySwitch;

    /**
     * Obtained in onCreate; every read and write of the password type and emergency flag here goes
     * through it.
     */
    private LockerSettings settingsManager;

    private LinearLayout securityQuestionLayout;
    private RelativeLayout goSecurityQuestionLayout;

    private void startSecurityQuestion() {
        Intent intent = new Intent(getActivity(), SecurityQuestionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 0: none, 1: number, 2: image
    private void selectMode(int mode) {
        // Checks one radio for modes 0, 1 and 2 and unchecks the other two; any other value leaves
        // all three as they were, so a stored type of 3 would show no change.
        switch (mode) {
            case 0:
                noneRadio.setChecked(true);
                imageRadio.setChecked(false);
                numberRadio.setChecked(false);

                break;
            case 1:
                noneRadio.setChecked(false);
                imageRadio.setChecked(false);
                numberRadio.setChecked(true);

                break;
            case 2:
                noneRadio.setChecked(false);
                imageRadio.setChecked(true);
                numberRadio.setChecked(false);

                break;
            default:
                break;
        }
    }

    /**
     * Wires each row layout to onClick, so a tap anywhere on a row picks that mode.
     */
    private void bindViews(View v) {
        ViewUtils.setupTitleBar(v, this, R.string.password_manager_title);

        noneLayout = (RelativeLayout) v.findViewById(R.id.none_layout);
        noneLayout.setOnClickListener(this);
        noneRadio = (RadioButton) v.findViewById(R.id.none_radio);
        noneRadio.setOnCheckedChangeListener(this);

        imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
        imageLayout.setOnClickListener(this);
        imageRadio = (RadioButton) v.findViewById(R.id.image_radio);
        imageRadio.setOnCheckedChangeListener(this);

        numberLayout = (RelativeLayout) v.findViewById(R.id.number_layout);
        numberLayout.setOnClickListener(this);
        numberRadio = (RadioButton) v.findViewById(R.id.number_radio);
        numberRadio.setOnCheckedChangeListener(this);

        securityQuestionLayout = (LinearLayout) v.findViewById(R.id.security_question_layout);

        goSecurityQuestionLayout = (RelativeLayout) v.findViewById(R.id.go_security_question);
        goSecurityQuestionLayout.setOnClickListener(this);

        View emergencyView = v.findViewById(R.id.emergency_unlock);
        emergencyView.setOnClickListener(this);
        emergencySwitch = (SwitchCompat) emergencyView.findViewById(R.id.switchWidget);
        // Seeded from stored settings rather than from the switch's own state.
        emergencySwitch.setChecked(settingsManager.isEmergencyUnlock());

        selectMode(settingsManager.getPasswordType());

    }

    /**
     * Flips the stored flag and then mirrors it into the switch, so the switch shows the saved
     * value; the click is taken on the whole emergency row.
     */
    private void toggleEmergencyUnlock() {
        boolean enabled = !settingsManager.isEmergencyUnlock();
        settingsManager.setEmergencyUnlock(enabled);
        emergencySwitch.setChecked(enabled);
    }

    /**
     * Type 0 with a null password is the stored no-password state, and hiding the
     * security-question row matches what onResume shows for type 0.
     */
    private void disablePassword() {
        settingsManager.setPassword(0, null);
        securityQuestionLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces R.id.content and adds a back-stack entry, so Back returns here and onResume resyncs
     * the radios.
     */
    private void openNumberPassword() {
        NumberPasswordFragment f = new NumberPasswordFragment();
        FragmentTransaction t = getFragmentManager().beginTransaction();
        t.replace(R.id.content, f, "number password");
        t.addToBackStack(null);
        t.commit();

    }
    /**
     * Same transaction as openNumberPassword, but with the gesture setup fragment and its own tag.
     */
    private void openImagePassword() {
        GesturePasswordFragment f = new GesturePasswordFragment();
        FragmentTransaction t = getFragmentManager().beginTransaction();
        t.replace(R.id.content, f, "image password");
        t.addToBackStack(null);
        t.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.number_radio:
                break;
            case R.id.image_radio:
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back in the title bar pops the fragment back stack only when an entry exists; with
            // an empty stack it does nothing.
            case R.id.title_back:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

                break;
            // Each mode row checks its radio first and then acts: none saves at once, while number
            // and image only open setup screens.
            case R.id.none_layout:
                selectMode(0);
                disablePassword();
                break;
            case R.id.image_layout:
                selectMode(2);
                openImagePassword();
                break;
            case R.id.number_layout:
                selectMode(1);
                openNumberPassword();
                break;
            case R.id.go_security_question:
                startSecurityQuestion();
                break;
            case R.id.emergency_unlock:
                toggleEmergencyUnlock();
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        settingsManager = LockerSettings.getInstance(getActivity());
        Analytics.sendScreen("settings_pw");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.locker_settings_password, container,false);

        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        selectMode(settingsManager.getPasswordType());
        // Type 0 means no password, so the security-question row is hidden; any other type shows
        // it.
        if(settingsManager.getPasswordType() == 0) {
            securityQuestionLayout.setVisibility(View.INVISIBLE);
        } else
            securityQuestionLayout.setVisibility(View.VISIBLE);
    }
}
