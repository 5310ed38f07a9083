package com.cisco.salesenablement.customui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.cisco.salesenablement.viewer.VideoPlayerActivity;

import java.util.Map;

/**
 * The video viewer's VideoView: it opens a video with request headers (the session cookie), and
 * once the video is prepared it tells the viewer's handler (message 1) to hide the loader and
 * show the video.
 */
public class MyVideoView extends VideoView {

  public MyVideoView(Context context) {
    this(context, null);
  }

  public MyVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        if (VideoPlayerActivity.playerHandler != null) {
          VideoPlayerActivity.playerHandler.sendEmptyMessage(1);
        }
      }
    });
  }

  public void setVideoUri(Uri uri, Map<String, String> headers) {
    setVideoURI(uri, headers);
  }

  /** Stops playback and frees the media player. */
  public void releasePlayer() {
    stopPlayback();
  }
}
