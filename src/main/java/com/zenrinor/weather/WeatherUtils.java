/*
 * Maps weather condition keys from responses to icon drawables, layouts and background image
 * names, converts the city list to and from the string kept in preferences, and formats
 * temperatures and times. The three lookup maps are filled once in the static block by pairing
 * each key with the entry at the same index in the id and name arrays. The day and hour formats
 * are static and stay null until resetDateFormat runs, which WeatherModel.initClient does, so
 * getDay and getHour rely on that call.
 */
package com.zenrinor.weather;

import android.content.Context;
import android.util.Log;

import com.zenrinor.locker.ids.StringRes;
import com.zenrinor.locker.ids.WeatherDrawableIds;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.api.model.City;
import com.zenrinor.weather.api.model.City.CityBuilder;
import com.zenrinor.weather.api.model.CurrentWeather;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherUtils {

    /**
     * Id of the located-city entry, which WeatherModel updates in place and drops when other
     * cities exist.
     */
    public static final String ID_CURRENT_CITY = "__current_city";

    //原图含义
    private static final String[] sWeatherResponseKeys = new String[]{
            "cloudy","chanceflurries","flurries","fog","hazy","mostlycloudy","mostlysunny","partlycloudy","partlysunny",
            "chancerain","rain","chancesleet","sleet","chancesnow","snow","clear","sunny","chancetstorms","tstorms",
            "nt_cloudy","nt_chanceflurries","nt_flurries","nt_fog","nt_hazy","nt_mostlycloudy","nt_mostlysunny","nt_partlycloudy","nt_partlysunny",
            "nt_chancerain","nt_rain","nt_chancesleet","nt_sleet","nt_chancesnow","nt_snow","nt_clear","nt_sunny","nt_chancetstorms","nt_tstorms"

    };

    //天气图标
    private static final int[] sWeatherIconResIds = new int[]{
        WeatherDrawableIds.weather_cloudy,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_fog,
        WeatherDrawableIds.weather_hazy,
        WeatherDrawableIds.weather_partlysunny,
        WeatherDrawableIds.weather_partlysunny,
        WeatherDrawableIds.weather_partlysunny,
        WeatherDrawableIds.weather_partlysunny,
        WeatherDrawableIds.weather_rain,
        WeatherDrawableIds.weather_rain,
        WeatherDrawableIds.weather_sleet,
        WeatherDrawableIds.weather_sleet,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_sunny,
        WeatherDrawableIds.weather_sunny,
        WeatherDrawableIds.weather_tstorms,
        WeatherDrawableIds.weather_tstorms,
        WeatherDrawableIds.weather_cloudy,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_fog,
        WeatherDrawableIds.weather_hazy,
        WeatherDrawableIds.weather_nt_partlysunny,
        WeatherDrawableIds.weather_nt_partlysunny,
        WeatherDrawableIds.weather_nt_partlysunny,
        WeatherDrawableIds.weather_nt_partlysunny,
        WeatherDrawableIds.weather_rain,
        WeatherDrawableIds.weather_rain,
        WeatherDrawableIds.weather_sleet,
        WeatherDrawableIds.weather_sleet,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_snow,
        WeatherDrawableIds.weather_nt_sunny,
        WeatherDrawableIds.weather_nt_sunny,
        WeatherDrawableIds.weather_tstorms,
        WeatherDrawableIds.weather_tstorms
    };

    /**
     * Parallel to the key array; night keys for partly sunny and sunny use separate nt_ layouts
     * while the other night keys reuse the day ones.
     */
    private static final int[] sWeatherLayoutIds = new int[]{
            WeatherLayoutIds.weather_layout_cloudy,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_fog,
            WeatherLayoutIds.weather_layout_hazy,
            WeatherLayoutIds.weather_layout_partlysunny,
            WeatherLayoutIds.weather_layout_partlysunny,
            WeatherLayoutIds.weather_layout_partlysunny,
            WeatherLayoutIds.weather_layout_partlysunny,
            WeatherLayoutIds.weather_layout_rain,
            WeatherLayoutIds.weather_layout_rain,
            WeatherLayoutIds.weather_layout_sleet,
            WeatherLayoutIds.weather_layout_sleet,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_sunny,
            WeatherLayoutIds.weather_layout_sunny,
            WeatherLayoutIds.weather_layout_tstorms,
            WeatherLayoutIds.weather_layout_tstorms,
            WeatherLayoutIds.weather_layout_cloudy,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_fog,
            WeatherLayoutIds.weather_layout_hazy,
            WeatherLayoutIds.weather_layout_nt_partlysunny,
            WeatherLayoutIds.weather_layout_nt_partlysunny,
            WeatherLayoutIds.weather_layout_nt_partlysunny,
            WeatherLayoutIds.weather_layout_nt_partlysunny,
            WeatherLayoutIds.weather_layout_rain,
            WeatherLayoutIds.weather_layout_rain,
            WeatherLayoutIds.weather_layout_sleet,
            WeatherLayoutIds.weather_layout_sleet,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_snow,
            WeatherLayoutIds.weather_layout_nt_sunny,
            WeatherLayoutIds.weather_layout_nt_sunny,
            WeatherLayoutIds.weather_layout_tstorms,
            WeatherLayoutIds.weather_layout_tstorms
    };

    /**
     * Parallel to the key array; these names become the file part of getWeatherBgUrl.
     */
    private static final String[] sWeatherBgUrls=new String[]{
            "cloudy",
            "snow",
            "snow",
            "fog",
            "hazy",
            "partlysunny",
            "partlysunny",
            "partlysunny",
            "partlysunny",
            "rain",
            "rain",
            "snow",
            "snow",
            "snow",
            "snow",
            "sunny",
            "sunny",
            "tstorms",
            "tstorms",
            "cloudy",
            "nt_snow",
            "nt_snow",
            "nt_fog",
            "hazy",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_rain",
            "nt_rain",
            "nt_snow",
            "nt_snow",
            "nt_snow",
            "nt_snow",
            "nt_sunny",
            "nt_sunny",
            "nt_tstorms",
            "nt_tstorms"
    };

    private final static String sTempFormat = "%d°/%d°";
    /**
     * Null until resetDateFormat runs; getDay and getHour change their time zone on every call, so
     * they are shared state.
     */
    private static DateFormat sDayFormat = null;
    private static DateFormat sHourFormat = null;
    private final static String sTempShortFormat = "%d°";
    private static Map<String, Integer> sWeatherIconMap = new HashMap<String, Integer>();
    private static Map<String, Integer> sWeatherLayoutMap = new HashMap<String, Integer>();
    private static Map<String, String> sWeatherBgUrlMap=new HashMap<String, String>();

    static {
        // Each key maps to the entries at the same index, e.g. index 0, "cloudy", gets the cloudy
        // icon, layout and name.
        for (int i = 0; i < sWeatherResponseKeys.length; i++) {
            sWeatherIconMap.put(sWeatherResponseKeys[i], sWeatherIconResIds[i]);
            sWeatherLayoutMap.put(sWeatherResponseKeys[i], sWeatherLayoutIds[i]);
            sWeatherBgUrlMap.put(sWeatherResponseKeys[i],sWeatherBgUrls[i]);
        }
    }

    public static String cityListToString(List<City> cities) {
        String cityListStr = "";
        for (int i = 0; i < cities.size(); i++) {
            City city=cities.get(i);
            // City a named A at lon 1.0, lat 2.0 becomes "a###A###1.0###2.0", and entries are
            // joined with ___; initCityListFromString splits on the same separators and keeps only
            // four-field entries, so a name containing ### or ___ does not read back.
            cityListStr += city.getId()+"###"+city.getName()+"###"+city.lon+"###"+city.lat;
            if (i != cities.size() - 1) {
                cityListStr += "___";
            }
        }
        Log.d("WeatherUtils","cityListToString:"+cityListStr);
        return cityListStr;
    }

    /**
     * @param time milliseconds since epoch
     */
    public static String getDay(long time, TimeZone timeZone) {
        // The "E" pattern gives a short day name in the default locale, for the given zone.
        sDayFormat.setTimeZone(timeZone);
        Date date = new Date(time);
        return sDayFormat.format(date);
    }
    /**
     * @param time milliseconds since epoch
     */
    public static String getHour(long time, TimeZone timeZone) {
        sHourFormat.setTimeZone(timeZone);
        Date date = new Date(time);
        return sHourFormat.format(date);
    }

    public static int getTemperatureSafe(CurrentWeather currentWeather) {
        // The current temperature is clamped to today's forecast range: 31 with a range of 20 to
        // 28 gives 28. A missing forecast throws, is logged, and the raw temperature is used.
        float temp = currentWeather.weather.temperature.getTemp();
        float result;
        try {
            float tempLow = currentWeather.weather.forecast.getForecast(0).forecastTemp.min;
            float tempHigh = currentWeather.weather.forecast.getForecast(0).forecastTemp.max;
            if (temp > tempHigh) {
                result = tempHigh;
            } else if (temp < tempLow) {
                result = tempLow;
            } else {
                result = temp;
            }
        } catch (Exception e) {
            Log.e("WeatherUtils",e.toString());
            result = temp;
        }

        return Math.round(result);
    }
    /**
     * @return temperature string
     */
    public static String getTemperatureStr(float temperature) {
        // The cast truncates toward zero, so 21.9 shows as "21°", while the two-value form below
        // rounds, so 21.5 shows as 22.
        return String.format(sTempShortFormat, (int) temperature);
    }
    /**
     * @return temperature string
     */
    public static String getTemperatureStr(float minTemperature, float maxTemperature) {
        return String.format(sTempFormat, Math.round(minTemperature), Math.round(maxTemperature));
    }

    public static String getTemperatureStrSafe(CurrentWeather currentWeather) {
        int temp = getTemperatureSafe(currentWeather);
        return String.format(sTempShortFormat, temp);
    }

    /**
     * @return temperature unit symbol
     */
    public static String getTemperatureUnit() {
        return "°";
    }

    public static String getWeatherBgUrl(String response){
        // A key with no entry puts the text null into the file name.
        return "http://img.launcher-assets.example/weather/" + sWeatherBgUrlMap.get(response) + ".jpg";
    }

    /**
     * @return default 0
     * weather icon resource id
     */
    public static int getWeatherIconResId(String response) {
        // An unknown or null key returns 0, which callers must treat as no icon.
        Integer resId = sWeatherIconMap.get(response);
        if (resId == null) {
            resId = 0;
        }
        return resId.intValue();
    }

    public static int getWeatherLayoutId(String response){
        // Same lookup for layouts, also returning 0 for an unknown key.
        Integer resId = sWeatherLayoutMap.get(response);
        if (resId == null) {
            resId = 0;
        }
        return resId.intValue();
    }

    /**
     * 从字符串缓冲中初始化城市列表
     */
    public static void initCityListFromString(String cityListStr, Context context) {
        Log.d("WeatherUtils","initCityListFromString:"+cityListStr);
        // Parsed cities are appended to the model's own list object, not a copy.
        List<City> cities = WeatherModel.getInstance().getCities();
        String[] cityStrs=cityListStr.split("___");
        for(int i=0;i<cityStrs.length;i++){
            String cityStr=cityStrs[i];
            String[] cityValueStrs=cityStr.split("###");
            // An empty string splits into one empty entry and any entry without exactly four
            // fields is skipped; a non-numeric coordinate makes Double.valueOf throw.
            if(cityValueStrs.length==4){
                CityBuilder cityBuilder = new CityBuilder();
                cityBuilder.id(cityValueStrs[0]);
                cityBuilder.name(cityValueStrs[1]);
                cityBuilder.geoCoord(Double.valueOf(cityValueStrs[2]), Double.valueOf(cityValueStrs[3]));
                cities.add(cityBuilder.build());
            }
        }
        // With saved cities, initCity builds their entries; with none, the located-city
        // placeholder with coordinates -1000 is added through addCity, which also saves and
        // notifies.
        if(cities.size() != 0) {
            WeatherModel.getInstance().initCity(cities);
        } else {
            WeatherModel.getInstance().addCity(ID_CURRENT_CITY, context.getResources().getString(StringRes.weather_current_city), -1000, -1000);
        }
    }

    public static void resetDateFormat(Context context){
        // The day format uses the default locale and is rebuilt with the hour format on each call.
        sDayFormat =new SimpleDateFormat("E");
        // The system's 12/24-hour setting, or the locale's default while it is unset.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            sHourFormat =new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sHourFormat=new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
    }
}
