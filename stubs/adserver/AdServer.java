// Stand-in for the ad server the SDK talks to: serves ad list pages, ad images, tracking pings,
// click redirects (/redirect?to=<url> answers 302) and event reports from a local HTTP server on
// 127.0.0.1, with ads read from a JSON data file: a list keyed "sid" answers every request for that
// placement, one keyed "sid/type" only the requests of that type ("online", "native", "i", "b", ...).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JSONObject ads;
    private final Path imgDir;
    private final AtomicLong logIds = new AtomicLong();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServer(String dataFile) throws IOException {
        Path data = Path.of(dataFile).toAbsolutePath();
        try {
            ads = new JSONObject(Files.readString(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad ad data file " + dataFile, e);
        }
        imgDir = data.getParent().resolve("img");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static AdServer start(String dataFile) throws IOException {
        return new AdServer(dataFile);
    }

    public static AdServer start() throws IOException {
        return start("stubs/adserver/ads.json");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(query == null ? path : path + "?" + query);
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/adunion/")) {
                adList(ex, query);
            } else if (method.equals("GET") && path.startsWith("/img/")) {
                image(ex, path.substring("/img/".length()));
            } else if (method.equals("POST") && path.equals("/report")) {
                reports.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("GET") && path.startsWith("/track/")) {
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("GET") && path.equals("/redirect")) {
                ex.getResponseHeaders().set("Location", params(query).get("to"));
                send(ex, 302, null, new byte[0]);
            } else {
                send(ex, 404, null, new byte[0]);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, null, new byte[0]);
            } catch (Exception ignored) {
                // the response was already under way or the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void adList(HttpExchange ex, String query) throws IOException {
        Map<String, String> params = params(query);
        int sid;
        int pn;
        int ps;
        try {
            sid = Integer.parseInt(params.get("sid"));
            pn = Integer.parseInt(params.getOrDefault("pn", "1"));
            ps = Integer.parseInt(params.getOrDefault("ps", "20"));
        } catch (NumberFormatException e) {
            send(ex, 400, null, new byte[0]);
            return;
        }
        if (pn < 1 || ps < 1) {
            send(ex, 400, null, new byte[0]);
            return;
        }
        JSONArray all = ads.optJSONArray(sid + "/" + params.get("type"));
        if (all == null) {
            all = ads.optJSONArray(String.valueOf(sid));
        }
        int total = all == null ? 0 : all.length();
        JSONArray list = new JSONArray();
        long from = (long) (pn - 1) * ps;
        for (long i = from; i < Math.min(total, from + ps); i++) {
            list.put(all.opt((int) i));
        }
        JSONObject page = new JSONObject();
        try {
            page.put("sId", sid).put("pk", "").put("input", "")
                    .put("logId", "log" + logIds.incrementAndGet()).put("ext", "").put("title", "")
                    .put("shortdesc", "").put("description", "").put("pn", pn).put("ps", ps)
                    .put("total", total).put("list", list);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        String body = page.toString().replace("{base}", baseUrl());
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Path file = imgDir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
