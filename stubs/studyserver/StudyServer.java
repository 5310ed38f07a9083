/*
 * Stand-in for the usability-study library's server (the study CDN and API), which can't be had.
 * It runs in-process on 127.0.0.1 (a free port unless one is given). Point the library at it with
 * the setting DatacenterConfig reads, the system property "study.server" (see useFor).
 *
 * It hands out what a test or the launcher registered: a study's settings (initial.json) and
 * resources by tag; a tag it doesn't know gets 404. It answers the client-IP script with the
 * caller's address, and stores every POST it receives (tracking packets, status, captures) so
 * that a test can read them back.
 */
package studyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StudyServer {
    public static final String SETTING = "study.server";

    private static final Pattern INITIAL = Pattern.compile("/voc/app/([^/]+)/initial\\.json");
    private static final Pattern RESOURCES = Pattern.compile("/voc/app/([^/]+)/([^/]+)/resources\\.json");

    /** One POST the server received. */
    public static final class Received {
        public final String path;
        public final String query;
        public final String contentType;
        public final byte[] body;

        Received(String path, String query, String contentType, byte[] body) {
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final Map<String, String> resources = new ConcurrentHashMap<>();
    private final List<Received> received = new ArrayList<>();

    public StudyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public StudyServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, for example http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the study library at this server, through the setting it reads. */
    public StudyServer useFor() {
        System.setProperty(SETTING, url());
        return this;
    }

    /** Registers a study's settings (the JSON array initial.json holds) under its tag. */
    public void putSettings(String tag, String initialJson) {
        settings.put(tag, initialJson);
    }

    public void putResources(String tag, String resourcesJson) {
        resources.put(tag, resourcesJson);
    }

    /** What the server received so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Received POSTs whose path starts with the given prefix. */
    public synchronized List<Received> received(String pathPrefix) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.startsWith(pathPrefix)) {
                out.add(r);
            }
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (this) {
                    received.add(new Received(path, exchange.getRequestURI().getRawQuery(),
                            exchange.getRequestHeaders().getFirst("Content-Type"), body));
                }
                reply(exchange, 200, "application/json", "{\"status\":\"ok\"}");
                return;
            }
            Matcher m = INITIAL.matcher(path);
            if (m.matches()) {
                replyOr404(exchange, settings.get(m.group(1)));
                return;
            }
            m = RESOURCES.matcher(path);
            if (m.matches()) {
                replyOr404(exchange, resources.get(m.group(1)));
                return;
            }
            if (path.endsWith("/getClientIP.js")) {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                reply(exchange, 200, "application/javascript", "var ip = \"" + ip + "\";");
                return;
            }
            reply(exchange, 404, "text/plain", "not found");
        } finally {
            exchange.close();
        }
    }

    private static void replyOr404(HttpExchange exchange, String json) throws IOException {
        if (json == null) {
            reply(exchange, 404, "text/plain", "unknown study");
        } else {
            reply(exchange, 200, "application/json", json);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
