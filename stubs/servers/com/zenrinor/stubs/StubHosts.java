/*
 * Stand-in network for tests and the start: one local listener per port that the app's URLs use
 * (HTTP on 80, HTTPS on 443, 3001 and 3002, all on 127.0.0.1), handing each request to the stand-in server registered for its
 * Host header. The JVM is pointed here by -Djdk.net.hosts.file=stubs/hosts (every host the code names
 * resolves to 127.0.0.1) and trusts the https stand-in through -Djavax.net.ssl.trustStore=stubs/stub-tls.jks.
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubHosts {
    /**
     * Kept in the system properties: each Robolectric sandbox loads this class anew, but the listeners and the
     * routes (HttpHandler is a JDK type) belong to the one JVM, so the newest registration serves.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, HttpHandler> ROUTES = (Map<String, HttpHandler>)
            System.getProperties().computeIfAbsent("stub.hosts.routes", k -> new ConcurrentHashMap<String, HttpHandler>());

    private StubHosts() {}

    /** Serves every request whose Host is {@code host} (any of the ports) with {@code handler}. */
    public static void route(String host, HttpHandler handler) throws IOException {
        synchronized (ROUTES) {
            boolean started = !ROUTES.isEmpty();
            ROUTES.put(host, handler);
            if (!started) listen();
        }
    }

    private static void listen() throws IOException {
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        for (int port : new int[]{443, 3001, 3002}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            serve(https);
        }
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubHosts::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-hosts");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        HttpHandler handler = ROUTES.get(host);
        try {
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends a whole answer. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The request body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/stub-tls.jks"))) {
            char[] pass = "stubpass".toCharArray();
            KeyStore store = KeyStore.getInstance("JKS");
            store.load(in, pass);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
