/*
 * Keeps the app-wide list of picked cities and, per city id, a CityWeather that caches the latest
 * conditions, forecasts and load status for that city. initClient must run first: it stores the
 * application context, configures the weather client with units, forecast days and language,
 * reloads the saved city list from shared preferences through WeatherUtils and starts a fetch for
 * the first city. getWeather sends a request only when a city's cached data is missing or stale,
 * passing the CityWeather to the client as its event listener; its callbacks update the cache and
 * notify OnWeatherModelChangeListeners. Changes to the city list go through setCities, which
 * rebuilds the id map, saves the list as a string and then notifies.
 */
package com.zenrinor.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.locker.ids.StringRes;
import com.zenrinor.weather.api.WeatherClient;
import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.WeatherConfig.UNIT_SYSTEM;
import com.zenrinor.weather.api.exception.WeatherLibException;
import com.zenrinor.weather.api.model.City;
import com.zenrinor.weather.api.model.City.CityBuilder;
import com.zenrinor.weather.api.model.CurrentWeather;
import com.zenrinor.weather.api.model.WeatherForecast;
import com.zenrinor.weather.api.model.WeatherHourForecast;
import com.zenrinor.weather.api.provider.wunderground.WeatherUndergroundProviderType;
import com.zenrinor.weather.api.request.WeatherRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

public class WeatherModel {
    /**
     * Both values are milliseconds: 5,000 (5 s) is the shortest gap canRefresh allows between
     * requests for one city, and 1,800,000 (30 min) is the age after which isTimeout and
     * checkUpdate treat data as stale.
     */
    public static final int WEATHER_DATA_MIN_TIMEOUT = 1000 * 5;
    public static final int WEATHER_DATA_MAX_TIMEOUT = 1000 * 60 * 30;
    /**
     * Reasons passed to onChange: CITY_UPDATE comes from setCities and invalidateWeatherData,
     * DATA_CURRENT from updateWeather when it sets an error status, and DATA_CITY from the
     * CityWeather callbacks.
     */
    public static final int WEATHER_CHANGE_CITY_UPDATE = 1;
    public static final int WEATHER_CHANGE_DATA_CURRENT = 1 << 1;
    public static final int WEATHER_CHANGE_DATA_CITY = 3;
    public static final int WEATHER_CHANGE_CONFIG = 4;

    private static WeatherModel sWeatherModel;
    private WeatherClient mClient;
    private WeatherConfig mConfig;

    /**
     * Application context set by initClient; getEditor and onWeatherRetrieved read it, so both
     * depend on initClient having run.
     */
    Context mContext;

    private List<OnWeatherModelChangeListener> mOnWeatherModelChangeListeners = new ArrayList();
    private List<OnCityListChangedListener> mOnCityListChangedListener = new ArrayList();

    /**
     * checkUpdate adds the 30-minute timeout to this value; with its initial 0 that sum is always
     * earlier than the current time.
     */
    private long mLastUpdate = 0;

    /**
     * Keyed by city id; setCities keeps its keys matched to the ids in mCities, and getCityById
     * reads cities from here rather than from the list.
     */
    public Map<String, CityWeather> mCityWeathers = new WeakHashMap();
    /**
     * Order matters: getCurrentWeather and checkUpdate use the city at index 0, and saveCities
     * writes the list in this order.
     */
    private ArrayList<City> mCities = new ArrayList();

    /**
     * @return WeatherModel singleton
     */
    public static WeatherModel getInstance() {
        // Created on the first call; later calls return the same instance, so every caller shares
        // one city list and one weather cache.
        if (null == sWeatherModel) {
            sWeatherModel = new WeatherModel();
        }
        return sWeatherModel;
    }

