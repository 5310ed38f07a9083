/*
 * Stand-in for the media player engine's player interface (the ExoPlayer 2.0 API that
 * PlayerActivity imports from unnamed). The engine isn't served; this keeps the members the app
 * calls. See SimpleExoPlayer for what the stand-in does.
 */
package unnamed;

public interface ExoPlayer {

  /** The player has no source. */
  int STATE_IDLE = 1;
  /** The source is being opened or loaded. */
  int STATE_BUFFERING = 2;
  /** The source is open; playback can start. */
  int STATE_READY = 3;
  /** The source was played to its end. */
  int STATE_ENDED = 4;

  /** Receives the player's events on the thread that built the player. */
  interface EventListener {
    void onLoadingChanged(boolean isLoading);
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onTimelineChanged(Timeline timeline, Object manifest);
    void onPlayerError(ExoPlaybackException error);
    void onPositionDiscontinuity();
  }

  void addListener(EventListener listener);
  void removeListener(EventListener listener);
  int getPlaybackState();
  void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetTimeline);
  void setPlayWhenReady(boolean playWhenReady);
  boolean getPlayWhenReady();
  void seekToDefaultPosition(int windowIndex);
  void seekTo(long positionMs);
  void seekTo(int windowIndex, long positionMs);
  void release();
  Timeline getCurrentTimeline();
  int getCurrentWindowIndex();
  long getDuration();
  long getCurrentPosition();
  int getBufferedPercentage();
}
