package com.zenrinor.weather.api;

import android.content.Context;

import com.zenrinor.weather.api.exception.WeatherLibException;
import com.zenrinor.weather.api.model.CurrentWeather;
import com.zenrinor.weather.api.provider.wunderground.WeatherUndergroundProviderType;
import com.zenrinor.weather.api.request.WeatherRequest;

/**
 * Sends weather requests to the provider. Subclasses do the HTTP call; ClientBuilder makes one.
 */
public abstract class WeatherClient {

    protected Context context;
    protected WeatherUndergroundProviderType provider;
    protected WeatherConfig config;

    /**
     * Later requests use this config (units, language).
     */
    public void updateWeatherConfig(WeatherConfig config) {
        this.config = config;
    }

    /**
     * Fetches the current conditions, the daily forecast and the alerts of the place. The listener
     * gets exactly one callback, on the main thread.
     */
    public abstract void getCurrentCondition(WeatherRequest request, WeatherEventListener listener);

    public interface WeatherEventListener {
        void onWeatherRetrieved(CurrentWeather weather);

        void onWeatherError(WeatherLibException exception);

        void onConnectionError(Throwable throwable);
    }

    public static final class ClientBuilder {
        private Context context;
        private WeatherConfig config;
        private WeatherUndergroundProviderType provider;
        private Class<? extends WeatherClient> clientClass;

        public ClientBuilder attach(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public ClientBuilder config(WeatherConfig config) {
            this.config = config;
            return this;
        }

        public ClientBuilder provider(WeatherUndergroundProviderType provider) {
            this.provider = provider;
            return this;
        }

        public ClientBuilder httpClient(Class<? extends WeatherClient> clientClass) {
            this.clientClass = clientClass;
            return this;
        }

        /**
         * The client class needs a public no-argument constructor.
         */
        public WeatherClient build() throws ReflectiveOperationException {
            WeatherClient client = clientClass.getDeclaredConstructor().newInstance();
            client.context = context;
            client.provider = provider;
            client.config = config;
            return client;
        }
    }
}
