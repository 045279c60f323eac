/*
 * Stand-in for the Google Geocoding API (https://maps.googleapis.com/maps/api/geocode/json) that
 * the city search calls with ?address=<typed text>&key=...&sensor=false&r=<random>.
 * It searches the places kept in stubs/data/geocode/places.json (address_components, geometry,
 * formatted_address as Google gives them): a place matches when its first address component starts
 * with the typed text, or its formatted address contains it (case and accents ignored). Answers
 * {"results": [...], "status": "OK" | "ZERO_RESULTS"}, or INVALID_REQUEST without an address; any
 * other path gets 404.
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Locale;

public final class GeocodeServer {
    public static final String HOST = "maps.googleapis.com";

    private GeocodeServer() {}

    public static void start() throws IOException {
        StubHosts.route(HOST, GeocodeServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"/maps/api/geocode/json".equals(exchange.getRequestURI().getPath())) {
            StubHosts.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String address = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("address=")) {
                address = URLDecoder.decode(pair.substring("address=".length()), "UTF-8");
            }
        }
        try {
            JSONObject answer = new JSONObject();
            JSONArray results = new JSONArray();
            if (address == null || address.trim().isEmpty()) {
                answer.put("status", "INVALID_REQUEST");
            } else {
                String wanted = plain(address);
                JSONArray places = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs", "data", "geocode", "places.json")), StandardCharsets.UTF_8));
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    String name = place.getJSONArray("address_components").getJSONObject(0).getString("long_name");
                    if (plain(name).startsWith(wanted) || plain(place.getString("formatted_address")).contains(wanted)) {
                        results.put(place);
                    }
                }
                answer.put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK");
            }
            answer.put("results", results);
            StubHosts.send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Lower case without accents: "São Paulo" and "sao paulo" compare equal. */
    private static String plain(String text) {
        return Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
