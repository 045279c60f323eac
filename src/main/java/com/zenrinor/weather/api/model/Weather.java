/*
 * Holds one parsed weather answer as plain mutable objects: the place, its current condition,
 * temperature, wind, time zone names and daily forecast. The parser fills the nested objects in
 * place, so Location, Condition, Temperature and Wind are created with each Weather. The forecast
 * and the hourly forecast start null and change only when something assigns them.
 */
package com.zenrinor.weather.api.model;

/**
 * The weather of a place or of one forecast day, in the unit system of the request.
 */
public class Weather {

    public Location location = new Location();
    public Condition currentCondition = new Condition();
    public Temperature temperature = new Temperature();
    public Wind wind = new Wind();
    /**
     * Olson id such as "Europe/Paris", and its short name such as "CEST".
     */
    public String timeZone;
    public String timeZoneShort;
    /**
     * Null until the parser assigns a WeatherForecast. The parser leaves it null on the Weather of
     * each forecast day.
     */
    public WeatherForecast forecast;
    public WeatherHourForecast weatherHourForecast;

    public static class Location {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Numbers the provider does not know are -1.
     */
    public static class Condition {
        private String descr;
        private String icon;
        private float feelsLike;
        private float humidity;
        private float UV;
        /**
         * Kilometres or miles, as visibilityUnitIsMile says. The parser sets that flag from the
         * requested unit system, not from the value itself.
         */
        private float visibility;
        private boolean visibilityUnitIsMile;
        /**
         * In the temperature unit of the request, like temp and feelsLike.
         */
        private float dewPoint;

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        /**
         * The provider's condition key, e.g. "partlycloudy" or "nt_rain".
         */
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getFeelsLike() {
            return feelsLike;
        }

        public void setFeelsLike(float feelsLike) {
            this.feelsLike = feelsLike;
        }

        /**
         * Relative humidity in percent.
         */
        public float getHumidity() {
            return humidity;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public float getUV() {
            return UV;
        }

        public void setUV(float UV) {
            this.UV = UV;
        }

        public float getVisibility() {
            return visibility;
        }

        public void setVisibility(float visibility) {
            this.visibility = visibility;
        }

        public boolean getVisibilityUnitIsMile() {
            return visibilityUnitIsMile;
        }

        public void setVisibilityUnitIsMile(boolean visibilityUnitIsMile) {
            this.visibilityUnitIsMile = visibilityUnitIsMile;
        }

        public float getDewPoint() {
            return dewPoint;
        }

        public void setDewPoint(float dewPoint) {
            this.dewPoint = dewPoint;
        }
    }

    public static class Temperature {
        /**
         * Degrees Celsius in the metric system and Fahrenheit in the imperial one, because the
         * parser reads either temp_c or temp_f.
         */
        private float temp;

        public float getTemp() {
            return temp;
        }

        public void setTemp(float temp) {
            this.temp = temp;
        }
    }

    public static class Wind {
        private float speed;

        /**
         * km/h in the metric system, mph in the imperial one.
         */
        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }
}
