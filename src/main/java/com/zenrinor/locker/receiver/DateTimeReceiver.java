/*
 * Keeps a time view and a date view current, redrawing both on each minute tick and on every time
 * or time-zone change. The views come from the constructor or `setViews` and must be set before
 * `register`, because `register` draws them right away. That first draw is needed because a minute
 * tick only arrives at the next minute boundary.
 */
package com.zenrinor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenrinor.util.IntentHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeReceiver extends BroadcastReceiver{
	private TextView timeView;
	private TextView dateView;

	public DateTimeReceiver(TextView time, TextView date) {
		super();
		setViews(time, date);
	}

	/**
	 * The 24-hour setting picks the pattern: 14:05 shows as "14:05", or as "2:05" with no AM/PM
	 * marker. The date text holds the weekday and day, abbreviated and without the year.
	 */
	public void refreshTime(Context context) {
		Date now = new Date();
		SimpleDateFormat format;
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			format = new SimpleDateFormat("HH:mm");
		} else {
			format = new SimpleDateFormat("h:mm");
		}

		String date = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_DATE |
						DateUtils.FORMAT_NO_YEAR |
						DateUtils.FORMAT_SHOW_WEEKDAY |
						DateUtils.FORMAT_ABBREV_ALL);
		dateView.setText(date);
		String time = format.format(now);
		timeView.setText(time);
		Log.d(getClass().getSimpleName(), "datetime refresh");
	}

	/**
	 * Swaps the target views without registering again; the next refresh writes into the new
	 * views.
	 */
	public void setViews(TextView time, TextView date) {
		this.timeView = time;
		this.dateView = date;
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		IntentHelper.registerReceiverSafe(context, this, filter);
		refreshTime(context);
	}

	public void unregister(Context context) {
		IntentHelper.unregisterReceiverSafe(context, this);
	}

	/**
	 * Every action in the filter leads to the same full refresh.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		refreshTime(context);

	}
}
