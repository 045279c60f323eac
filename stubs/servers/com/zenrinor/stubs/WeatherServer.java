/*
 * Stand-in for the Weather Underground API (api.wunderground.com) that WeatherClientDefault calls:
 *   GET /api/<key>/<feature>/.../[lang:XX/]q/<lat>,<lon>.json
 * It reads the stations kept in stubs/data/weather/stations/*.json (each: current_observation,
 * forecastday[] and alerts[] in both unit systems, as Weather Underground gives them), picks the
 * station nearest to the requested point and answers only the requested features: conditions
 * (current_observation), forecast (4 days) or forecast10day (10 days, forecast.simpleforecast), and
 * alerts. A missing key, an unknown feature or a query that is not lat,lon gets Weather
 * Underground's response.error. It also counts the requests it answered (requests()).
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WeatherServer {
    public static final String HOST = "api.wunderground.com";
    private static final Path STATIONS = Paths.get("stubs", "data", "weather", "stations");
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private WeatherServer() {}

    public static void start() throws IOException {
        StubHosts.route(HOST, WeatherServer::handle);
    }

    /** The paths of the requests answered so far, oldest first. */
    public static List<String> requests() {
        return REQUESTS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        REQUESTS.add(path);
        String answer;
        try {
            answer = answer(path).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubHosts.send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject answer(String path) throws JSONException, IOException {
        if (!path.startsWith("/api/")) return error("invalidquery", "unknown path");
        String[] parts = path.substring("/api/".length()).split("/", -1);
        // Any non-empty key is accepted here, whereas Weather Underground answers keynotfound for
        // a key it has not issued.
        if (parts[0].isEmpty()) return error("keynotfound", "this key does not exist");
        List<String> features = new ArrayList<>();
        int i = 1;
        for (; i < parts.length && !parts[i].equals("q"); i++) {
            if (parts[i].isEmpty() || parts[i].contains(":")) continue; // settings such as lang:FR
            features.add(parts[i]);
        }
        if (features.isEmpty()) return error("unknownfeature", "no feature requested");
        if (i + 1 != parts.length - 1 || !parts[i + 1].endsWith(".json")) return error("querynotfound", "No cities match your search query");
        String[] latLon = parts[i + 1].substring(0, parts[i + 1].length() - ".json".length()).split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(latLon[0]);
            lon = Double.parseDouble(latLon[1]);
        } catch (RuntimeException e) {
            return error("querynotfound", "No cities match your search query");
        }
        JSONObject station = nearest(lat, lon);

        JSONObject result = new JSONObject();
        JSONObject featureFlags = new JSONObject();
        result.put("response", new JSONObject().put("version", "0.1").put("features", featureFlags));
        for (String feature : features) {
            switch (feature) {
                case "conditions":
                    result.put("current_observation", station.getJSONObject("current_observation"));
                    break;
                case "forecast":
                case "forecast10day":
                    result.put("forecast", forecast(station.getJSONArray("forecastday"), feature.equals("forecast") ? 4 : 10));
                    break;
                case "alerts":
                    result.put("alerts", station.getJSONArray("alerts"));
                    break;
                default:
                    return error("unknownfeature", "feature " + feature + " is not served");
            }
            featureFlags.put(feature, 1);
        }
        return result;
    }

    private static JSONObject forecast(JSONArray days, int count) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < days.length() && i < count; i++) list.put(days.get(i));
        // Only simpleforecast is built, whereas Weather Underground's forecast object also carries
        // a txt_forecast section of text periods.
        return new JSONObject().put("simpleforecast", new JSONObject().put("forecastday", list));
    }

    private static JSONObject nearest(double lat, double lon) throws IOException, JSONException {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(STATIONS, "*.json")) {
            for (Path file : files) {
                JSONObject station = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                JSONObject place = station.getJSONObject("current_observation").getJSONObject("display_location");
                double d = distance(lat, lon, place.getDouble("latitude"), place.getDouble("longitude"));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = station;
                }
            }
        }
        return best;
    }

    /** Great-circle angle between two points, in radians. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JSONObject error(String type, String description) throws JSONException {
        return new JSONObject().put("response", new JSONObject().put("version", "0.1")
                .put("error", new JSONObject().put("type", type).put("description", description)));
    }
}
