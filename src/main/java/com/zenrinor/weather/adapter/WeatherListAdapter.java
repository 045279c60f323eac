/*
 * Shows one city's weather in a RecyclerView as two rows: current conditions at position 0 and the
 * daily forecast at position 1. Each row's position is also its view type, so onCreateViewHolder
 * inflates a row's layout by position and onBindViewHolder fills it by position. Expanded or
 * collapsed states live in adapter fields rather than in the holders, so a rebind restores them,
 * while click handlers flip those fields and update the bound holder at once. A refresh listener
 * must be set before the refresh button is tapped, and setRecyclerView lets a day tap scroll the
 * list. A dismissed weather alert is remembered per city name in SharedPreferences.
 */
package com.zenrinor.weather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.StringRes;
import com.zenrinor.locker.ids.WeatherDrawableIds;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.WeatherModel;
import com.zenrinor.weather.WeatherModel.CityWeather;
import com.zenrinor.weather.WeatherUtils;
import com.zenrinor.weather.api.model.DayForecast;
import com.zenrinor.weather.utils.TimeUtil;
import com.zenrinor.weather.widget.TrendGraphView;
import com.zenrinor.weather.widget.TrendGraphView.Element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type constants, which equal the adapter positions because getItemViewType returns the
     * position unchanged.
     */
    private final int ITEM_TYPE_CURRENT_CONDITION = 0;
    private final int ITEM_TYPE_DAILY_FORECAST = 1;
    private final int ITEM_TYPE_HOURLY_FORECAST = 2;
    /**
     * Becomes true on the first tap of a daily slot and then keeps the detail panel visible on
     * later binds of the forecast row.
     */
    boolean mIsShowingDailyMoreInformation;
    OnRefreshClicked mOnRefreshClickedListener;
    RecyclerView mRecyclerView;
    CityWeather mCurrentCityWeather;
    /**
     * Expanded state of the extra current-condition block, kept here so a rebind shows the same
     * state; the show-more button toggles it.
     */
    boolean mIsShowingMoreCurrentCondition;
    private Context mContext;

    public WeatherListAdapter(Context context, CityWeather cityWeather) {
        mCurrentCityWeather = cityWeather;
        mContext = context;
    }

    /**
     * Maps a truncated UV index to a label in three bands: below 4 is low, 4 to 5 is middle, and 6
     * or more is strong. For example, UV 5.9 is cast to 5 by the caller and gives the middle
     * label.
     */
    private String getUvDes(int UV) {
        String res = "";
        if (UV < 4) {
            res = mContext.getResources().getString(StringRes.uv_low);
        } else if (UV < 6) {
            res = mContext.getResources().getString(StringRes.uv_middle);
        } else {
            res = mContext.getResources().getString(StringRes.uv_strong);
        }
        return res;
    }

    /**
     * Fills the current-condition row from mCurrentCityWeather. It reads
     * currentWeather.weather.currentCondition without null checks, which getItemCount covers only
     * for currentWeather itself.
     */
    private void renderCurrentConditionItem(RecyclerView.ViewHolder viewHolder) {
        final CurrentConditionViewHolder holder = (CurrentConditionViewHolder) viewHolder;
        holder.mCurrentTemp.setText(WeatherUtils.getTemperatureSafe(mCurrentCityWeather.currentWeather) + "°");
        int weatherIconResId = WeatherUtils.getWeatherIconResId(mCurrentCityWeather.currentWeather.weather.currentCondition.getIcon());
        holder.mWeatherIcon.setImageResource(weatherIconResId);

        // Today's range, date and weekday come from forecast entry 0 and are left unset when there
        // is no forecast or the list is empty.
        if (mCurrentCityWeather.weatherForecast != null) {
            List<DayForecast> forecast = mCurrentCityWeather.weatherForecast.getForecast();
            if (forecast.size() > 0) {
                DayForecast todayDayForecast = forecast.get(0);
                // The int casts truncate toward zero, so min 12.7 and max 21.3 show as "12°~21°".
                holder.mTempRang.setText((int) todayDayForecast.forecastTemp.min + "°~" + (int) todayDayForecast.forecastTemp.max + "°");
                holder.mDate.setText(todayDayForecast.dailyDate.date_long);
                holder.mWeekDay.setText(todayDayForecast.dailyDate.weekday);
            }
        }

        // Applies the stored expanded state before the toggle is wired, so a recycled holder
        // matches the flag.
        updateOtherConditionPart(mIsShowingMoreCurrentCondition, holder);

        holder.mConditionShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the adapter field, not a holder field, makes the choice survive the row
                // being rebound.
                mIsShowingMoreCurrentCondition = !mIsShowingMoreCurrentCondition;
                updateOtherConditionPart(mIsShowingMoreCurrentCondition, holder);
            }
        });


        // Shows the time since the model's last update as a relative phrase appended to the "last
        // updated" label.
        String timeAgo = TimeUtil.fromNow(WeatherModel.getInstance().getLastUpdate(mContext), mContext);
        holder.mLastUpdated.setText(mContext.getResources().getString(StringRes.weather_last_updated) + timeAgo);
        holder.mWeatherDes.setText(mCurrentCityWeather.currentWeather.weather.currentCondition.getDescr());
        holder.mFeelsLike.setText((int) mCurrentCityWeather.currentWeather.weather.currentCondition.getFeelsLike() + "°");
        holder.mWind.setText((int) mCurrentCityWeather.currentWeather.weather.wind.getSpeed() + "m/h");
        holder.mHumidity.setText((int) mCurrentCityWeather.currentWeather.weather.currentCondition.getHumidity() + "%");
        int uv = (int) mCurrentCityWeather.currentWeather.weather.currentCondition.getUV();

        holder.mUv.setText(getUvDes(uv));

        // Both branches format visibility the same way and differ only in the unit string;
        // Math.max clamps a negative reading to 0, so -1 shows as "0" plus the unit.
        if (mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibilityUnitIsMile()) {
            String string = mContext.getResources().getString(StringRes.visibility_unit_mile);
            holder.mVisibility.setText(Math.max(0, (int) mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibility()) + string);
        } else {
            String string = mContext.getResources().getString(StringRes.visibility_unit_km);
            holder.mVisibility.setText(Math.max(0, (int) mCurrentCityWeather.currentWeather.weather.currentCondition.getVisibility()) + string);
        }

        // Concatenating with an empty string turns the truncated dew point into text with no
        // degree sign.
        holder.mDewPoint.setText("" + (int) mCurrentCityWeather.currentWeather.weather.currentCondition.getDewPoint());

        holder.mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so setOnRefreshClickedListener must run
                // before the user can tap refresh.
                mOnRefreshClickedListener.onRefreshClicked();
            }
        });

        // The alert bar is shown at most once a day per city, until it is closed
        if (!TextUtils.isEmpty(mCurrentCityWeather.currentWeather.alerts)) {
            SharedPreferences weatherAlert = WeatherModel.getInstance().getSharePreference(mContext);
            // The dismissal time is stored under the city name plus "_alerts", and 0 is used when
            // the city has none stored.
            long lastAlertTime = weatherAlert.getLong(mCurrentCityWeather.city.getName() + "_alerts", 0);
            String today = SimpleDateFormat.getDateInstance().format(new Date(System.currentTimeMillis()));
            Log.d("hhhh", "renderCurrentConditionItem: " + today);
            // Both instants are formatted with the default locale's date style, so only the
            // calendar day counts: an alert closed at 23:50 shows again after midnight.
            if (today.equals(SimpleDateFormat.getDateInstance().format(new Date(lastAlertTime)))) {
                holder.mLlWeatherWarn.setVisibility(View.GONE);
            } else {
                holder.mLlWeatherWarn.setVisibility(View.VISIBLE);
                holder.mAlerts.setText(mCurrentCityWeather.currentWeather.alerts);
            }
        } else {
            holder.mLlWeatherWarn.setVisibility(View.GONE);
        }

        holder.mWarnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.mLlWeatherWarn.setVisibility(View.GONE);
                // Records the close time under the same per-city key read above, which hides this
                // city's alert for the rest of the day.
                WeatherModel.getInstance().getEditor().putLong(mCurrentCityWeather.city.getName() + "_alerts", System.currentTimeMillis()).commit();
            }
        });


        String icon = mCurrentCityWeather.currentWeather.weather.currentCondition.getIcon();
        Log.d(getClass().getSimpleName(), icon + "==" + WeatherUtils.getWeatherBgUrl(icon));
        // Glide loads the background image for the current icon code from the URL given by
        // WeatherUtils into the row background.
        Glide.with(mContext)
                .load(WeatherUtils.getWeatherBgUrl(icon))
                .into(holder.mBaseBg);
    }

    /**
     * Fills up to seven daily slots from forecast entries 1 to 7, wires each slot's tap to show
     * its details, and feeds the same days to the trend graph.
     */
    private void renderDailyForecastItem(RecyclerView.ViewHolder viewHolder) {
        final DailyForecastViewHolder holder = (DailyForecastViewHolder) viewHolder;
        List<Element> elements = new ArrayList<>();
        if (mCurrentCityWeather.weatherForecast != null) {
            List<DayForecast> forecast = mCurrentCityWeather.weatherForecast.getForecast();
            int dayNumber = 7;
            // Entry 0 is today; the next seven days fill the daily slots
            for (int index = 1; index < Math.min(dayNumber + 1, forecast.size()); index++) {
                // Copied into effectively final locals so the click handler below keeps this
                // iteration's day and slot.
                final int position = index;
                final DayForecast dayForecast = forecast.get(index);
                TextView weekday = ((TextView) holder.mDailyDate[index - 1].findViewById(IdRes.daily_forecast_weekday));
                TextView date = ((TextView) holder.mDailyDate[index - 1].findViewById(IdRes.daily_forecast_date));
                ImageView weatherIcon = ((ImageView) holder.mDailyDate[index - 1].findViewById(IdRes.daily_weather_des));
                int weatherIconResId = WeatherUtils.getWeatherIconResId(dayForecast.weather.currentCondition.getIcon());
                weatherIcon.setImageResource(weatherIconResId);
                weekday.setText(dayForecast.dailyDate.weekday);
                date.setText(dayForecast.dailyDate.date_short);
                // The click target is the slot container in mForecastDailyDate, while the texts
                // and icon are looked up inside the matching mDailyDate view.
                holder.mForecastDailyDate[index - 1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mIsShowingDailyMoreInformation = true;

                        // Converts the forecast entry index back to a slot index, so entry 3
                        // highlights slot 2 and resets the other six slots to the normal
                        // background.
                        int index = position - 1;
                        Log.d("hhhhhhhhh", "onClick: --->" + index);
                        for (int i = 0; i < 7; i++) {
                            holder.mForecastDailyDate[i].setBackgroundResource(i == index ? WeatherDrawableIds.weather_fragment_daily_item_bg_pressed : WeatherDrawableIds.weather_fragment_daily_item_bg_normal);
                        }

                        updateDailyMoreInformationPart(dayForecast, holder);
                        if (mRecyclerView != null) {
                            // Scrolls the list only when a RecyclerView was supplied through
                            // setRecyclerView.
                            mRecyclerView.smoothScrollToPosition(2);
                        }

                    }
                });
                // Adds one max/min pair per rendered day, in slot order, so the graph's points
                // line up with the slots above.
                elements.add(new Element(dayForecast.forecastTemp.max, dayForecast.forecastTemp.min));
            }
            // The graph is updated only when a forecast exists; notifyDataSetChange is called
            // after setElements so it redraws with the new points.
            holder.mTrendGraphView.setElements(elements);
            holder.mTrendGraphView.notifyDataSetChange();

        }

        // Restores the detail panel's visibility from the adapter flag on every bind, whether or
        // not a forecast exists.
        if (mIsShowingDailyMoreInformation) {
            holder.mLlDailyForecastPartThree.setVisibility(View.VISIBLE);
        } else {
            holder.mLlDailyForecastPartThree.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the detail panel and fills it with the tapped day's description, wind speed and
     * humidity, each truncated to an int.
     */
    final void updateDailyMoreInformationPart(DayForecast dayForecast, final DailyForecastViewHolder holder) {
        holder.mLlDailyForecastPartThree.setVisibility(View.VISIBLE);

        holder.mDailyWeatherDes.setText(dayForecast.weather.currentCondition.getDescr());
        holder.mWind.setText((int) dayForecast.weather.wind.getSpeed() + "m/h");
        holder.mHumidity.setText((int) dayForecast.weather.currentCondition.getHumidity() + "%");
    }

    /**
     * Shows or hides the second group of condition values, swaps the arrow icon, and resizes the
     * background image to fit. The height is given in dp and multiplied by screen density: at
     * density 2.0 it is 622 px when expanded and 492 px when collapsed.
     */
    final void updateOtherConditionPart(boolean isShowingMore, final CurrentConditionViewHolder holder) {
        if (isShowingMore) {
            holder.mLlOtherTwo.setVisibility(View.VISIBLE);
            holder.mConditionShowMore.setImageResource(WeatherDrawableIds.weather_ic_up);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (311 * mContext.getResources().getDisplayMetrics().density));
            holder.mBaseBg.setLayoutParams(params);
        } else {
            holder.mLlOtherTwo.setVisibility(View.GONE);
            holder.mConditionShowMore.setImageResource(WeatherDrawableIds.weather_ic_down);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (246 * mContext.getResources().getDisplayMetrics().density));
            holder.mBaseBg.setLayoutParams(params);
        }
    }


    @Override
    public int getItemCount() {
        // Two rows when current weather is present, otherwise none, so neither row is bound
        // without data.
        return (mCurrentCityWeather != null && mCurrentCityWeather.currentWeather != null) ? 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the two rows never share recycled holders.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by position, which equals the view type that onCreateViewHolder used.
        switch (position) {
            case ITEM_TYPE_CURRENT_CONDITION:
                renderCurrentConditionItem(holder);
                break;
            case ITEM_TYPE_DAILY_FORECAST:
                renderDailyForecastItem(holder);
                break;
            case ITEM_TYPE_HOURLY_FORECAST:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The returned holder stays null for any view type outside the listed cases.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_CURRENT_CONDITION:
                viewHolder = new CurrentConditionViewHolder(LayoutInflater.from(mContext).inflate(WeatherLayoutIds.weather_fragment_current_condition_item, parent, false));
                break;
            case ITEM_TYPE_DAILY_FORECAST:
                viewHolder = new DailyForecastViewHolder(LayoutInflater.from(mContext).inflate(WeatherLayoutIds.weather_fragment_daily_forecast_item, parent, false));
                break;
            case ITEM_TYPE_HOURLY_FORECAST:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * Sets the initial expanded state; it takes effect on the next bind of the current-condition
     * row.
     */
    public void setIsShowingMoreCurrentCondition(boolean isShowingMoreCurrentCondition) {
        mIsShowingMoreCurrentCondition = isShowingMoreCurrentCondition;
    }

    public void setOnRefreshClickedListener(OnRefreshClicked listener) {
        mOnRefreshClickedListener = listener;
    }


    /**
     * Needed only so a tap on a daily slot can scroll the list.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Callback raised when the refresh button in the current-condition row is tapped.
     */
    public interface OnRefreshClicked {
        void onRefreshClicked();
    }

    /**
     * Caches the views of the current-condition layout once per inflation, so binding needs no
     * lookups.
     */
    class CurrentConditionViewHolder extends RecyclerView.ViewHolder {
        public TextView mTempRang;
        public TextView mWeatherDes;
        public TextView mCurrentTemp;
        public TextView mFeelsLike;
        public TextView mHumidity;
        public TextView mWind;
        public TextView mUv;
        public TextView mDewPoint;
        public TextView mLastUpdated;
        public TextView mVisibility;
        public ImageView mWeatherIcon;
        public ImageView mConditionShowMore;
        public ImageView mBaseBg;
        public ImageView mRefresh;
        public TextView mWeekDay;
        public TextView mDate;
        public LinearLayout mLlOtherTwo;
        /**
         * Container of the alert bar, shown or hidden as a whole; mAlerts holds its text and
         * mWarnClose dismisses it.
         */
        public View mLlWeatherWarn;

        public TextView mAlerts;
        public View mWarnClose;

        public CurrentConditionViewHolder(View itemView) {
            super(itemView);
            mBaseBg = (ImageView) itemView.findViewById(IdRes.base_bg);
            mCurrentTemp = (TextView) itemView.findViewById(IdRes.curr_temp);
            mLastUpdated = (TextView) itemView.findViewById(IdRes.last_updated);

            mTempRang = (TextView) itemView.findViewById(IdRes.rang_temp);
            mWeatherDes = (TextView) itemView.findViewById(IdRes.weather_des);
            mWeatherIcon = (ImageView) itemView.findViewById(IdRes.weather_icon);
            mRefresh = (ImageView) itemView.findViewById(IdRes.weather_refresh);
            mWeekDay = (TextView) itemView.findViewById(IdRes.weekday);
            mDate = (TextView) itemView.findViewById(IdRes.date);

            mFeelsLike = (TextView) itemView.findViewById(IdRes.feels_like_value);
            mHumidity = (TextView) itemView.findViewById(IdRes.humidity_value);
            mWind = (TextView) itemView.findViewById(IdRes.wind_value);
            mLlOtherTwo = (LinearLayout) itemView.findViewById(IdRes.ll_condition_other_two);

            mUv = (TextView) itemView.findViewById(IdRes.uv_value);
            mDewPoint = (TextView) itemView.findViewById(IdRes.dewpoint_value);
            mVisibility = (TextView) itemView.findViewById(IdRes.visibility_value);
            mConditionShowMore = (ImageView) itemView.findViewById(IdRes.condition_show_more);

            mLlWeatherWarn = itemView.findViewById(IdRes.ll_weather_warn);
            mAlerts = (TextView) itemView.findViewById(IdRes.alert);
            mWarnClose = itemView.findViewById(IdRes.weather_warn_close);


        }
    }

    class HourlyConditionViewHolder extends RecyclerView.ViewHolder {
        public HourlyConditionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the daily forecast layout's views, including two parallel seven-element arrays
     * indexed by slot.
     */
    class DailyForecastViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both arrays have seven entries to match the seven day slots that renderDailyForecastItem
         * fills and the click handler loops over.
         */
        public View[] mDailyDate = new View[7];
        public View[] mForecastDailyDate = new View[7];

        public TrendGraphView mTrendGraphView;
        public View mLlDailyForecastPartThree;
        public TextView mDailyWeatherDes;
        public TextView mWind;
        public TextView mHumidity;

        public DailyForecastViewHolder(View itemView) {
            super(itemView);
            mDailyDate[0] = itemView.findViewById(IdRes.daily_one);
            mDailyDate[1] = itemView.findViewById(IdRes.daily_two);
            mDailyDate[2] = itemView.findViewById(IdRes.daily_three);
            mDailyDate[3] = itemView.findViewById(IdRes.daily_four);
            mDailyDate[4] = itemView.findViewById(IdRes.daily_five);
            mDailyDate[5] = itemView.findViewById(IdRes.daily_six);
            mDailyDate[6] = itemView.findViewById(IdRes.daily_seven);

            mForecastDailyDate[0] = itemView.findViewById(IdRes.forecast_daily_one);
            mForecastDailyDate[1] = itemView.findViewById(IdRes.forecast_daily_two);
            mForecastDailyDate[2] = itemView.findViewById(IdRes.forecast_daily_three);
            mForecastDailyDate[3] = itemView.findViewById(IdRes.forecast_daily_four);
            mForecastDailyDate[4] = itemView.findViewById(IdRes.forecast_daily_five);
            mForecastDailyDate[5] = itemView.findViewById(IdRes.forecast_daily_six);
            mForecastDailyDate[6] = itemView.findViewById(IdRes.forecast_daily_seven);
            mTrendGraphView = (TrendGraphView) itemView.findViewById(IdRes.tg);
            mLlDailyForecastPartThree = itemView.findViewById(IdRes.daily_forecast_part_three_ll);
            mDailyWeatherDes = (TextView) itemView.findViewById(IdRes.forecast_daily_weather_des);
            // These detail views use the same ids as the current-condition layout, but they are
            // looked up only within this row's own view.
            mHumidity = (TextView) itemView.findViewById(IdRes.humidity_value);
            mWind = (TextView) itemView.findViewById(IdRes.wind_value);

        }
    }
}
