/*
 * Builds and drives a weather panel: createView inflates the layout and wires a RecyclerView
 * adapter, swipe-to-refresh and two error panels, keeping every view in fields of one shared
 * instance. The constructor registers that instance with WeatherModel, so each model change
 * reaches onChange. onChange reads the status for mCityId and switches the error panels, refresh
 * spinner, rotating loading overlay and result toasts. Refreshes started by swipe, the error
 * panel's refresh button or the adapter's callback set isManual, so the next success or data or
 * network error shows a toast. createView must run before onChange gets a non-null city weather or
 * a click arrives, since those paths use the views and context it stores.
 */
package com.zenrinor.weather;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.locker.ids.Color;
import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.StringRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.adapter.WeatherListAdapter;
import com.zenrinor.weather.api.model.CurrentWeather;
import com.zenrinor.weather.api.model.DayForecast;

import java.util.List;
import java.util.TimeZone;

public class WeatherViewFactory implements View.OnClickListener, WeatherModel.OnWeatherModelChangeListener, WeatherListAdapter.OnRefreshClicked {
    /**
     * Lazily created by getInstance; its one instance owns the latest views produced by
     * createView.
     */
    private static WeatherViewFactory mInstance;
    private TextView open_gps;
    private TextView location_none;
    /**
     * Application context taken in createView, used for resources, toasts and starting activities,
     * which is why the started intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private View mGps_error;
    private View mLocation_error;
    private TextView mLocationErrorTips;
    private View mRoot_transparent;
    private TextView mTitle;
    ImageView mLoading_weather;
    private ValueAnimator mAnimator;
    /**
     * Overwritten by WeatherResultAdapter.getView with the model's current data each time it
     * binds.
     */
    WeatherModel.CityWeather mWeather;

    /**
     * True while a user-started refresh awaits its result; cleared once the success or failure
     * toast is shown, or on a location error.
     */
    boolean isManual = false;

    /**
     * City whose weather is shown; every getWeather and updateWeather call here passes it, and
     * nothing in this class changes it.
     */
    int mCityId = 0;

    WeatherModel mWeatherModel;
    private RecyclerView mWeatherList;
    private WeatherListAdapter mWeatherListAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Registers as a model listener here, so the single instance from getInstance is notified
     * exactly once per change.
     */
    private WeatherViewFactory() {
        mWeatherModel = WeatherModel.getInstance();
        mWeatherModel.addOnWeatherModelChangeListener(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 56 dp at density 2.0 gives
     * 112.5, which becomes 112. Needs mContext, so only valid after createView.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static WeatherViewFactory getInstance() {
        if (mInstance == null) {
            mInstance = new WeatherViewFactory();
        }
        return mInstance;
    }

    /**
     * Answers only for the GPS provider; other location providers are not considered. Needs
     * mContext set by createView.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each call inflates a fresh layout and replaces all stored view references, so later
     * callbacks act on the newest view only.
     */
    public View createView(Context context) {
        mContext = context.getApplicationContext();
        View view = View.inflate(context, WeatherLayoutIds.weather_fragment_details, null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.weather_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(Color.weather_swipe_color_1,
                Color.weather_swipe_color_2,
                Color.weather_swipe_color_3,
                Color.weather_swipe_color_4);

        mWeatherList = (RecyclerView) view.findViewById(IdRes.list_weather);
        mWeatherList.setLayoutManager(new LinearLayoutManager(mContext));

        // May be null before the model has data; the adapter receives it unchanged and the title
        // keeps its layout text.
        WeatherModel.CityWeather cityWeather = mWeatherModel.getWeather(mCityId);
        mWeatherListAdapter = new WeatherListAdapter(mContext, cityWeather);

        mTitle = (TextView) view.findViewById(IdRes.city_name);
        if (cityWeather != null && cityWeather.city != null) {
            mTitle.setText(cityWeather.city.getName());
        }

        mWeatherListAdapter.setOnRefreshClickedListener(this);

        mWeatherList.setAdapter(mWeatherListAdapter);
        mWeatherListAdapter.setRecyclerView(mWeatherList);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(getClass().getSimpleName(), "onReFresh");
                // Flag is set before requesting so the onChange that follows knows to show a
                // toast.
                isManual = true;
                mWeatherModel.updateWeather(mCityId);
            }
        });

        mGps_error = view.findViewById(IdRes.gps_error);
        mLocation_error = view.findViewById(IdRes.location_error);
        // This tips text lives inside the location error panel; onChange fills it for data and
        // network errors.
        mLocationErrorTips = (TextView) mLocation_error.findViewById(IdRes.error_tips);
        mRoot_transparent = view.findViewById(IdRes.root_transparent);
        mLoading_weather = (ImageView) mRoot_transparent.findViewById(IdRes.loading_weather);
        open_gps = (TextView) mGps_error.findViewById(IdRes.open_gps);
        location_none = (TextView) view.findViewById(IdRes.location_none);

        // The refresh button is looked up inside the location error panel, so it is reachable only
        // while that panel is shown.
        ImageButton refreshBtn = (ImageButton) mLocation_error.findViewById(IdRes.refresh);
        open_gps.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        return view;
    }


