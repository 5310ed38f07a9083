package com.cisco.salesenablement.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.exoplayer.player.SimpleExoPlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DashMediaSource;
import unnamed.ExoPlayer;
import unnamed.ExtractorMediaSource;
import unnamed.HlsMediaSource;
import unnamed.SimpleExoPlayer;
import unnamed.SsMediaSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

  private HttpServer server;
  private String base;
  /** Holds the video's bytes back until the test lets them go. */
  private final CountDownLatch release = new CountDownLatch(1);

  @Before
  public void startServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/videos/intro.mp4", exchange -> {
      byte[] body = new byte[4096];
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        release.await(5, TimeUnit.SECONDS);
        out.write(body);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    release.countDown();
    server.stop(0);
  }

  private Intent intentFor(String uri) {
    ContentSearchItem item = new ContentSearchItem();
    item.setUri(uri);
    item.setTitle("Intro");
    return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
        .putExtra("contentSearchItem", item);
  }

  @Test
  public void aVideoItemPlaysToItsEndAndTheHeaderFollowsTheControls() {
    PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
        intentFor(base + "/videos/intro.mp4")).setup().get();
    SimpleExoPlayerView view = activity.findViewById(R.id.player_view);
    SimpleExoPlayer player = view.getPlayer();
    assertNotNull(player);
    assertTrue(player.getPlayWhenReady());
    idleUntil(() -> player.getPlaybackState() == ExoPlayer.STATE_READY);
    assertEquals(View.GONE, activity.findViewById(R.id.video_loader).getVisibility());

    view.getController().hide();
    assertEquals(View.GONE, activity.findViewById(R.id.header).getVisibility());

    release.countDown();
    idleUntil(() -> player.getPlaybackState() == ExoPlayer.STATE_ENDED);
    assertTrue(view.getController().isVisible());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.header).getVisibility());
  }

  @Test
  public void theMediaSourceFollowsTheStreamType() throws Exception {
    PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
        intentFor(base + "/videos/intro.mp4")).setup().get();
    Method create = PlayerActivity.class.getDeclaredMethod("createMediaSource", Uri.class,
        String.class);
    create.setAccessible(true);
    assertTrue(create.invoke(activity, Uri.parse(base + "/live/master.m3u8"), null)
        instanceof HlsMediaSource);
    assertTrue(create.invoke(activity, Uri.parse(base + "/vod/stream.ism"), null)
        instanceof SsMediaSource);
    assertTrue(create.invoke(activity, Uri.parse(base + "/vod/intro.mp4"), null)
        instanceof ExtractorMediaSource);
    // The extension given with the item wins over the link's own.
    assertTrue(create.invoke(activity, Uri.parse(base + "/vod/manifest"), "mpd")
        instanceof DashMediaSource);
  }

  @Test
  public void aProtectedVideoWhoseSchemeIsUnsupportedShowsTheErrorAndNoPlayer() {
    Intent intent = intentFor(base + "/videos/intro.mp4")
        .putExtra("drm_scheme_uuid", "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
        .putExtra("drm_license_url", base + "/licence");
    PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup()
        .get();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(((SimpleExoPlayerView) activity.findViewById(R.id.player_view)).getPlayer());
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("showDialog"));
  }

  private static void idleUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    assertTrue("condition not reached", condition.getAsBoolean());
  }
}