    /**
     * mark local weather data as outdated so it gets fetched again, then notify listeners.
     */
    private void invalidateWeatherData() {
        // Setting lastUpdate to 0 makes canRefresh and isTimeout both true, so the next getWeather
        // for each city sends a fresh request, for example with a new temperature unit.
        for (int i = 0; i < mCities.size(); i++) {
            City city = mCities.get(i);
            CityWeather weatherItem = mCityWeathers.get(city.getId());
            if (null != weatherItem) {
                weatherItem.lastUpdate = 0;
            }
        }
        // Listeners that re-read weather in response start those refetches.
        onWeatherModelChange(WEATHER_CHANGE_CITY_UPDATE);
    }

    final void onWeatherModelChange(int changeReason) {
        for (int i = 0; i < mOnWeatherModelChangeListeners.size(); i++) {
            // Each listener runs in its own try block, so an exception from one is logged and the
            // rest are still called.
            try {
                mOnWeatherModelChangeListeners.get(i).onChange(changeReason);
            } catch (Exception e) {
                Log.d("WeatherModel", e.toString());
            }
        }
    }

    /**
     * update the location city, or add a new city to the list
     */
    public void addCity(City city) {
        // The located city, id ID_CURRENT_CITY, is updated in place when known; any other city is
        // added only if its id is not already in the map.
        if (WeatherUtils.ID_CURRENT_CITY.equals(city.getId())) {
            //update location city
            if (mCityWeathers.containsKey(city.getId())) {
                // Name and coordinates are copied onto the stored City object, which is the same
                // object held by its CityWeather, so the next request uses the new position.
                City cityItem = getCityById(city.getId());
                cityItem.setName(city.getName());
                cityItem.lat = city.lat;
                cityItem.lon = city.lon;
                setCities(mCities);
            } else {
                mCities.add(city);
            }
            // setCities rebuilds the map, saves the list and notifies weather listeners before the
            // city-list listeners hear onCityUpdated.
            setCities(mCities);

            for (OnCityListChangedListener onCityListChangedListener : mOnCityListChangedListener) {
                onCityListChangedListener.onCityUpdated();
            }
        } else {
            if (!mCityWeathers.containsKey(city.getId())) {
                // A new city whose name equals the located city's name is left out of the list,
                // but setCities and the city-list listeners still run.
                City cityItem = getCityById(WeatherUtils.ID_CURRENT_CITY);
                if (null == cityItem || !city.getName().equals(cityItem.getName())) {
                    mCities.add(city);
                }
                setCities(mCities);

                for (OnCityListChangedListener onCityListChangedListener : mOnCityListChangedListener) {
                    onCityListChangedListener.onCityUpdated();
                }
            }
        }

        Log.d(getClass().getSimpleName(), "addCity" + city.getId() + ":" + city.getName());
    }

    /**
     * add a city into city list, and save setting.
     */
    public void addCity(String cityId, double lon, double lat) {
        // The id doubles as the display name.
        addCity(cityId, cityId, lon, lat);
    }

    /**
     * add a city into city list, and save setting.
     */
    public void addCity(String cityId, String cityName, double lon, double lat) {
        CityBuilder cityBuilder = new CityBuilder();
        cityBuilder.name(cityName);
        cityBuilder.id(cityId);
        cityBuilder.geoCoord(lat, lon);
        addCity(cityBuilder.build());
    }

    public void addOnCityListChangedListener(OnCityListChangedListener onCityListChangedListener) {
        mOnCityListChangedListener.add(onCityListChangedListener);
    }

    public void addOnWeatherModelChangeListener(OnWeatherModelChangeListener onWeatherModelChangeListener) {
        mOnWeatherModelChangeListeners.add(onWeatherModelChangeListener);
    }

    public void checkUpdate() {
        // With no cities there is nothing to fetch; otherwise getCurrentWeather goes through
        // getWeather, which applies its own staleness checks.
        if (mCities.isEmpty()) {
            return;
        }
        if (mLastUpdate + WEATHER_DATA_MAX_TIMEOUT < System.currentTimeMillis()) {
            getCurrentWeather();
        }
    }

    public ArrayList<City> getCities() {
        return mCities;
    }

