/*
 * Shows weather settings: a Celsius or Fahrenheit choice, the current city name, a city search
 * entry and an automatic location button. It registers with the shared WeatherModel in onCreate
 * and unregisters in onDestroy. A city list change requests a weather update and refreshes the
 * name; any model change hides the location progress bar and refreshes the name. The selected unit
 * is mirrored in the celsius field and written to the model only when it changes.
 */
package com.zenrinor.locker.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;
import com.zenrinor.locker.util.ViewUtils;
import com.zenrinor.weather.OnCityListChangedListener;
import com.zenrinor.weather.WeatherModel;
import com.zenrinor.weather.WeatherService;
import com.zenrinor.weather.api.model.City;

public class WeatherSettingsFragment extends Fragment implements View.OnClickListener, OnCityListChangedListener, WeatherModel.OnWeatherModelChangeListener {

	private View centigradeView;
	private View fahrenheitView;
	private TextView locationText;
	private ProgressBar progressBar;
	private boolean celsius;
	private WeatherModel weatherModel;

	/**
	 * Binds the click listener during the lookup, so every view returned here routes its taps to
	 * onClick.
	 */
	private View findClickableView(View root, int viewId) {
		View v = root.findViewById(viewId);
		v.setOnClickListener(this);
		return v;
	}

	private void updateCityName() {
		// Only the city with id "__current_city" is shown; if the model has none, the label keeps
		// its previous text.
		City city = weatherModel.getCityById("__current_city");
		if (city != null) {
			locationText.setText(city.getName());
			Log.d(this.getClass().getSimpleName(), "setCityName" + city.getName());
		}
	}

	private void initViews(View root) {
		ViewUtils.setupTitleBar(root, this, R.string.weather_settings_title);
		centigradeView = findClickableView(root, R.id.weather_centigrade);
		fahrenheitView = findClickableView(root, R.id.weather_fahrenheit);
		View v = findClickableView(root, R.id.weather_location);
		locationText = ((TextView) v.findViewById(R.id.title));
		// The auto_location row receives the click handler, while the field keeps that row's
		// nested progress bar.
		progressBar = ((ProgressBar) findClickableView(root, R.id.auto_location).findViewById(R.id.progress));
		// celsius is read from the model before setTempUnit, so this first call only sets the
		// selection and writes nothing back.
		celsius = weatherModel.isCelsius(getActivity());
		setTempUnit(celsius);
	}

	private void setTempUnit(boolean useCelsius) {
		Log.d(this.getClass().getSimpleName(), "setTempUnit" + useCelsius);
		// Skipping equal values avoids rewriting the model; for example, tapping C while already
		// in Celsius only refreshes the selection.
		if (celsius != useCelsius) {
			celsius = useCelsius;
			WeatherModel.getInstance().setTempUnit(celsius);
		}
		centigradeView.setSelected(useCelsius);
		fahrenheitView.setSelected(!useCelsius);
	}

	@Override
	public void onChange(int code) {
		// Any model change ends the automatic location wait, whatever its code.
		progressBar.setVisibility(View.INVISIBLE);
		updateCityName();
	}

	@Override
	public void onCityUpdated() {
		weatherModel.updateWeather(0);
		updateCityName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.weather_centigrade:
			setTempUnit(true);
			Analytics.sendEventWithLabel("settings_weather", "settings_weather_temp", "C");
			break;
		case R.id.weather_fahrenheit:
			setTempUnit(false);
			Analytics.sendEventWithLabel("settings_weather", "settings_weather_temp", "F");
			break;
		case R.id.weather_location:
			IntentHelper.startActivityByClass(getActivity(), SearchCityActivity.class);
			Analytics.sendEventWithLabel("settings_weather", "settings_weather_add_city",
					"from_settings");
			break;
		case R.id.auto_location:
			// The bar stays visible until the model reports a change through onChange.
			progressBar.setVisibility(View.VISIBLE);
			WeatherService.getInstance().checkLocation();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weatherModel = WeatherModel.getInstance();
		WeatherService.start(getActivity());
		weatherModel.addOnCityListChangedListener(this);
		weatherModel.addOnWeatherModelChangeListener(this);
		Analytics.sendScreen("settings_weather");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.locker_settings_weather, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any location lookup still running is cancelled, and both listeners are removed so the
		// shared model no longer calls this fragment.
		WeatherService.getInstance().cancelLocation();
		weatherModel.removeOnCityListChangedListener(this);
		weatherModel.removeOnWeatherModelChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the name each time the fragment resumes, such as on return from
		// SearchCityActivity.
		updateCityName();
	}
}
