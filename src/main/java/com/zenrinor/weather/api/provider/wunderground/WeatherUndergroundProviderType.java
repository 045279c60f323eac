/*
 * Turns a request and a config into one Weather Underground URL, and turns the JSON answer into a
 * CurrentWeather. Parsing first checks for a provider error under response.error, then reads
 * current_observation, up to numDays forecast days and the alert descriptions. The unit system
 * decides which field of each pair is read (temp_c or temp_f, and so on), so every number comes
 * out in the requested units. Any JSONException becomes a WeatherLibException, so callers see a
 * single checked failure type.
 */
package com.zenrinor.weather.api.provider.wunderground;

import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.exception.ApiKeyRequiredException;
import com.zenrinor.weather.api.exception.WeatherLibException;
import com.zenrinor.weather.api.model.CurrentWeather;
import com.zenrinor.weather.api.model.DayForecast;
import com.zenrinor.weather.api.model.Weather;
import com.zenrinor.weather.api.model.WeatherForecast;
import com.zenrinor.weather.api.provider.wunderground.extrequest.WeatherUndergroundProviderFeature;
import com.zenrinor.weather.api.request.WeatherRequest;
import com.zenrinor.weather.api.util.WeatherUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather Underground: builds the conditions/forecast10day/alerts URL and reads its answer in the
 * unit system of the config.
 */
public class WeatherUndergroundProviderType {

    private static final String FEATURES = "conditions/forecast10day/alerts/";

    /**
     * e.g. http://api.wunderground.com/api/KEY/conditions/forecast10day/alerts/lang:US/q/48.85,2.35.json
     */
    public String getCurrentConditionURL(WeatherRequest request, WeatherConfig config) {
        // The anonymous feature exists to reach the protected addLanguage helper; it is built and
        // used once per call.
        return new WeatherUndergroundProviderFeature(request, config) {
            @Override
            public String getURL() {
                // Checked when the URL is built, so a missing or empty key leaves this method as
                // an unchecked exception.
                if (config.ApiKey == null || config.ApiKey.equals(""))
                    throw new ApiKeyRequiredException();
                String url = addLanguage("http://api.wunderground.com/api/" + config.ApiKey + "/" + FEATURES);
                // Coordinates go in latitude,longitude order, e.g. q/48.85,2.35.json, even though
                // WeatherRequest is constructed longitude first.
                return url + "q/" + request.getLat() + "," + request.getLon() + ".json";
            }
        }.getURL();
    }

    public CurrentWeather parseCurrentCondition(String data, WeatherConfig config) throws WeatherLibException {
        boolean metric = WeatherUtility.isMetric(config.unitSystem);
        try {
            JSONObject root = new JSONObject(data);
            // The response object is optional. The answer counts as a failure only when response
            // holds an error object, and the message is its description, or else its type.
            JSONObject error = root.optJSONObject("response") == null ? null : root.getJSONObject("response").optJSONObject("error");
            if (error != null) {
                throw new WeatherLibException(error.optString("description", error.optString("type")));
            }

            // Required: an answer without current_observation or display_location throws
            // JSONException, which ends as a WeatherLibException.
            JSONObject observation = root.getJSONObject("current_observation");
            Weather weather = new Weather();
            weather.location.setCity(observation.getJSONObject("display_location").optString("city"));
            weather.timeZone = observation.optString("local_tz_long");
            weather.timeZoneShort = observation.optString("local_tz_short");
            weather.currentCondition.setDescr(observation.optString("weather"));
            weather.currentCondition.setIcon(icon(observation));
            weather.temperature.setTemp(number(observation, metric ? "temp_c" : "temp_f"));
            weather.currentCondition.setFeelsLike(number(observation, metric ? "feelslike_c" : "feelslike_f"));
            weather.currentCondition.setDewPoint(number(observation, metric ? "dewpoint_c" : "dewpoint_f"));
            weather.currentCondition.setVisibility(number(observation, metric ? "visibility_km" : "visibility_mi"));
            weather.currentCondition.setVisibilityUnitIsMile(!metric);
            // Humidity and UV have no unit variants; relative_humidity comes as text such as
            // "65%", which number() turns into 65.
            weather.currentCondition.setHumidity(number(observation, "relative_humidity"));
            weather.currentCondition.setUV(number(observation, "UV"));
            weather.wind.setSpeed(number(observation, metric ? "wind_kph" : "wind_mph"));

            weather.forecast = new WeatherForecast();
            JSONObject forecast = root.optJSONObject("forecast");
            // A missing forecast gives no days, but a forecast that lacks
            // simpleforecast.forecastday throws.
            JSONArray days = forecast == null ? new JSONArray() : forecast.getJSONObject("simpleforecast").getJSONArray("forecastday");
            // Both bounds apply: with 10 days in the answer and numDays 3, days 0 to 2 are kept;
            // with numDays 0 or below, none are kept.
            for (int i = 0; i < days.length() && i < config.numDays; i++) {
                weather.forecast.addForecast(day(days.getJSONObject(i), metric));
            }

            CurrentWeather currentWeather = new CurrentWeather();
            currentWeather.weather = weather;
            StringBuilder alerts = new StringBuilder();
            JSONArray alertList = root.optJSONArray("alerts");
            // Alert descriptions are joined with newlines, so two alerts A and B give "A\nB". A
            // missing or empty alerts array gives an empty string.
            for (int i = 0; alertList != null && i < alertList.length(); i++) {
                if (alerts.length() > 0) alerts.append("\n");
                alerts.append(alertList.getJSONObject(i).optString("description"));
            }
            currentWeather.alerts = alerts.toString();
            return currentWeather;
        } catch (JSONException e) {
            throw new WeatherLibException(e);
        }
    }

    private static DayForecast day(JSONObject json, boolean metric) throws JSONException {
        DayForecast day = new DayForecast();
        JSONObject date = json.getJSONObject("date");
        day.timestamp = Long.parseLong(date.getString("epoch"));
        day.dailyDate.weekday = date.optString("weekday");
        // Month and day arrive as numbers, so June 4 gives "6/4", and a missing field reads as 0.
        day.dailyDate.date_short = date.optInt("month") + "/" + date.optInt("day");
        day.dailyDate.date_long = date.optString("monthname") + " " + date.optInt("day") + ", " + date.optInt("year");
        day.forecastTemp.max = number(json.getJSONObject("high"), metric ? "celsius" : "fahrenheit");
        day.forecastTemp.min = number(json.getJSONObject("low"), metric ? "celsius" : "fahrenheit");
        day.weather.currentCondition.setDescr(json.optString("conditions"));
        day.weather.currentCondition.setIcon(icon(json));
        day.weather.currentCondition.setHumidity(number(json, "avehumidity"));
        day.weather.wind.setSpeed(number(json.getJSONObject("avewind"), metric ? "kph" : "mph"));
        return day;
    }

    /**
     * The base name of icon_url, which alone carries the night keys ("…/k/nt_rain.gif" gives
     * "nt_rain"), else the plain icon name.
     */
    private static String icon(JSONObject json) {
        String url = json.optString("icon_url");
        if (url.isEmpty()) {
            return json.optString("icon");
        }
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept; after that,
        // only the last extension is cut off.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /**
     * The provider sends numbers as numbers or as text ("65%", "7.0"); "NA", "-9999" and a missing
     * value are -1.
     */
    private static float number(JSONObject json, String key) {
        try {
            float value = WeatherUtility.string2Float(json.optString(key).replace("%", "").trim());
            // Only exactly -9999 is remapped; other negative values such as -5 pass through
            // unchanged.
            return value == -9999 ? -1 : value;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