    /**
     * get a city by city id
     */
    public City getCityById(String cityId) {
        // Only the map is searched, so a city that is in mCities but has no map entry yields null.
        CityWeather cityWeather = mCityWeathers.get(cityId);
        if (cityWeather != null) {
            return cityWeather.city;
        } else {
            return null;
        }
    }

    public int getCityIndex(String cityName) {
        // Matches by name, not id, and keeps scanning, so with duplicate names the last index
        // wins; -1 means no match.
        int cityIndex = -1;
        for (int i = 0; i < mCities.size(); i++) {
            if (cityName.equals(mCities.get(i).getName())) {
                cityIndex = i;
            }
        }
        return cityIndex;
    }

    /**
     * get the weather of the first city in the list
     */
    public CityWeather getCurrentWeather() {
        // Reading may start a network request for the first city through getWeather.
        if (!mCities.isEmpty()) {
            return getWeather(mCities.get(0).getId());
        } else {
            return null;
        }
    }

    public SharedPreferences.Editor getEditor() {
        return getSharePreference(mContext).edit();
    }

    /**
     * get the saved weather update time
     */
    public long getLastUpdate(Context context) {
        // When nothing was saved the current time is returned, so an unset value reads as just
        // updated.
        return getSharePreference(context).getLong("weather_update_time", System.currentTimeMillis());
    }

    public SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public CityWeather getWeather(int cityIndex) {
        String cityId = null;
        // An index past the end leaves cityId null; no entry is stored under null, so the result
        // is null. A negative index throws from ArrayList.get.
        if (cityIndex < getCities().size()) {
            cityId = getCities().get(cityIndex).getId();
        }
        return getWeather(cityId);
    }

    public CityWeather getWeather(String cityId) {
        CityWeather cityWeather = mCityWeathers.get(cityId);
        // A request goes out only when an entry exists, more than 5 s have passed since
        // lastUpdate, and data is missing or older than 30 min. lastUpdate is set to now before
        // sending, so a read at t=0 sends and a read at t=3 s returns the cached entry unchanged.
        if (cityWeather != null && cityWeather.canRefresh() && (cityWeather.isTimeout() || cityWeather.currentWeather == null)) {
            cityWeather.lastUpdate = System.currentTimeMillis();
            cityWeather = updateWeather(cityId);
        }
        return cityWeather;
    }

    /**
     * init the city daata
     * we should clear location city at the first loading data
     */
    public void initCity(List<City> cities) {
        // The given list itself becomes mCities (it must be an ArrayList), so later edits to the
        // caller's list change the model's list.
        mCities = (ArrayList) cities;

        for (int i = 0; i < mCities.size(); i++) {
            City city = mCities.get(i);
            // For cities that already have entries this getWeather call can also start a fetch.
            if (getWeather(city.getId()) == null) {
                CityWeather cityWeather = new CityWeather(this, city);
                mCityWeathers.put(city.getId(), cityWeather);
            }

            if (WeatherUtils.ID_CURRENT_CITY.equals(city.getId())) {
                // The located city with latitude -1000 is dropped whenever other cities exist; i--
                // makes the next pass re-check the index that now holds the following city.
                if (mCities.size() > 1 && city.lat == -1000) {
                    mCities.remove(i);
                    i--;
                    mCityWeathers.remove(WeatherUtils.ID_CURRENT_CITY);
                }
            }
        }
    }

