/*
 * Stand-in for the theme store servers the store code calls (hosts api.themestore.example and
 * update.sampleapp.example, listed in stubs/hosts). It answers from the
 * catalogue kept in stubs/data/store:
 * - POST https :3002/lockthemes/ ("latest", newest first) and :3001/v2/themes/alltime/a ("hot", most
 *   downloaded first) with a JSON body {"language", "startIndex", "pageNum"}: the themes of that
 *   language (or of all languages) from startIndex, at most pageNum of them, and their total;
 * - GET /img/<name>/<size>.jpg: the preview image <name> of stubs/data/store/img (one size only);
 * - GET /files/<package>.apk: the theme package, built with aapt from its catalogue entry (title,
 *   description, previews as locker_preview_N, lock screen colours and texts) the first time it is
 *   asked for;
 * - GET update.sampleapp.example/update/?...&os=<versionCode>: the update held in update.json when
 *   its versionCode is above the one the request carries, else 204 (nothing newer);
 *   GET /download/sampleapp-<versionName>.apk: that update's package.
 * Anything else is answered 404.
 */
package com.zenrinor.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThemeStoreServer {
    public static final String STORE_HOST = "api.themestore.example";
    public static final String UPDATE_HOST = "update.sampleapp.example";
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    private static final Map<String, byte[]> BUILT = new ConcurrentHashMap<>();
    private static final List<String> UPDATE_CHECKS = new CopyOnWriteArrayList<>();

    private ThemeStoreServer() {}

    public static void start() throws IOException {
        StubHosts.route(STORE_HOST, ThemeStoreServer::handleStore);
        StubHosts.route(UPDATE_HOST, ThemeStoreServer::handleUpdate);
    }

    /** The stored catalogue, in stored order. */
    public static List<JSONObject> catalogue() throws IOException {
        try {
            JSONArray array = new JSONObject(read("catalogue.json")).getJSONArray("themes");
            List<JSONObject> themes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                themes.add(array.getJSONObject(i));
            }
            return themes;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The stored update. */
    public static JSONObject update() throws IOException {
        try {
            return new JSONObject(read("update.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The query of every update check received so far, oldest first. */
    public static List<String> updateChecks() {
        return UPDATE_CHECKS;
    }

    /** The theme package the store serves for pkg, or null when the catalogue has no such theme. */
    public static byte[] themeApk(String pkg) throws IOException {
        JSONObject theme = find(pkg);
        return theme == null ? null : build(theme);
    }

    private static void handleStore(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int port = exchange.getLocalAddress().getPort();
        try {
            if ("POST".equals(method) && port == 3002 && "/lockthemes/".equals(path)) {
                list(exchange, Comparator.comparing((JSONObject t) -> t.optString("date")).reversed());
            } else if ("POST".equals(method) && port == 3001 && "/v2/themes/alltime/a".equals(path)) {
                list(exchange, Comparator.comparingLong((JSONObject t) -> t.optLong("dcount")).reversed());
            } else if ("GET".equals(method) && path.matches("/img/[a-z0-9]+/[a-z0-9.]+\\.jpg")) {
                File image = new File(dataDir(), "img/" + path.split("/")[2] + ".png");
                if (image.isFile()) {
                    StubHosts.send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    notFound(exchange);
                }
            } else if ("GET".equals(method) && path.matches("/files/[a-z0-9.]+\\.apk")) {
                byte[] apk = themeApk(path.substring("/files/".length(), path.length() - ".apk".length()));
                if (apk != null) {
                    StubHosts.send(exchange, 200, "application/vnd.android.package-archive", apk);
                } else {
                    notFound(exchange);
                }
            } else {
                notFound(exchange);
            }
        } catch (JSONException e) {
            StubHosts.send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One page of the themes of the asked language, in the given order. */
    private static void list(HttpExchange exchange, Comparator<JSONObject> order) throws IOException, JSONException {
        JSONObject request = new JSONObject(StubHosts.body(exchange));
        String language = request.optString("language", "en");
        int start = Math.max(0, request.optInt("startIndex", 0));
        int count = Math.max(0, request.optInt("pageNum", 30));
        List<JSONObject> themes = new ArrayList<>();
        for (JSONObject theme : catalogue()) {
            String lang = theme.getString("language");
            if ("all".equals(lang) || lang.equals(language)) {
                themes.add(theme);
            }
        }
        themes.sort(order);
        String base = "http://" + STORE_HOST;
        JSONArray data = new JSONArray();
        for (int i = start; i < Math.min(themes.size(), start + count); i++) {
            JSONObject theme = themes.get(i);
            JSONArray images = new JSONArray();
            JSONArray previews = theme.getJSONArray("previews");
            for (int j = 0; j < previews.length(); j++) {
                images.put(base + "/img/" + previews.getString(j) + "/original.jpg");
            }
            data.put(new JSONObject()
                    .put("title", theme.getString("title"))
                    .put("pname", theme.getString("pname"))
                    .put("author", theme.getString("author"))
                    .put("summary", theme.getString("summary"))
                    .put("logo", images.getString(0))
                    .put("timg", images.getString(0))
                    .put("gpurl", "")
                    .put("zipurl", base + "/files/" + theme.getString("pname") + ".apk")
                    .put("dcount", String.valueOf(theme.getLong("dcount")))
                    .put("dimg", images));
        }
        json(exchange, 200, new JSONObject().put("total", themes.size()).put("data", data).toString());
    }

    private static void handleUpdate(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        try {
            JSONObject update = update();
            String apkPath = "/download/sampleapp-" + update.getString("versionName") + ".apk";
            if ("GET".equals(exchange.getRequestMethod()) && "/update/".equals(uri.getPath())) {
                UPDATE_CHECKS.add(String.valueOf(uri.getRawQuery()));
                int have = Integer.parseInt(query(uri, "os", "0"));
                if (have >= update.getInt("versionCode")) {
                    StubHosts.send(exchange, 204, "application/json", new byte[0]);
                    return;
                }
                json(exchange, 200, new JSONObject()
                        .put("update_type", update.getString("update_type"))
                        .put("title", update.getString("title"))
                        .put("descript", update.getString("descript"))
                        .put("play_store", "market://details?id=" + update.getString("package"))
                        .put("url", "http://" + UPDATE_HOST + apkPath)
                        .toString());
            } else if ("GET".equals(exchange.getRequestMethod()) && apkPath.equals(uri.getPath())) {
                JSONObject app = new JSONObject().put("pname", update.getString("package"))
                        .put("title", update.getString("title")).put("summary", update.getString("descript"))
                        .put("versionCode", update.getInt("versionCode")).put("previews", new JSONArray());
                StubHosts.send(exchange, 200, "application/vnd.android.package-archive", build(app));
            } else {
                notFound(exchange);
            }
        } catch (JSONException | NumberFormatException e) {
            StubHosts.send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(URI uri, String name, String fallback) {
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return fallback;
    }

    private static JSONObject find(String pkg) throws IOException {
        for (JSONObject theme : catalogue()) {
            if (theme.optString("pname").equals(pkg)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * Compiles a package for the entry with aapt: manifest (a MAIN activity of category
     * com.zenrinor.locker.THEME), strings title and app_name_des, a drawable locker_preview_N per
     * preview, and the entry's lock screen colours and strings.
     */
    private static byte[] build(JSONObject entry) throws IOException {
        String pkg = entry.optString("pname");
        byte[] done = BUILT.get(pkg);
        if (done != null) {
            return done;
        }
        try {
            Path dir = Files.createTempDirectory("themestore-" + pkg);
            Path drawable = Files.createDirectories(dir.resolve("res/drawable"));
            Path values = Files.createDirectories(dir.resolve("res/values"));
            Files.write(dir.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + pkg + "\" android:versionCode=\"" + entry.optInt("versionCode", 1) + "\">"
                    + "<application android:label=\"@string/title\" android:hasCode=\"false\">"
                    + "<activity android:name=\".Theme\"><intent-filter>"
                    + "<action android:name=\"android.intent.action.MAIN\"/>"
                    + "<category android:name=\"com.zenrinor.locker.THEME\"/>"
                    + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
            StringBuilder res = new StringBuilder("<resources>");
            res.append("<string name=\"title\">").append(xml(entry.getString("title"))).append("</string>");
            res.append("<string name=\"app_name_des\">").append(xml(entry.getString("summary"))).append("</string>");
            for (String type : new String[]{"color", "string"}) {
                JSONObject named = entry.optJSONObject(type + "s");
                if (named == null) {
                    continue;
                }
                for (Iterator<String> keys = named.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    res.append("<").append(type).append(" name=\"").append(key).append("\">")
                            .append(xml(named.getString(key))).append("</").append(type).append(">");
                }
            }
            Files.write(values.resolve("theme.xml"), res.append("</resources>").toString().getBytes(StandardCharsets.UTF_8));
            JSONArray previews = entry.getJSONArray("previews");
            for (int i = 0; i < previews.length(); i++) {
                Files.copy(new File(dataDir(), "img/" + previews.getString(i) + ".png").toPath(),
                        drawable.resolve("locker_preview_" + (i + 1) + ".png"));
            }
            Path apk = dir.resolve("theme.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-I", FRAMEWORK_RES, "-F", apk.toString())
                    .redirectErrorStream(true).start();
            String log = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt failed for " + pkg + ": " + log);
            }
            byte[] bytes = Files.readAllBytes(apk);
            BUILT.put(pkg, bytes);
            return bytes;
        } catch (JSONException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'");
    }

    private static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/data"), "store");
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        StubHosts.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        StubHosts.send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
