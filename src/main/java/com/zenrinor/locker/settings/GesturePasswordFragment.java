/*
 * Sets a gesture password in two drawings. The first is kept if it has at least four characters,
 * and the second must match it. On a match the password is stored as type 2 and the fragment pops
 * itself off the back stack. The key grid adapter gets this fragment as its PasswordChecker, and
 * both the delete key and the title back button leave without saving.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.locker.widget.password.PasswordChecker;
import com.zenrinor.locker.widget.password.PasswordKeyAdapter;

public class GesturePasswordFragment extends Fragment implements View.OnClickListener, PasswordChecker {

	private TextView deleteButton;
	private TextView tipsText;
	private String firstPassword;

	private void initViews(View root) {
		ViewUtils.setupTitleBar(root, this, R.string.settings_gesture_password);
		GridView keyboard = (GridView) root.findViewById(R.id.password_keyboard);
		// The keys are laid out in three columns.
		keyboard.setNumColumns(3);
		PasswordKeyAdapter adapter = new PasswordKeyAdapter(getActivity(), root, 9,
				this);
		keyboard.setAdapter(adapter);
		adapter.setForgetHidden(true);
		root.findViewById(R.id.emergency_call).setVisibility(View.GONE);
		deleteButton = (TextView) root.findViewById(R.id.password_key_delete);
		deleteButton.setOnClickListener(this);
		tipsText = (TextView) root.findViewById(R.id.password_key_tips);
	}

	@Override
	public boolean checkPassword(String pwd) {
		// firstPassword holds the first drawing; null means this is the first step.
		if (firstPassword == null) {
			// A null or short drawing, such as "123" with three characters, is rejected with a
			// warning, and the first step repeats.
			if (pwd == null || pwd.length() < 4) {
				tipsText.setText(R.string.password_draw_tips_warn);
				return false;
			}
			firstPassword = pwd;
			tipsText.setText(R.string.password_two_draw_tips);
		} else {
			if (firstPassword.equals(pwd)) {
				// 2 is the gesture password type
				LockerSettings.getInstance(getActivity()).setPassword(2, pwd);
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			} else {
				tipsText.setText(R.string.password_draw_error_tips);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
		// The delete key does not erase input here; like the back button, it leaves without
		// saving.
		case R.id.password_key_delete:
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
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
		View v = inflater.inflate(R.layout.locker_settings_pw_gesture, container, false);
		initViews(v);
		return v;
	}
}