    public WeatherModel initClient(Context context) {
        // The application context is kept because the singleton outlives any single screen.
        mContext = context.getApplicationContext();

        if (mConfig == null) {
            mConfig = new WeatherConfig();
        }
        mConfig.ApiKey = "YOUR_WUNDERGROUND_API_KEY";
        try {
            // isCelsius picks the metric (M) or imperial (I) unit system; if it throws, the error
            // is logged and the config keeps its previous unit.
            if (isCelsius(context)) {
                mConfig.unitSystem = UNIT_SYSTEM.M;
            } else {
                mConfig.unitSystem = UNIT_SYSTEM.I;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }

        mConfig.numDays = 10;
        // The language sent to the client is the default locale's country code.
        mConfig.lang = Locale.getDefault().getCountry();

        // The first call builds the client and loads saved cities; later calls only push the
        // updated config to the existing client.
        if (mClient == null) {
            try {
                mClient = new WeatherClient.ClientBuilder().attach(context).config(mConfig).provider(new WeatherUndergroundProviderType()).httpClient(WeatherClientDefault.class).build();
                //get city list
                String cityListStr = getSharePreference(context).getString("city_list", "");
                Log.d(getClass().getSimpleName(), "city_list: " + cityListStr);
                // With nothing saved the string is empty, and initCityListFromString then adds the
                // located-city placeholder.
                WeatherUtils.initCityListFromString(cityListStr, context);
                getCurrentWeather();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        } else {
            mClient.updateWeatherConfig(mConfig);
        }

        // Rebuilt on every call, so a changed 12/24-hour setting takes effect.
        WeatherUtils.resetDateFormat(context);

        return this;
    }

    public boolean isAnimOpened() {
        return true;
    }

    /**
     * judge if temp unit is celsius
     * US, KY and BZ default to fahrenheit, other countries to celsius
     * a saved preference overrides the default
     */
    public boolean isCelsius(Context context) {
        String mTempConfig = null;
        String country = Locale.getDefault().getCountry();
        Log.d(getClass().getSimpleName(), mTempConfig + country);
        Boolean isCelsius = true;
        if ("US".equalsIgnoreCase(country) || "KY".equalsIgnoreCase(country) || "BZ".equalsIgnoreCase(country)) {
            isCelsius=false;
        }
        try{
            // A failure reading the preference is ignored and the country-based default is kept.
            isCelsius=getSharePreference(context).getBoolean("isCelsius", isCelsius);
        }catch (Exception ignore){
        }
        return isCelsius;
    }

    public void removeCity(int position) {
        if (mCities != null) {
            // An out-of-range position throws; otherwise setCities drops the removed city's map
            // entry, saves the list and notifies.
            mCities.remove(position);
            setCities(mCities);
        }
    }

    public void removeOnCityListChangedListener(OnCityListChangedListener onCityListChangedListener) {
        mOnCityListChangedListener.remove(onCityListChangedListener);
    }

    public void removeOnWeatherModelChangeListener(OnWeatherModelChangeListener onWeatherModelChangeListener) {
        mOnWeatherModelChangeListeners.remove(onWeatherModelChangeListener);
    }

    /**
     * save picked city list
     */
    public void saveCities() {
        String cities = WeatherUtils.cityListToString(mCities);
        // Uses the id###name###lon###lat format from cityListToString; commit writes
        // synchronously.
        getEditor().putString("city_list", cities).commit();
        Log.d(getClass().getSimpleName(), "save city list: " + cities);
    }

    public void setAnimOpened(boolean isAnimOpened) {
    }

    /**
     * set city list
     */
    public void setCities(List<City> cities) {
        initCity(cities);
        saveCities();
        // A size mismatch means the map holds ids no longer in the list; e.g. list [a, b] with map
        // keys {a, b, c} removes c. The keys are copied first so the map is not changed while
        // being iterated.
        if (this.mCities.size() != this.mCityWeathers.size()) {
            Set<String> cityIds = new HashSet();
            for (int i = 0; i < mCities.size(); i++) {
                cityIds.add(mCities.get(i).getId());
            }
            Set cityWeatherIds = new HashSet(mCityWeathers.keySet());
            Iterator iterator = cityWeatherIds.iterator();
            while (iterator.hasNext()) {
                String cityId = (String) iterator.next();
                if (!cityIds.contains(cityId)) {
                    mCityWeathers.remove(cityId);
                }
            }
        }
        onWeatherModelChange(WeatherModel.WEATHER_CHANGE_CITY_UPDATE);
    }

    /**
     * set temp unit to Celsius or
     * Fahrenheit
     */
    public void setTempUnit(boolean isCelsius) {
        // A fresh config replaces the client's; it repeats the key, day count and language that
        // initClient sets, and needs mClient, which initClient creates.
        WeatherConfig config = new WeatherConfig();
        config.ApiKey = "YOUR_WUNDERGROUND_API_KEY";
        if (isCelsius) {
            config.unitSystem = UNIT_SYSTEM.M;
        } else {
            config.unitSystem = UNIT_SYSTEM.I;
        }
        // Saved so later isCelsius calls return this choice over the country default.
        getEditor().putBoolean("isCelsius",isCelsius).commit();

        config.numDays = 10;
        config.lang = Locale.getDefault().getCountry();

        mClient.updateWeatherConfig(config);
        invalidateWeatherData();
    }

    public void setUpdateTime(long updateTime) {
        getEditor().putLong("weather_update_time", updateTime).commit();
    }

    public CityWeather updateWeather(int cityIndex) {
        CityWeather cityWeather = null;
        // An index past the end returns null without sending anything.
        if (mCities.size()>cityIndex) {
            String cityId = mCities.get(cityIndex).getId();
            cityWeather = updateWeather(cityId);
        }
        return cityWeather;
    }

    /**
     * Sends the current condition request for the city to the weather client
     */
    public CityWeather updateWeather(String cityId) {
        Log.d("WeatherModel", "updateWeather" + cityId);
        CityWeather cityWeather = mCityWeathers.get(cityId);
        // An unknown id makes initCity rebuild entries from mCities before the lookup is retried.
        if (cityWeather == null) {
            initCity(mCities);
            cityWeather = mCityWeathers.get(cityId);
        }

        // A latitude of -1000, used for the located-city placeholder, sends no request; when it is
        // the only city and WeatherService exists, the status depends on whether location is
        // turned on.
        if (cityWeather.city.lat == -1000 && cityWeather.city.lat == -1000) {
            Log.d("WeatherModel", "WEATHER_STATUS_LOCATION_ERROR");
            if (mCities.size() == 1 && null != WeatherService.getInstance()) {
                if (!WeatherService.getInstance().checkLocationOpened()) {
                    cityWeather.status = CityWeather.WEATHER_STATUS_LOCATION_ERROR;
                } else {
                    cityWeather.status = CityWeather.WEATHER_STATUS_NETWORK_ERROR;
                }
            }
        } else if (cityWeather.status != CityWeather.WEATHER_STATUS_LOADING) {
            Log.d("WeatherModel", "WEATHER_STATUS_LOADING");
            if (cityWeather.city != null) {
                try {
                    WeatherRequest request = new WeatherRequest(cityWeather.city.lon, cityWeather.city.lat);
                    mClient.getCurrentCondition(request, cityWeather);
                    // Set only after the call returns; if getCurrentCondition throws, the catch
                    // sets a network error instead.
                    cityWeather.status = CityWeather.WEATHER_STATUS_LOADING;
                } catch (Exception e) {
                    Log.e("WeatherModel", e.toString());
                    cityWeather.status = CityWeather.WEATHER_STATUS_NETWORK_ERROR;
                }
            } else {
                cityWeather.status = CityWeather.WEATHER_STATUS_LOCATION_ERROR;
            }
        }

        // Error statuses notify listeners immediately with DATA_CURRENT; LOADING waits for the
        // client's callbacks.
        if (cityWeather.status == CityWeather.WEATHER_STATUS_NETWORK_ERROR) {
            onWeatherModelChange(WEATHER_CHANGE_DATA_CURRENT);
        }

        if (cityWeather.status == CityWeather.WEATHER_STATUS_LOCATION_ERROR) {
            onWeatherModelChange(WEATHER_CHANGE_DATA_CURRENT);
        }

        return cityWeather;
    }

    /**
     * Per-city cache that also receives the client's results; status holds one of the
     * WEATHER_STATUS_* values and starts at SUCCESS.
     */
    public static class CityWeather implements WeatherClient.WeatherEventListener{
        public final static int WEATHER_STATUS_SUCCESS = 0;//成功
        public final static int WEATHER_STATUS_LOADING = 1;//加载中
        public final static int WEATHER_STATUS_LOCATION_ERROR = 2;//定位错误
        public final static int WEATHER_STATUS_NETWORK_ERROR= 3;//网络错误
        public final static int WEATHER_STATUS_DATA_ERROR = 4;//数据错误
        public CurrentWeather currentWeather;
        public City city;
        public long lastUpdate;
        /**
         * Back reference used to notify the model's listeners and to reach its context.
         */
        final WeatherModel weatherModel;
        public int status;
        public WeatherForecast weatherForecast;
        public WeatherHourForecast weatherHourForecast;

        public CityWeather(WeatherModel weatherModel, City city){
            this.weatherModel=weatherModel;
            this.status=WEATHER_STATUS_SUCCESS;
            this.city=city;
        }

        public boolean canRefresh(){
            // True once more than 5 s have passed: with lastUpdate at 10,000 ms it turns true
            // after 15,000 ms.
            return System.currentTimeMillis()>(lastUpdate+WeatherModel.WEATHER_DATA_MIN_TIMEOUT);
        }

        public String getLocaleTime(){
            // Current time in the weather's own time zone plus its short zone name; null before
            // the first result, and it needs WeatherUtils.resetDateFormat to have run, as
            // initClient does.
            if(currentWeather!=null){
                return WeatherUtils.getHour(System.currentTimeMillis(),
                        TimeZone.getTimeZone(currentWeather.weather.timeZone))
                        +" "+currentWeather.weather.timeZoneShort;
            }
            return null;
        }

        public boolean isTimeout(){
            // Missing data counts as timed out as well as data older than 30 min.
            return currentWeather==null||System.currentTimeMillis()>(lastUpdate+WeatherModel.WEATHER_DATA_MAX_TIMEOUT);
        }

        @Override
        public void onConnectionError(Throwable throwable) {
            // lastUpdate keeps the value getWeather set before the request, so another attempt can
            // go out 5 s later while data is missing or stale.
            status=WEATHER_STATUS_NETWORK_ERROR;
            weatherModel.onWeatherModelChange(WeatherModel.WEATHER_CHANGE_DATA_CITY);
            Log.d(getClass().getSimpleName(),"onConnectionError");
        }

        @Override
        public void onWeatherError(WeatherLibException weatherLibException) {
            // Unlike onConnectionError this marks a data error, letting the UI tell a failed
            // connection from a failed response.
            status=WEATHER_STATUS_DATA_ERROR;
            weatherModel.onWeatherModelChange(WeatherModel.WEATHER_CHANGE_DATA_CITY);
            Log.d(getClass().getSimpleName(),"onWeatherError"+weatherLibException.toString());
        }

        @Override
        public void onWeatherRetrieved(CurrentWeather currentWeather) {
            this.currentWeather=currentWeather;
            // Daily and hourly forecasts come from the same response as the current conditions.
            weatherForecast=currentWeather.weather.forecast;
            weatherHourForecast=currentWeather.weather.weatherHourForecast;
            lastUpdate=System.currentTimeMillis();
            status=WEATHER_STATUS_SUCCESS;
            // An empty name or the placeholder label for the located city is replaced with the
            // city named in the response; the new name is saved only on the next saveCities.
            if(TextUtils.isEmpty(city.getName())||
                    weatherModel.mContext.getResources().getString(StringRes.weather_current_city).equals(city.getName())){
                city.setName(currentWeather.weather.location.getCity());
            }
            weatherModel.onWeatherModelChange(WeatherModel.WEATHER_CHANGE_DATA_CITY);
            Log.d(getClass().getSimpleName(),"onWeatherRetrieved:CurrentWeather");
        }
    }

    public interface OnWeatherModelChangeListener{
        /**
         * weather change
         * @param changeReason one of the WEATHER_CHANGE_* values
         */
        void onChange(int changeReason);
    }
}
