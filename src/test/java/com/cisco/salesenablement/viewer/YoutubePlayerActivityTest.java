package com.cisco.salesenablement.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityTest {

  @Test
  public void aYouTubeLinkOpensItsVideoInThePlayer() {
    ContentSearchItem item = new ContentSearchItem();
    item.setUri("https://www.youtube.com/watch?v=dQw4w9WgXcQ&feature=share");
    item.setTitle("Product overview");
    YoutubePlayerActivity.setContentItem(item);
    YoutubePlayerActivity activity =
        Robolectric.buildActivity(YoutubePlayerActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    YouTubePlayerFragment fragment = (YouTubePlayerFragment) activity.getFragmentManager()
        .findFragmentById(R.id.youtube_fragment);
    assertEquals("dQw4w9WgXcQ", fragment.getPlayer().getVideoId());
  }

  @Test
  public void theVideoIsStillPlayedWhenTheScreenIsRecreated() {
    ContentSearchItem item = new ContentSearchItem();
    item.setUri("https://youtu.be/dQw4w9WgXcQ");
    item.setTitle("Product overview");
    YoutubePlayerActivity.setContentItem(item);
    ActivityController<YoutubePlayerActivity> controller =
        Robolectric.buildActivity(YoutubePlayerActivity.class).setup();
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();

    YouTubePlayerFragment fragment = (YouTubePlayerFragment) controller.get().getFragmentManager()
        .findFragmentById(R.id.youtube_fragment);
    assertEquals("dQw4w9WgXcQ", fragment.getPlayer().getVideoId());
  }

  @Test
  public void theIdIsTakenFromEachLinkFormThePatternAccepts() {
    assertEquals("dQw4w9WgXcQ", YoutubePlayerActivity.extractVideoId("https://youtu.be/dQw4w9WgXcQ"));
    assertEquals("dQw4w9WgXcQ",
        YoutubePlayerActivity.extractVideoId("https://www.youtube.com/embed/dQw4w9WgXcQ?rel=0"));
    assertEquals("dQw4w9WgXcQ",
        YoutubePlayerActivity.extractVideoId("http://www.youtube.com/v/dQw4w9WgXcQ"));
    assertEquals("dQw4w9WgXcQ",
        YoutubePlayerActivity.extractVideoId("http://WWW.YOUTUBE.COM/WATCH?v=dQw4w9WgXcQ"));
  }

  @Test
  public void otherLinksGiveNoId() {
    assertNull(YoutubePlayerActivity.extractVideoId("https://vimeo.com/123456789"));
    assertNull(YoutubePlayerActivity.extractVideoId("https://www.youtube.com/watch?v=tooShort"));
    assertNull(YoutubePlayerActivity.extractVideoId("youtu.be/dQw4w9WgXcQ"));
    assertNull(YoutubePlayerActivity.extractVideoId(null));
  }
}
