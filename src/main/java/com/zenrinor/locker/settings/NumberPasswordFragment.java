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

/**
 * Sets a numeric password by asking for it twice; it is saved only when both entries match.
 */
public class NumberPasswordFragment extends Fragment implements View.OnClickListener, PasswordChecker {
    private String firstPassword;
    private PasswordKeyAdapter keypad;
    private TextView deleteKey;
    private PasswordKeyListener passwordDisplay;
    private TextView tipsText;

    private void initViews(View view) {
        ViewUtils.setupTitleBar(view, this, R.string.settings_number_password);
        GridView gridView = (GridView) view.findViewById(R.id.password_keyboard);
        gridView.setNumColumns(3);
        keypad = new PasswordKeyAdapter(getActivity(), view, 11, this);
        gridView.setAdapter(keypad);
        keypad.setForgetHidden(true);
        passwordDisplay = keypad.getKeyHandler();
        view.findViewById(R.id.emergency_call).setVisibility(View.GONE);
        deleteKey = (TextView) view.findViewById(R.id.password_key_delete);
        deleteKey.setOnClickListener(this);
        tipsText = (TextView) view.findViewById(R.id.password_key_tips);
    }

    @Override
    public boolean checkPassword(String str) {
        boolean isEmpty;
        if (firstPassword == null) {
            // A null entry or one outside 4 to 6 characters is rejected and no candidate is
            // stored.
            if (str == null || str.length() < 4 || str.length() > 6) {
                isEmpty = false;
            } else {
                isEmpty = true;
                firstPassword = str;
                tipsText.setText(R.string.password_two_input_tips);
            }
        } else if (firstPassword.equals(str)) {
            // Saved as password type 1, which makes SettingsFragment open PasswordConfirmFragment
            // next time.
            LockerSettings.getInstance(getActivity()).setPassword(1, str);
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            isEmpty = true;
        } else {
            tipsText.setText(R.string.password_input_error_tips);
            isEmpty = false;
        }
        // After any rejection the delete key goes back to its cancel label.
        if (!isEmpty) {
            deleteKey.setText(R.string.theme_dialog_cancel);
        }
        // True when the entry was taken as the candidate or confirmed.
        return isEmpty;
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
                if (passwordDisplay != null) {
                    StringBuffer entered = passwordDisplay.getEntered();
                    // Index of the last entered digit; -1 when nothing has been entered.
                    int length = entered.length() - 1;
                    if (length >= 0) {
                        entered.delete(length, length + 1);
                        // Clears the echo mark at the same index so the display matches the
                        // buffer.
                        passwordDisplay.getEchoView().getChildAt(length).setSelected(false);
                        // Once the only digit is removed, the key shows cancel again.
                        if (length == 0) {
                            deleteKey.setText(R.string.theme_dialog_cancel);
                        }
                    }
                    // Pressing the key with nothing entered acts as cancel and pops back.
                    if (length < 0 && getFragmentManager().getBackStackEntryCount() > 0) {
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
        View inflate = inflater.inflate(R.layout.number_password_fragment, container, false);
        initViews(inflate);
        return inflate;
    }
}
