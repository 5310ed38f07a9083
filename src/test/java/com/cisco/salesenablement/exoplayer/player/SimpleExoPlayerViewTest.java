package com.cisco.salesenablement.exoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DefaultDataSourceFactory;
import unnamed.DefaultExtractorsFactory;
import unnamed.DefaultLoadControl;
import unnamed.DefaultTrackSelector;
import unnamed.ExoPlayer;
import unnamed.ExoPlayerFactory;
import unnamed.ExtractorMediaSource;
import unnamed.SimpleExoPlayer;

@RunWith(RobolectricTestRunner.class)
public class SimpleExoPlayerViewTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Activity activity;
  private SimpleExoPlayerView view;
  private SimpleExoPlayer player;
  private final List<Integer> visibilityChanges = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    view = new SimpleExoPlayerView(activity);
    activity.setContentView(view);
    view.setControllerVisibilityListener(visibilityChanges::add);
    Handler handler = new Handler(Looper.getMainLooper());
    player = ExoPlayerFactory.newSimpleInstance(activity,
        new DefaultTrackSelector(handler, null), new DefaultLoadControl(), null, false);
    File video = folder.newFile("clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      out.write(new byte[200 * 1024]);
    }
    player.prepare(new ExtractorMediaSource(Uri.fromFile(video),
        new DefaultDataSourceFactory(activity, null, null), new DefaultExtractorsFactory(),
        handler, null), true, true);
  }

  @After
  public void tearDown() {
    player.release();
  }

  @Test
  public void controlsShowWithThePlayerAndHideAfterFiveSecondsOrOnATouch() {
    view.setPlayer(player);
    assertTrue(view.getController().isVisible());
    assertEquals(List.of(View.VISIBLE), visibilityChanges);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertFalse(view.getController().isVisible());
    assertEquals(List.of(View.VISIBLE, View.GONE), visibilityChanges);

    touch();
    assertTrue(view.getController().isVisible());
    touch();
    assertFalse(view.getController().isVisible());
  }

  @Test
  public void playPlaysToTheEndThenTheControlsComeBackAndPlayStartsAgain() {
    view.setPlayer(player);
    idleUntil(() -> player.getPlaybackState() == ExoPlayer.STATE_READY);
    ImageButton play = findButton("Play");
    view.getController().hide();

    play.performClick();
    assertTrue(player.getPlayWhenReady());
    idleUntil(() -> player.getPlaybackState() == ExoPlayer.STATE_ENDED);
    assertTrue(view.getController().isVisible());
    assertEquals("Play", play.getContentDescription());

    List<Integer> states = new ArrayList<>();
    player.addListener(new StateRecorder(states));
    play.performClick();
    idleUntil(() -> states.contains(ExoPlayer.STATE_ENDED));
    assertEquals(List.of(ExoPlayer.STATE_READY, ExoPlayer.STATE_ENDED), states);

    play.performClick();
    assertEquals("Pause", play.getContentDescription());
    play.performClick();
    assertFalse(player.getPlayWhenReady());
  }

  private static final class StateRecorder implements ExoPlayer.EventListener {
    private final List<Integer> states;

    StateRecorder(List<Integer> states) {
      this.states = states;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      states.add(playbackState);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(unnamed.Timeline timeline, Object manifest) {
    }

    @Override
    public void onPlayerError(unnamed.ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity() {
    }
  }

  private void touch() {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
  }

  private ImageButton findButton(String description) {
    ArrayList<View> found = new ArrayList<>();
    view.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    return (ImageButton) found.get(0);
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
