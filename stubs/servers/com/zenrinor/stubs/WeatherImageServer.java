/*
 * Stand-in for the weather background image host (img.launcher-assets.example) that the weather
 * page loads with Glide: GET /weather/<condition>.jpg serves the image of that name kept in
 * stubs/data/weather/bg/; an unknown name (for instance "null.jpg" for an unmapped condition) gets
 * 404.
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class WeatherImageServer {
    public static final String HOST = "img.launcher-assets.example";
    private static final Path IMAGES = Paths.get("stubs", "data", "weather", "bg");

    private WeatherImageServer() {}

    public static void start() throws IOException {
        StubHosts.route(HOST, WeatherImageServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/weather/") ? path.substring("/weather/".length()) : "";
        Path file = IMAGES.resolve(name).normalize();
        if (!name.matches("[a-z_]+\\.jpg") || !Files.isRegularFile(file)) {
            StubHosts.send(exchange, 404, "text/plain", ("no image " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubHosts.send(exchange, 200, "image/jpeg", Files.readAllBytes(file));
    }
}
