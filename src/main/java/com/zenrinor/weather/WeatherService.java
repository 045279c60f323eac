package com.zenrinor.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zenrinor.locker.ids.StringRes;
import com.zenrinor.weather.api.model.City;
import com.zenrinor.weather.setting.GeoLocation;

/**
 * Keeps the weather of the current city fresh in the background. Each start checks whether the
 * data is stale; a location fix becomes the location city; a changed city is fetched at once.
 */
public class WeatherService extends Service implements OnCityListChangedListener, LocationListener {

    private static WeatherService sInstance;

    public static void start(Context context) {
        context.startService(new Intent(context, WeatherService.class));
    }

    /**
     * The running service, or null before it is created.
     */
    public static WeatherService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initClient: its first fetch asks getInstance() how a location city without a
        // fix should be reported.
        sInstance = this;
        WeatherModel weatherModel = WeatherModel.getInstance().initClient(this);
        weatherModel.addOnCityListChangedListener(this);
        City city = weatherModel.getCityById(WeatherUtils.ID_CURRENT_CITY);
        if (city != null && city.lat == -1000) {
            checkLocation();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WeatherModel.getInstance().initClient(this).checkUpdate();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelLocation();
        WeatherModel.getInstance().removeOnCityListChangedListener(this);
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * True when GPS or network location is switched on.
     */
    public boolean checkLocationOpened() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks for location updates. Without permission or a provider the model is told at once, so
     * the screens waiting for a fix stop waiting.
     */
    public void checkLocation() {
        if (!GeoLocation.registerLocationListener(this, this)) {
            WeatherModel.getInstance().onWeatherModelChange(WeatherModel.WEATHER_CHANGE_CONFIG);
        }
    }

    public void cancelLocation() {
        GeoLocation.unregisterLocationListener(this, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(getClass().getSimpleName(), "onLocationChanged " + location.getLatitude() + "," + location.getLongitude());
        cancelLocation();
        // addCity's third and fourth arguments end up as lat and lon (see City.CityBuilder.geoCoord).
        WeatherModel.getInstance().addCity(WeatherUtils.ID_CURRENT_CITY, getString(StringRes.weather_current_city),
                location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onCityUpdated() {
        WeatherModel.getInstance().updateWeather(0);
    }

    // The provider state alone changes nothing: only a fix moves the location city.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
