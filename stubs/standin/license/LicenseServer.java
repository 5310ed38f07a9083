/*
 * Stand-in for the document engine's licence server (not the real service): a small HTTP server
 * on 127.0.0.1 that answers OfficeLicenseManager's base code, auth and register requests. It
 * always refuses: every answer carries a result code other than the "1000" the client accepts,
 * and neither a base code nor a licence key. start() points the client at it through the
 * setting POLicenseDefine.SERVER_PROPERTY; stop() takes the setting away again.
 */
package standin.license;

import com.privenex.office.license.POLicenseDefine;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServer {

    /** The result code of every answer. */
    public static final String REFUSED = "4000";
    static final String ANSWER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><result>" + REFUSED
            + "</result><resultMessage>licence refused</resultMessage></response>";

    private final HttpServer server;

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    public static LicenseServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        LicenseServer started = new LicenseServer(server);
        System.setProperty(POLicenseDefine.SERVER_PROPERTY, started.url());
        return started;
    }

    /** The base address, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(POLicenseDefine.SERVER_PROPERTY);
        server.stop(0);
    }
}
