/*
 * Sets a numeric lock password by asking for it twice on an on-screen keypad. The keypad adapter
 * gets this fragment as its checker. In checkPassword, the first valid code of 4 to 6 characters
 * is remembered, and a matching second entry saves it as password type 1 and closes the screen.
 * The delete key removes the last entered digit, or closes the screen when nothing is entered.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.locker.widget.password.PasswordChecker;
import com.zenrinor.locker.widget.password.PasswordKeyAdapter;
import com.zenrinor.locker.widget.password.PasswordKeyListener;
import com.zenrinor.locker.LockerSettings;

public class NumberPasswordFragment extends Fragment implements View.OnClickListener, PasswordChecker {
    /**
     * Null until the first valid entry. A later mismatch keeps it, so only the second entry is
     * retried.
     */
    private String firstPassword;
    private PasswordKeyAdapter keypad;
    private TextView deleteKey;
    private PasswordKeyListener keyHandler;
    private TextView tipsText;

    private void initViews(View view) {
        ViewUtils.setupTitleBar(view, this, R.string.settings_number_password);
        GridView gridView = (GridView) view.findViewById(R.id.password_keyboard);
        gridView.setNumColumns(3);
        // The adapter gets the root view and this fragment as PasswordChecker, which is how
        // entered codes reach checkPassword.
        keypad = new PasswordKeyAdapter(getActivity(), view, 11, this);
        gridView.setAdapter(keypad);
        keypad.setForgetHidden(true);
        // The key handler holds the entered digits and their echo views, which the delete key
        // edits directly.
        keyHandler = keypad.getKeyHandler();
        view.findViewById(R.id.emergency_call).setVisibility(View.GONE);
        deleteKey = (TextView) view.findViewById(R.id.password_key_delete);
        deleteKey.setOnClickListener(this);
        tipsText = (TextView) view.findViewById(R.id.password_key_tips);
    }

    @Override
    public boolean checkPassword(String password) {
        boolean accepted;
        if (firstPassword == null) {
            // Length rule: "123" and "1234567" are refused; "1234" up to six characters is
            // accepted.
            if (password == null || password.length() < 4 || password.length() > 6) {
                accepted = false;
            } else {
                accepted = true;
                firstPassword = password;
                tipsText.setText(R.string.password_two_input_tips);
            }
        } else if (firstPassword.equals(password)) {
            // Stored as type 1; SettingsFragment opens PasswordConfirmFragment for any type other
            // than 0.
            LockerSettings.getInstance(getActivity()).setPassword(1, password);
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            accepted = true;
        } else {
            tipsText.setText(R.string.password_input_error_tips);
            accepted = false;
        }
        if (!accepted) {
            // On any refusal the delete key's label changes to cancel.
            deleteKey.setText(R.string.theme_dialog_cancel);
        }
        return accepted;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.password_key_delete:
                if (keyHandler != null) {
                    StringBuffer entered = keyHandler.getEntered();
                    // Index of the last entered digit, or -1 when nothing is entered.
                    int last = entered.length() - 1;
                    if (last >= 0) {
                        entered.delete(last, last + 1);
                        // Unmarks the echo view child at the same index as the removed digit.
                        keyHandler.getEchoView().getChildAt(last).setSelected(false);
                        // After the only digit is removed the key reads cancel again, and the next
                        // press, with nothing entered, closes the screen.
                        if (last == 0) {
                            deleteKey.setText(R.string.theme_dialog_cancel);
                        }
                    }
                    if (last < 0 && getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.number_password_fragment, container, false);
        initViews(view);
        return view;
    }
}
