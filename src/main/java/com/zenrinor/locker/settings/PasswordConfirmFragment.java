/*
 * Asks for the current lock password before the password settings open. onCreateView inflates
 * either the gesture grid or the number keypad, based on the stored password kind, and passes this
 * fragment to the key adapter as its checker. The adapter's key handler holds the entered text
 * that the delete button edits. A correct password swaps this screen for PasswordManageFragment,
 * while a wrong one only updates the tip text.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.widget.password.PasswordChecker;
import com.zenrinor.locker.widget.password.PasswordKeyAdapter;
import com.zenrinor.locker.widget.password.PasswordKeyListener;
import com.zenrinor.locker.widget.password.SecretQuestion;

public class PasswordConfirmFragment extends Fragment implements View.OnClickListener, PasswordChecker{
    private PasswordKeyAdapter keyboardAdapter;
    private PasswordKeyListener passwordInput;
    private TextView deleteButton;

    /**
     * Set only in the gesture layout and left null for the number keypad, so failure tips appear
     * only in gesture mode.
     */
    private TextView tipsView;

    /**
     * Compares the entry with the stored password. On success it pops the top back-stack entry, if
     * there is one, and then pushes the manage screen into R.id.content with its own back-stack
     * entry; both are queued in that order.
     */
    @Override
    public boolean checkPassword(String password) {
        LockerSettings settings = LockerSettings.getInstance(getActivity());
        boolean ok = settings.checkPassword(password);
        if (ok){
            if(getFragmentManager().getBackStackEntryCount()>0){
                getFragmentManager().popBackStack();
            }
            PasswordManageFragment f = new PasswordManageFragment();
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.replace(R.id.content, f, "password manage");
            t.addToBackStack(null);
            t.commit();
        }else if(tipsView!=null) {
            // A pattern shorter than four points, say three, gets the warning tip; a longer wrong
            // one gets the normal drawing tip.
            if (password.length() < 4) {
                tipsView.setText(R.string.password_draw_tips_warn);
            } else {
                tipsView.setText(R.string.password_draw_tips);
            }
        }
        return ok;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_forget_password:
                IntentHelper.startActivityByClass(getActivity(), SecretQuestion.class);
                break;
            // Acts as backspace: with "123" entered, pos is 2, so the '3' is removed and echo
            // child 2 is deselected, which relies on echo children lining up with entered
            // characters by index.
            case R.id.password_key_delete:
                if (passwordInput != null) {
                    StringBuffer input = passwordInput.getEntered();
                    int pos = input.length() - 1;
                    if (pos >= 0) {
                        input.delete(pos, pos + 1);
                        passwordInput.getEchoView().getChildAt(pos).setSelected(false);

                        // Once the last character is gone the button reads as cancel, and a
                        // further press with nothing entered (pos -1) pops the back stack instead.
                        if (pos == 0) {
                            deleteButton.setText(R.string.theme_dialog_cancel);
                        }
                    }
                    if (pos < 0) {
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                    }

                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Analytics.sendScreen("settings_pw_confirm");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;

        LockerSettings settings = LockerSettings.getInstance(getActivity());
        // The gesture grid has 9 keys in 3 columns, a 3 by 3 board; the number pad passes 11 keys
        // to the same 3-column grid.
        if(settings.isGesturePassword()){
            v = inflater.inflate(R.layout.locker_view_gesture, container,false);
            tipsView = (TextView)v.findViewById(R.id.password_key_tips);
            GridView gridView = (GridView) v.findViewById(R.id.password_keyboard);
            gridView.setNumColumns(3);
            keyboardAdapter = new PasswordKeyAdapter(getActivity(), v, 9, this);
            gridView.setAdapter(keyboardAdapter);

        }else {
            v = inflater.inflate(R.layout.locker_view_password, container,false);
            GridView gridView = (GridView) v.findViewById(R.id.password_keyboard);
            gridView.setNumColumns(3);
            keyboardAdapter = new PasswordKeyAdapter(getActivity(), v, 11, this);
            gridView.setAdapter(keyboardAdapter);
        }
        // Read after either branch, since both layouts expose their input through the adapter's
        // key handler.
        passwordInput = keyboardAdapter.getKeyHandler();

        // Hide the emergency call button
        v.findViewById(R.id.emergency_call).setVisibility(View.INVISIBLE);
        deleteButton = (TextView)v.findViewById(R.id.password_key_delete);
        deleteButton.setOnClickListener(this);

        v.setBackgroundColor(getActivity().getResources().getColor(R.color.header_bg_color));
        return v;
    }
}