    /**
     * Works even if startRotateAnim never ran, thanks to the null check, but still needs
     * mRoot_transparent from createView.
     */
    public void endRotateAnim() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        mRoot_transparent.setVisibility(View.GONE);
        return;
    }

    /**
     * Single-row adapter showing current conditions and up to six daily forecasts in one full-size
     * item.
     */
    class WeatherResultAdapter extends BaseAdapter {
        /**
         * Six slots, one per day1..day6 view, filled from forecast entries 1 through 6.
         */
        private View[] mDailyView = new View[6];
        private LayoutInflater mLayoutInflate;
        private TextView mCurrentTempView;
        private View mCurrentView;

        public WeatherResultAdapter(Context context) {
            mLayoutInflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Child views are looked up only on first inflation and cached in fields, so a reused
         * convertView keeps them.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflate.inflate(WeatherLayoutIds.weather_item_all, parent, false);
                mCurrentTempView = (TextView) convertView.findViewById(IdRes.weather_temp_today);
                mCurrentView = convertView.findViewById(IdRes.current);
                mDailyView[0] = convertView.findViewById(IdRes.day1);
                mDailyView[1] = convertView.findViewById(IdRes.day2);
                mDailyView[2] = convertView.findViewById(IdRes.day3);
                mDailyView[3] = convertView.findViewById(IdRes.day4);
                mDailyView[4] = convertView.findViewById(IdRes.day5);
                mDailyView[5] = convertView.findViewById(IdRes.day6);
            }

            // Stretches the single item to the parent's measured size so it fills the whole list
            // area.
            final ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = parent.getMeasuredWidth();
            params.height = parent.getMeasuredHeight();
            convertView.setLayoutParams(params);

            mWeather = mWeatherModel.getWeather(mCityId);
            // Rendering requires current weather because the forecast path reads its time zone and
            // icon.
            if (mWeather != null && mWeather.currentWeather != null) {
                render(mWeather);
                Log.d(getClass().getSimpleName(), "WEATHER_STATUS_SUCCESS");

                String icon = mWeather.currentWeather.weather.currentCondition.getIcon();
                Log.d(getClass().getSimpleName(), icon + "==" + WeatherUtils.getWeatherBgUrl(icon));
            }

            return convertView;
        }


        /**
         * Forecast entry 0 supplies today's min and max for the current temperature; entries 1 to
         * 6 go to mDailyView[0] to [5]. With four entries, day1 to day3 are filled and day4 to
         * day6 keep their earlier contents. The bound i < 7 keeps the index inside the six-slot
         * array.
         */
        private void render(WeatherModel.CityWeather cityWeather) {
            if (cityWeather != null) {
                render(cityWeather.currentWeather);
                if (cityWeather.weatherForecast != null) {

                    List<DayForecast> forcastList = cityWeather.weatherForecast.getForecast();
                    if (forcastList.size() > 0) {
                        mCurrentTempView.setText(WeatherUtils.getTemperatureStr(forcastList.get(0).forecastTemp.min, forcastList.get(0).forecastTemp.max));
                        // Time zone comes from the current weather so forecast days are labelled
                        // in the city's local time; TimeZone.getTimeZone yields GMT for an unknown
                        // id.
                        TimeZone timeZone = TimeZone.getTimeZone(cityWeather.currentWeather.weather.timeZone);

                        for (int i = 1; i < forcastList.size() && i < 7; i++) {
                            render(mDailyView[i - 1], forcastList.get(i), timeZone);
                        }
                    }

                }
            }
        }

        /**
         * When the forecast or its weather is null the view is left untouched, showing whatever it
         * held before.
         */
        public void render(View view, DayForecast dayForecast, TimeZone timeZone) {
            if (dayForecast != null && dayForecast.weather != null) {
                TextView tempView = (TextView) view.findViewById(IdRes.weather_temp);
                TextView dayView = (TextView) view.findViewById(IdRes.weather_time);
                ImageView weatherIcon = (ImageView) view.findViewById(IdRes.weather);

                tempView.setText(WeatherUtils.getTemperatureStr(dayForecast.forecastTemp.min, dayForecast.forecastTemp.max));
                // The timestamp is scaled by 1000L from seconds to the milliseconds getDay
                // receives; the long literal keeps the product from overflowing int.
                dayView.setText(WeatherUtils.getDay(dayForecast.timestamp * 1000L, timeZone));

                String iconCode = dayForecast.weather.currentCondition.getIcon();
                weatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(iconCode));
                return;
            }
        }

        /**
         * Fills the current-conditions block: whole-number temperature, description, icon and unit
         * label.
         */
        public void render(CurrentWeather currentWeather) {
            if (currentWeather != null && currentWeather.weather != null) {
                TextView tempView = (TextView) mCurrentView.findViewById(IdRes.weather_temp);
                TextView weatherUnitView = (TextView) mCurrentView.findViewById(IdRes.weather_unit);
                TextView descriptionView = (TextView) mCurrentView.findViewById(IdRes.weather);
                ImageView weatherIcon = (ImageView) mCurrentView.findViewById(IdRes.weather_icon);

                tempView.setText(Integer.toString(WeatherUtils.getTemperatureSafe(currentWeather)));
                descriptionView.setText(currentWeather.weather.currentCondition.getDescr());
                weatherIcon.setImageResource(WeatherUtils.getWeatherIconResId(currentWeather.weather.currentCondition.getIcon()));
                weatherUnitView.setText(WeatherUtils.getTemperatureUnit());
            }
        }
    }

    /**
     * changeReason is ignored; the branch depends only on the stored status of mCityId, and
     * nothing happens while the model has no entry for it.
     */
    @Override
    public void onChange(int changeReason) {
        WeatherModel.CityWeather cityWeather = mWeatherModel.getWeather(mCityId);
        if (cityWeather != null) {
            Log.d(getClass().getSimpleName(), mCityId+"");
            // Success hides and disables both error panels, stops spinner and overlay, and records
            // the update time in the model.
            if (cityWeather.status == WeatherModel.CityWeather.WEATHER_STATUS_SUCCESS) {
                if (isManual) {
                    Toast toast = Toast.makeText(mContext, StringRes.weather_refresh_success, Toast.LENGTH_SHORT);
                    // Shifts the toast 56 dp down from the top edge, converted to pixels for the
                    // current screen density.
                    toast.setGravity(Gravity.TOP, 0, dp2px(40+16));
                    toast.show();
                    isManual = false;
                }
                Log.d(getClass().getSimpleName(), "WEATHER_STATUS_SUCCESS");
                mWeatherModel.setUpdateTime(System.currentTimeMillis());

                mWeatherListAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                endRotateAnim();
                mLocation_error.setVisibility(View.INVISIBLE);
                mLocation_error.setEnabled(false);
                mGps_error.setVisibility(View.INVISIBLE);
                mGps_error.setEnabled(false);
            } else if (cityWeather.status == WeatherModel.CityWeather.WEATHER_STATUS_LOCATION_ERROR) {
                try{
                    if (isGPSOpen()) {
                        open_gps.setText(mContext.getResources().getString(StringRes.weather_add_city));
                        location_none.setText(mContext.getResources().getString(StringRes.weather_locate_failed));
                    } else {
                        open_gps.setText(mContext.getResources().getString(StringRes.weather_open_gps));
                        location_none.setText(mContext.getResources().getString(StringRes.weather_location_none));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName(), "WEATHER_STATUS_LOCATION_ERROR");
                endRotateAnim();
                mGps_error.setVisibility(View.VISIBLE);
                mGps_error.setEnabled(true);
                mLocation_error.setVisibility(View.INVISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                mLocation_error.setEnabled(false);
                isManual = false;
            } else if (cityWeather.status == WeatherModel.CityWeather.WEATHER_STATUS_DATA_ERROR) {
                // The error panel appears only once isTimeout holds; before that the current
                // content stays and only the spinner stops and an optional toast shows.
                if (cityWeather.isTimeout()) {
                    Log.d(getClass().getSimpleName(), "WEATHER_STATUS_DATA_ERROR");
                    endRotateAnim();
                    mLocationErrorTips.setText(StringRes.weather_information_not_available);
                    mLocation_error.setVisibility(View.VISIBLE);
                    mLocation_error.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mGps_error.setVisibility(View.INVISIBLE);
                    mGps_error.setEnabled(false);
                }
                // Manual refresh failures toast even before the timeout, so the user gets feedback
                // for the swipe or button.
                try {
                    if (isManual) {
                        Toast toast = Toast.makeText(mContext, StringRes.weather_refresh_failed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, dp2px(40+16));
                        toast.show();
                        isManual = false;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cityWeather.status == WeatherModel.CityWeather.WEATHER_STATUS_NETWORK_ERROR) {
                if (cityWeather.isTimeout()) {
                    Log.d(getClass().getSimpleName(), "WEATHER_STATUS_NETWORK_ERROR");
                    endRotateAnim();
                    mLocationErrorTips.setText(StringRes.weather_error_network);
                    mLocation_error.setVisibility(View.VISIBLE);
                    mLocation_error.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mGps_error.setVisibility(View.INVISIBLE);
                    mGps_error.setEnabled(false);
                }
                try {
                    if (isManual) {
                        Toast toast = Toast.makeText(mContext, StringRes.weather_refresh_failed, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, dp2px(40+16));
                        toast.show();
                        isManual = false;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cityWeather.status == WeatherModel.CityWeather.WEATHER_STATUS_LOADING) {
                Log.d(getClass().getSimpleName(), "WEATHER_STATUS_LOADING");
                startRotateAnim();
                mLocation_error.setVisibility(View.INVISIBLE);
                mGps_error.setEnabled(false);
                mGps_error.setVisibility(View.INVISIBLE);
                mGps_error.setEnabled(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Runs for every status, so the list rebinds and the title tracks the city name even
            // on errors.
            mWeatherListAdapter.notifyDataSetChanged();
            if (cityWeather.city != null) {
                mTitle.setText(cityWeather.city.getName());
            }
        }
    }

    /**
     * Both buttons route here through the listener set in createView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button text follows the GPS state set in onChange: with GPS on it launches the city
        // search screen by class name in this package, otherwise the system location settings.
        if (id == IdRes.open_gps) {
            if (isGPSOpen()) {
                Intent intent = new Intent();
                intent.setClassName(mContext.getPackageName(), "com.zenrinor.locker.settings.SearchCityActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else if (id == IdRes.refresh) {

            // Shows the spinner at once and hides the error panel while the request runs; onChange
            // later clears or restores them.
            mSwipeRefreshLayout.setRefreshing(true);
            mWeatherModel.updateWeather(mCityId);
            isManual = true;
            mLocation_error.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Adapter refresh callback; marks the refresh as manual so its outcome is toasted.
     */
    @Override
    public void onRefreshClicked() {
        isManual = true;
        mWeatherModel.updateWeather(mCityId);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Spins the loading image from 0 to 5400 degrees (15 turns) over 10000 ms, about 1.5 turns per
     * second. Each call builds a new animator and replaces mAnimator, so endRotateAnim ends only
     * the latest one.
     */
    public void startRotateAnim() {
        mRoot_transparent.setVisibility(View.VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0.0f, 360.0f * 15);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float degree = (float) animation.getAnimatedValue();
                mLoading_weather.setRotation(degree);
                // Layout is requested on every frame along with the rotation change.
                mLoading_weather.requestLayout();
            }
        });
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setTarget(mLoading_weather);
        mAnimator.setDuration(1000 * 10);
        mAnimator.start();
    }

}
