/*
 * Stand-in for the app's backend servers (not the real service): a small HTTP server on
 * 127.0.0.1 that the app and the tests run in-process. ServiceEndpoints reads its address from
 * the system property salesenablement.backend.url. Its answers are built from backend-data.json
 * beside this file. Sign-in is a plain stand-in: any non-empty user name and password pass.
 * One handler per path; add an endpoint by adding a line to register().
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The setting that ServiceEndpoints reads its base address from. */
    public static final String URL_PROPERTY = "salesenablement.backend.url";
    static final String COOKIE_NAME = "ObSSOCookie";

    /** What one path answers. */
    interface Handler {
        Answer handle(Request request) throws IOException;
    }

    static final class Request {
        final String method;
        final String body;
        final Map<String, String> cookies = new HashMap<>();
        /** The address's query string, undecoded; null when it has none. */
        String query;

        Request(String method, String body, String cookieHeader) {
            this.method = method;
            this.body = body;
            if (cookieHeader != null) {
                for (String part : cookieHeader.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2) {
                        cookies.put(pair[0], pair[1]);
                    }
                }
            }
        }

        Map<String, String> form(String text) {
            Map<String, String> values = new HashMap<>();
            for (String part : text.split("&")) {
                String[] pair = part.split("=", 2);
                if (pair[0].isEmpty()) {
                    continue;
                }
                values.put(decode(pair[0]), pair.length == 2 ? decode(pair[1]) : "");
            }
            return values;
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    static final class Answer {
        final int status;
        final String contentType;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, JsonElement body) {
            return new Answer(status, "application/json", body.toString());
        }

        /** A refused request: status "failure", error_code 1 and the message. */
        static Answer failure(String message) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "failure");
            body.addProperty("error_code", 1);
            body.addProperty("message", message);
            return json(400, body);
        }
    }

    /** The server ensureRunning started. */
    private static BackendServer running;

    private HttpServer server;
    private final JsonObject data;
    /** Cookies handed out at sign-in, with the user each belongs to. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    private BackendServer(int port) throws IOException {
        data = loadData();
        register();
        server = listen(port);
    }

    /** Answers the registered paths at the port. */
    private HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
            Handler handler = entry.getValue();
            server.createContext("/" + entry.getKey(), exchange -> serve(exchange, handler));
        }
        server.start();
        return server;
    }

    private void register() throws IOException {
        handlers.put("auth/login", this::signIn);
        handlers.put("auth/profile", this::profile);
        handlers.put("mdx/service/gethierarchy", this::hierarchy);
        handlers.put("mdx/rest/getlangs", this::languages);
        handlers.put("mdx/rest/gethierarchy", this::hierarchy);
        handlers.put("mdx/rest/getpref", this::userPreferences);
        SearchEndpoints.register(handlers);
        new ContentEndpoints().register(handlers);
        LocaleEndpoints.register(handlers, data);
        new BundleEndpoints().register(handlers);
        ProxyEndpoints.register(handlers, this::profileXml);
        DashboardEndpoints.register(handlers, data);
    }

    /** Runs the stand-in alone: standin.backend.BackendServer [port], port 8088 unless given. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend stand-in at " + server.baseUrl());
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * Starts one server on a free port for this process and points the setting at it, unless the
     * setting already names one. Must run before ServiceEndpoints is first used.
     */
    public static synchronized String ensureRunning() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            running = start(0);
            url = running.baseUrl();
            System.setProperty(URL_PROPERTY, url);
        }
        return url;
    }

    /**
     * Runs the work while the server that ensureRunning started takes no connection (a backend
     * that can't be reached), then has it answer at the same address again, with what it held.
     */
    public static synchronized void whileUnreachable(Runnable work) throws IOException {
        int port = running.server.getAddress().getPort();
        running.server.stop(0);
        try {
            work.run();
        } finally {
            running.server = running.listen(port);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- handlers

    /**
     * POST user name and password (a form): any non-empty pair gets a session cookie. GET with the
     * cookie: "success" while that session is known.
     */
    private Answer signIn(Request request) {
        if ("GET".equals(request.method)) {
            boolean known = sessions.containsKey(String.valueOf(request.cookies.get(COOKIE_NAME)));
            return new Answer(known ? 200 : 401, "text/plain", known ? "success" : "failure");
        }
        Map<String, String> form = request.form(request.body);
        String user = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (user.isEmpty() || password.isEmpty()) {
            return new Answer(401, "text/plain", "failure");
        }
        String cookie = UUID.randomUUID().toString();
        sessions.put(cookie, user);
        Answer answer = new Answer(200, "text/plain", "success");
        answer.headers.put("Set-Cookie", COOKIE_NAME + "=" + cookie + "; Path=/");
        return answer;
    }

    /** The signed-in user's profile. */
    private Answer profile(Request request) {
        String user = sessions.get(String.valueOf(request.cookies.get(COOKIE_NAME)));
        if (user == null) {
            return new Answer(401, "text/xml", "");
        }
        return new Answer(200, "text/xml", profileXml(user));
    }

    /**
     * The user's profile as the User XML that UserProfileHandler reads: the data's profile for
     * that user id, or for an id the data lacks one made from the id (the parts of "pat.lock" give
     * Pat Lock, pat.lock@example.com; "sam" gives Sam with a blank last name) as an employee, whom
     * sign-in lets in.
     */
    String profileXml(String user) {
        JsonObject profile = data.getAsJsonObject("profiles").getAsJsonObject(user);
        if (profile == null) {
            profile = new JsonObject();
            List<String> names = new ArrayList<>();
            for (String name : user.split("[^\\p{L}]+")) {
                names.add(name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1));
            }
            profile.addProperty("UserFirstName", names.get(0));
            // Always there, as in a directory profile; a one-part id's is a blank, since an empty
            // element gives UserProfileHandler no text and the last name would stay null.
            profile.addProperty("UserLastName", names.size() > 1 ? String.join(" ", names.subList(1, names.size())) : " ");
            profile.addProperty("UserType", "Employee");
            profile.addProperty("Email", user + "@example.com");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><User>");
        element(xml, "UserID", user);
        for (Map.Entry<String, JsonElement> field : profile.entrySet()) {
            element(xml, field.getKey(), field.getValue().getAsString());
        }
        return xml.append("</User>").toString();
    }

    /**
     * The hierarchy the request names ("saleshubs", "products", "country", ...) with the md5 of its tree;
     * error_code 1 for one the data lacks.
     */
    private Answer hierarchy(Request request) {
        JsonElement name = request.json().get("name");
        JsonObject hierarchies = data.getAsJsonObject("hierarchies");
        JsonObject body = new JsonObject();
        if (name == null || !hierarchies.has(name.getAsString())) {
            body.addProperty("error_code", 1);
            return Answer.json(404, body);
        }
        JsonElement tree = hierarchies.get(name.getAsString());
        String md5 = md5(tree.toString());
        JsonElement known = request.json().get("md5");
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        body.addProperty("md5", md5);
        // A client that already holds this tree (same md5) gets an empty one and keeps its rows.
        body.add(name.getAsString(), known != null && md5.equals(known.getAsString()) ? new JsonArray() : tree);
        return Answer.json(200, body);
    }

    private Answer languages(Request request) {
        return Answer.json(200, success("language", data.get("languages")));
    }

    private Answer userPreferences(Request request) {
        JsonObject body = data.getAsJsonObject("userpref").deepCopy();
        JsonElement user = request.json().get("userid");
        body.addProperty("userid", user == null ? "" : user.getAsString());
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        return Answer.json(200, body);
    }

    // ---- plumbing

    private static JsonObject success(String name, JsonElement items) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        body.add(name, items == null ? new JsonArray() : items);
        return body;
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            if (in == null) {
                throw new IOException("backend-data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            Request request = new Request(exchange.getRequestMethod(), body.toString(StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Cookie"));
            request.query = exchange.getRequestURI().getRawQuery();
            Answer answer = handler.handle(request);
            byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.contentType + "; charset=UTF-8");
            answer.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }
}
