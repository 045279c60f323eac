/*
 * Adapter for a row of identical echo cells whose count is fixed at construction. Each item and
 * item id is just its position, so cells carry no per-position data.
 */
package com.zenrinor.locker.widget.password;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrinor.locker.R;
import com.zenrinor.locker.theme.LockerTheme;

public class KeyEchoAdapter extends BaseAdapter {

	/**
	 * Set by the constructor, so getCount returns the number passed there.
	 */
	int count = -1;

	public KeyEchoAdapter(int c){
		super();
		count = c;
	}
	public Integer getItemAt(int index) {
		return Integer.valueOf(index);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated and themed only when no recycled view is passed in; a recycled
		// view is returned unchanged, which works because every cell looks the same.
		if (convertView == null) {
			Context context = parent.getContext();
			convertView = LayoutInflater.from(context).inflate(R.layout.locker_view_key_echo, parent, false);
			LockerTheme theme = LockerTheme.getInstance(context);
			// The theme is asked for the indicator drawable, with the second name passed as its
			// fallback.
			convertView.setBackgroundDrawable(theme.getDrawableWithFallback("lc_num_indicator", "lc_num_bg"));
		}
		return convertView;
	}
}
