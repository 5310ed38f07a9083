package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureHttpDataSourceFactoryTest {

  private HttpServer server;
  private final Map<String, String> seen = new ConcurrentHashMap<>();
  private String base;

  @Before
  public void startServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/videos/intro.mp4", exchange -> {
      seen.put("Cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
      seen.put("User-Agent", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
      byte[] body = new byte[1000];
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private HttpDataSource newSource(String cookies) {
    return new SecureHttpDataSourceFactory("Player/1.0", null, 8000, 8000, true,
        (SSLSocketFactory) SSLSocketFactory.getDefault(), cookies).createDataSource();
  }

  @Test
  public void aStreamIsFetchedWithTheSessionCookiesAndUserAgent() throws IOException {
    HttpDataSource source = newSource("ObSSOCookie=abc;lang=en;");
    assertEquals(1000, source.open(Uri.parse(base + "/videos/intro.mp4")));
    int total = 0;
    byte[] buffer = new byte[256];
    for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
      total += read;
    }
    source.close();
    assertEquals(1000, total);
    assertEquals("ObSSOCookie=abc;lang=en;", seen.get("Cookie"));
    assertEquals("Player/1.0", seen.get("User-Agent"));
  }

  @Test
  public void noCookieHeaderWithoutASessionAndAMissingStreamFails() throws IOException {
    HttpDataSource source = newSource("");
    source.open(Uri.parse(base + "/videos/intro.mp4"));
    source.close();
    assertEquals("null", seen.get("Cookie"));
    try {
      newSource("ObSSOCookie=abc;").open(Uri.parse(base + "/videos/missing.mp4"));
      fail("a 404 opened");
    } catch (IOException expected) {
      assertTrue(expected.getMessage().contains("404"));
    }
  }
}
