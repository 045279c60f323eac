/*
 * Click handler for the password screen, and owner of the entered digits, which the adapter reads.
 * Digit keys append to the buffer and light up the echo dots. When the dots are full, the entry is
 * checked at once. Without an echo view, checking happens when the gesture stroke ends. One action
 * view switches between a delete/cancel role and a forgot-password role by changing its own id.
 * The emergency button sends a dial intent.
 */
package com.zenrinor.locker.widget.password;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.animation.ViewAnimations;
import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.R;

public class PasswordKeyListener implements View.OnClickListener {
    final PasswordKeyAdapter owner;
    /**
     * Shared with PasswordKeyAdapter.checkInput, which turns it into the string to check.
     * resetPassword empties it.
     */
    StringBuffer entered = null;
    private PasswordEchoView echoView;
    private TextView actionView;
    private View emergencyButton;
    private TextView tipsView;

    /**
     * The parameter `parent` is used to look up the echo view, the buttons
     * and the tips view.
     */
    public PasswordKeyListener(PasswordKeyAdapter owner, View parent) {
        this.owner = owner;
        echoView = null;
        emergencyButton = null;
        entered = new StringBuffer();
        echoView = (PasswordEchoView) parent.findViewById(R.id.password_key_echo);
        if (echoView != null) {
            // The echo grid gets 4 slots, and its count is the length at which input is checked
            // automatically.
            echoView.setAdapter(new KeyEchoAdapter(4));
        }

        actionView = (TextView) parent.findViewById(R.id.password_key_delete);
        if (actionView != null) {
            actionView.setOnClickListener(this);
        }

        emergencyButton = parent.findViewById(R.id.emergency_call);
        if (emergencyButton != null) {
            emergencyButton.setOnClickListener(this);
        }

        tipsView = (TextView) parent.findViewById(R.id.password_key_tips);
    }

    void updateAction(int id) {
        // The view's id itself is changed, so that onClick's switch sends later taps to the
        // handler for the new role. Ids other than the two roles keep the current text.
        actionView.setId(id);
        switch (id) {
            case R.id.password_key_delete:
                actionView.setText(R.string.password_input_cancle);
                break;
            case R.id.click_forget_password:
                actionView.setText(R.string.password_forget);
                break;
            default:
                break;
        }
    }

    /**
     * Hidden puts an action key that offers "forgot password" back to its delete/cancel role.
     */
    public void setForgetHidden(boolean hidden) {
        if (hidden && actionView.getId() == R.id.click_forget_password) {
            updateAction(R.id.password_key_delete);
        }
    }

    public PasswordEchoView getEchoView() {
        return echoView;
    }

    public void resetPassword(boolean ok) {
        Log.d(getClass().getSimpleName(), "resetPassword=" + entered.length());
        if (echoView != null) {
            if (ok) {
                echoView.clearDelayed();
            } else {
                echoView.showError();
            }

        } else {
            if (!ok) {
                ViewAnimations.shake(tipsView);
            }
        }
        // The buffer is emptied whatever the result.
        entered.delete(0, entered.length());
    }

    public StringBuffer getEntered() {
        return entered;
    }

    @Override
    public void onClick(View target) {
        int value;
        int current = entered.length();
        switch (target.getId()) {

            case R.id.password_key_text:
                // Any digit press returns the action key from "forgot password" to its delete
                // role.
                if (actionView.getId() != R.id.password_key_delete) {
                    updateAction(R.id.password_key_delete);
                }
                value = (Integer) target.getTag();
                entered.append(Integer.toString(value));
                if (echoView != null) {
                    // Dots 0 through the previous length are selected, which lights up one dot per
                    // digit now entered.
                    for (int i = 0; i <= current; i++) {
                        View v = echoView.getChildAt(i);
                        v.setSelected(true);
                    }
                }

                // An error hint is put back to the normal hint as soon as the user types again.
                if (tipsView.getText().equals(owner.context.getString(R.string.password_input_error_tips))) {
                    tipsView.setText(R.string.password_input_tips);
                } else if (tipsView.getText().equals(owner.context.getString(R.string.password_draw_error_tips))) {
                    tipsView.setText(R.string.password_draw_tips);
                }
                Log.e(getClass().getSimpleName(), "input length=" + entered.length());
                current++;
                // With 4 echo slots, the 4th digit triggers the check. current goes back to 0, so
                // the label below shows "cancel".
                if (echoView != null && current == echoView.getAdapter().getCount()) {
                    owner.checkInput();
                    current = 0;
                }
                break;

            case R.id.password_key_delete:
                // Taps with no digits entered act as cancel and call prepareView. Deleting only
                // happens when there is an echo view.
                if (current > 0) {
                    if (echoView != null) {
                        current--;
                        // Removes the last digit: "12" with current 2 becomes "1", and dot 1 is
                        // deselected.
                        entered.delete(current, current + 1);
                        Log.e("password_key_delete", "input length=" + entered.length());
                        View v = echoView.getChildAt(current);
                        v.setSelected(false);
                    }
                } else {
                    LockerService.getInstance().prepareView();
                }
                break;
            case R.id.emergency_call:
                Intent emergencyIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                IntentHelper.sendToLocker(emergencyIntent);
                break;
            case R.id.click_forget_password:
                // After starting SecretQuestion, control falls through to default, which does
                // nothing.
                IntentHelper.startActivityByClass(owner.context, SecretQuestion.class);
            default:
                break;
        }
        // Only the numeric pad relabels the action key: "delete" while digits are present,
        // "cancel" when the entry is empty.
        if (owner.keyCount == 11) {
            if (actionView.getId() == R.id.password_key_delete) {
                if (current > 0) {
                    actionView.setText(R.string.password_input_delete);
                } else {
                    actionView.setText(R.string.password_input_cancle);
                }
            }
        }

    }

}
