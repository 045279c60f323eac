package com.zenrinor.locker.widget.password;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;

public class KeyboardViewFactory {

	public static View createKeyboard(ViewGroup parent, PasswordChecker checker) {
		// The application context is used for inflating and for reading the settings.
		Context context = parent.getContext().getApplicationContext();
		LockerSettings settings = LockerSettings.getInstance(context);
		PasswordKeyAdapter adapter = null;
		View view = null;
		// Gesture mode uses the gesture layout with 9 keys and number mode uses the password layout
		// with 11 keys. If neither mode is set, null is returned.
		if (settings.isGesturePassword()) {
			view = View.inflate(context, R.layout.locker_view_gesture, null);
			adapter = new PasswordKeyAdapter(context, view, 9, checker);
		} else if (settings.isNumberPassword()) {
			view = View.inflate(context, R.layout.locker_view_password, null);
			adapter = new PasswordKeyAdapter(context, view, 11, checker);
		}
		if(view != null){
			GridView keyboard = (GridView) view.findViewById(R.id.password_keyboard);
			// With 3 columns, 9 keys fill three rows and 11 keys fill four rows, the last one
			// short.
			keyboard.setNumColumns(3);
			keyboard.setAdapter(adapter);
		}
		return view;
	}

}
