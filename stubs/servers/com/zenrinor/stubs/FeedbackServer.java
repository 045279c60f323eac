/*
 * Stand-in for the feedback server that FeedbackActivity posts to. The code names no feedback
 * server, so its URL uses the placeholder host feedback.lockerapp.example (listed in stubs/hosts).
 * It keeps every feedback text it receives and answers from the request: POST /feedback with a
 * JSON body {"content": text} is filed and answered with the number it was filed under and the
 * length of the text; a body without text is refused with 400, anything else with 404.
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeedbackServer {
    public static final String HOST = "feedback.lockerapp.example";
    private static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private FeedbackServer() {}

    public static void start() throws IOException {
        StubHosts.route(HOST, FeedbackServer::handle);
    }

    /** Every feedback text filed so far, oldest first. */
    public static List<String> received() {
        return RECEIVED;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/feedback".equals(exchange.getRequestURI().getPath())) {
            answer(exchange, 404, error("no such resource"));
            return;
        }
        String content;
        try {
            content = new JSONObject(StubHosts.body(exchange)).optString("content", "");
        } catch (JSONException e) {
            answer(exchange, 400, error("body is not JSON"));
            return;
        }
        if (content.trim().isEmpty()) {
            answer(exchange, 400, error("empty feedback"));
            return;
        }
        RECEIVED.add(content);
        answer(exchange, 200, "{\"id\":" + RECEIVED.size() + ",\"length\":" + content.length() + "}");
    }

    private static String error(String message) {
        return "{\"error\":\"" + message + "\"}";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        StubHosts.send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
