// Stand-in for the app's content server (not rebuilt): a small JDK HTTP server on 127.0.0.1
// answering /api/<action> from a catalog JSON file (see catalog.json); nothing else is served.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ContentServer {

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final JsonObject catalog;

    private ContentServer(HttpServer http, JsonObject catalog) {
        this.http = http;
        this.catalog = catalog;
    }

    /** Starts serving the catalog; port 0 picks a free port. */
    public static ContentServer start(int port, File catalog) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(catalog.toPath(), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        ContentServer s = new ContentServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
        s.http.createContext("/api/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Args: [port (8080)] [catalog (stubs/contentserver/catalog.json)]; runs until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/contentserver/catalog.json")).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            res = answer(ex.getRequestURI().getPath().substring(5), p);
        } catch (RuntimeException e) {
            res = error("Bad request: " + e);
        }
        byte[] body = res.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
            if (!k.isEmpty()) into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private JsonObject answer(String action, Map<String, String> p) {
        switch (action) {
            case "home": {
                JsonArray providers = new JsonArray(), categories = new JsonArray(), groups = new JsonArray();
                for (JsonObject o : list("providers")) providers.add(idName(o));
                for (JsonObject o : list("categories")) if (str(o, "provider").isEmpty()) categories.add(idName(o));
                for (JsonObject o : list("groups")) groups.add(idName(o, "categoryId", str(o, "categoryId")));
                return ok(providers.size() + categories.size() + groups.size(), "data",
                        obj("providers", providers, "categories", categories, "groups", groups));
            }
            case "search": {
                String kw = fold(p.getOrDefault("keyword", ""));
                JsonArray found = new JsonArray();
                for (JsonObject o : list("items")) if (fold(str(o, "name")).contains(kw)) found.add(item(o));
                return paged("data", found, p);
            }
            case "detail": {
                JsonObject it = find("items", p.get("id"));
                if (it == null) return error("Unknown id: " + p.get("id"));
                return put(ok(1, "content", item(it)), "episodes", items(it.getAsJsonArray("episodes")),
                        "related", items(it.getAsJsonArray("related")));
            }
            case "contentgroup": {
                String id = p.get("provider_id");
                if (find("providers", id) == null) return error("Unknown provider_id: " + id);
                JsonArray groups = new JsonArray();
                for (JsonObject c : list("categories")) if (id.equals(str(c, "provider")))
                    groups.add(idName(c, "items", items(c.getAsJsonArray("items"))));
                return paged("group", groups, p);
            }
            case "category": {
                JsonObject c = find("categories", p.get("category_id"));
                if (c == null) return error("Unknown category_id: " + p.get("category_id"));
                return paged("data", items(c.getAsJsonArray("items")), p);
            }
            case "checkVersionInfo": {
                // The catalog's "update" block per os: an update exists when the os has a block;
                // it is forced when os_version is below the block's minOsVersion.
                JsonObject u = catalog.getAsJsonObject("update");
                String os = p.getOrDefault("os", "");
                JsonObject b = u != null && u.has(os) ? u.getAsJsonObject(os) : new JsonObject();
                boolean has = b.size() > 0;
                return ok(1, "data", obj("hasUpdate", has, "message", str(b, "message"), "url_update", str(b, "url"),
                        "forceUpdate", has && num(p.get("os_version"), 0) < num(str(b, "minOsVersion"), 0)));
            }
            default:
                return error("Unknown action: " + action);
        }
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(int total, String key, JsonElement value) {
        return obj("error", 0, "error_message", "Success", "total", total, key, value);
    }

    private static JsonObject error(String reason) {
        return obj("error", 1, "error_message", reason);
    }

    /** Page page_index (1-based) of page_size (default 20) entries; total is the full count. */
    private static JsonObject paged(String key, JsonArray all, Map<String, String> p) {
        int size = num(p.get("page_size"), 20), from;
        if (size <= 0) size = 20;
        from = (int) Math.min(all.size(), (Math.max(1, num(p.get("page_index"), 1)) - 1L) * size);
        JsonArray page = new JsonArray();
        all.asList().subList(from, from + Math.min(all.size() - from, size)).forEach(page::add);
        return ok(all.size(), key, page);
    }

    private List<JsonObject> list(String name) {
        return catalog.getAsJsonArray(name).asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : list(name)) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private JsonArray items(JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement id : ids) {
            JsonObject it = find("items", id.getAsString());
            if (it != null) out.add(item(it));
        }
        return out;
    }

    private static JsonObject item(JsonObject o) {
        return idName(o, "title", str(o, "name"), "thumbnailUrl", str(o, "thumbnailUrl"), "url", str(o, "url"),
                "status", num(str(o, "status"), 0), "flag", num(str(o, "flag"), 0));
    }

    private static JsonObject idName(JsonObject src, Object... more) {
        return put(obj("id", str(src, "id"), "name", str(src, "name")), more);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String fold(String s) {
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
    }
}
