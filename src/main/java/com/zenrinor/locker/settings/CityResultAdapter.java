/*
 * Adapts the owning SearchCityActivity's cityNames array to a list. The array is read on every
 * call, so replacing it and calling notifyDataSetChanged refreshes the rows. A null array shows as
 * an empty list.
 */
package com.zenrinor.locker.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrinor.locker.R;

public class CityResultAdapter extends BaseAdapter {

	final SearchCityActivity activity;

	public CityResultAdapter(SearchCityActivity activity) {
		this.activity = activity;
	}

	public String getTextAt(int position) {
		// Returns null while no results are held; otherwise the position must lie inside the
		// array.
		if (activity.cityNames != null) {
			return activity.cityNames[position];
		}
		return null;
	}

	@Override
	public int getCount() {
		if (activity.cityNames != null) {
			return activity.cityNames.length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getTextAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		if (view == null) {
			// A recycled row is reused as is; only a missing row is inflated from the layout.
			view = View.inflate(activity, R.layout.search_city_result_item, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.textview);
		if (textView != null && activity.cityNames != null && activity.cityNames.length > 0) {
			textView.setText(activity.cityNames[position]);
		}
		return view;
	}

}
