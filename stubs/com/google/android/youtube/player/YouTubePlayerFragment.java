/*
 * Stand-in for the YouTube player API's player fragment. initialize hands the listener a player
 * (on the main thread, after the call returns, as the API does); the player takes the video id
 * it is given and tells its playback listener it buffers, but shows nothing. The developer key
 * is not checked.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.YouTubePlayer;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private StandInPlayer player;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    return new FrameLayout(inflater.getContext());
  }

  @Override
  public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        player = new StandInPlayer();
        listener.onInitializationSuccess(YouTubePlayerFragment.this, player, false);
      }
    });
  }

  /** The player handed out, or null before initialize has answered. */
  public StandInPlayer getPlayer() {
    return player;
  }

  /** The stand-in's player: it records what it is told. */
  public final class StandInPlayer implements YouTubePlayer {
    private String videoId;
    private boolean playing;
    private boolean fullscreen;
    private int fullscreenControlFlags;
    private PlaybackEventListener playbackEventListener;

    @Override
    public void setFullscreen(boolean fullscreen) {
      this.fullscreen = fullscreen;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
      fullscreenControlFlags = flags;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
      fullscreenControlFlags |= flag;
    }

    @Override
    public void loadVideo(String videoId) {
      this.videoId = videoId;
      playing = true;
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (playbackEventListener != null) {
            playbackEventListener.onBuffering(true);
            playbackEventListener.onBuffering(false);
          }
        }
      });
    }

    @Override
    public void play() {
      playing = videoId != null;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
      playbackEventListener = listener;
    }

    public String getVideoId() {
      return videoId;
    }

    public boolean isPlaying() {
      return playing;
    }
  }
}
