package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cached client registration: reused without the server when every field matches, passed over
 * when it was made for another app under the same file name. No server listens on the port.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthClientRegistrationTest {
  private HttpConfig config;
  private FileStorage storage;
  private int port;

  @Before
  public void setUp() throws Exception {
    config = ValueFactory.wrap(RuntimeEnvironment.getApplication());
    storage = ValueFactory.newReader(config, "speech", "registrations");
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = free.getLocalPort();
    }
  }

  private void cache(String nmaid) throws Exception {
    String key = "" + ("app_device_android_127.0.0.1_" + port).hashCode();
    JSONObject reg = new JSONObject().put("key", key).put("nmaid", nmaid).put("deviceId", "device")
        .put("platform", "android").put("clientId", "cached-id").put("clientSecret", "cached-secret")
        .put("asHost", "127.0.0.1").put("asPort", port);
    FileOutputStream out = storage.openOutput(key + ".reg");
    out.write(reg.toString().getBytes("UTF-8"));
    out.close();
  }

  private Object register() throws InterruptedException {
    final Object[] result = new Object[1];
    OAuthClientRegistration.register("app", "secret", "device", "android", "127.0.0.1", port,
        new OAuthClientRegistration.RegistrationCallback() {
          @Override
          public void onSucceeded(OAuthClientRegistration reg) {
            result[0] = reg;
          }

          @Override
          public void onFailed(ServiceResponse err) {
            result[0] = err;
          }
        }, false, storage, false, null, null, config);
    for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return result[0];
  }

  @Test
  public void aMatchingCachedRegistrationIsSharedWithoutTheServer() throws Exception {
    cache("app");
    OAuthClientRegistration first = (OAuthClientRegistration) register();
    assertTrue(first.toJson().toString().contains("cached-id"));
    assertSame(first, register());
    first.release3();
    first.release3();
  }

  @Test
  public void aCachedRegistrationOfAnotherAppGoesToTheServer() throws Exception {
    cache("other-app");
    assertTrue(register() instanceof ServiceResponse);
  }
}
