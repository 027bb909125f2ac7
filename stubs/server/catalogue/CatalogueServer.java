// STAND-IN: stands in for the "more apps" catalogue server (http://apps.example) that the start screen's
// grid reads; it is not part of the app. Runs and tests reach it through http.proxyHost/http.proxyPort.
// GET /api/search.php?app_id=..&category=.. answers the apps of apps.json in that category as
// [{"app_name","url","app_img"}]; GET /img/<name>.png serves img/<name>.png; anything else is 404.
// apps.json holds one app object per line, its values JSON strings (copied out still escaped);
// categories are plain words.
// Alone: java stubs/server/catalogue/CatalogueServer.java [port]   (default 8089, data stubs/server/catalogue)
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogueServer {

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern IMAGE = Pattern.compile("/img/[A-Za-z0-9_-]+\\.png");

    private final HttpServer server;
    private final Path dataDir;
    private final AtomicInteger searches = new AtomicInteger();

    private CatalogueServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static CatalogueServer start(Path dataDir, int port) throws IOException {
        CatalogueServer catalogue = new CatalogueServer(dataDir, port);
        catalogue.server.start();
        return catalogue;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many search requests were answered. */
    public int searches() {
        return searches.get();
    }

    // Routes by the URI's path, so proxy-form requests ("GET http://apps.example/...") work too
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/search.php")) {
                searches.incrementAndGet();
                String category = query(exchange.getRequestURI().getRawQuery()).get("category");
                send(exchange, 200, "application/json; charset=utf-8",
                        search(category).getBytes(StandardCharsets.UTF_8));
            } else if (IMAGE.matcher(path).matches() && Files.isRegularFile(dataDir.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(dataDir.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    // The apps of the data file in this category, as the JSON array the app reads
    private String search(String category) throws IOException {
        StringJoiner apps = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(dataDir.resolve("apps.json"), StandardCharsets.UTF_8)) {
            Map<String, String> app = new HashMap<>();
            Matcher m = FIELD.matcher(line);
            while (m.find()) {
                app.put(m.group(1), m.group(2));
            }
            if (app.containsKey("category") && app.get("category").equals(category)) {
                apps.add("{\"app_name\":\"" + app.get("app_name") + "\",\"url\":\"" + app.get("url")
                        + "\",\"app_img\":\"" + app.get("app_img") + "\"}");
            }
        }
        return apps.toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        CatalogueServer catalogue = start(Paths.get("stubs/server/catalogue"), port);
        System.out.println("Catalogue server on http://127.0.0.1:" + catalogue.port());
    }
}
