/*
 * Stand-in for the YouTube player API's player interface (the app imports it from unnamed). The
 * API isn't served; this keeps the members the app calls. The stand-in's player is
 * com.google.android.youtube.player.YouTubePlayerFragment's.
 */
package unnamed;

public interface YouTubePlayer {

  /** What a player comes from: it is initialised with a developer key. */
  interface Provider {
    void initialize(String developerKey, OnInitializedListener listener);
  }

  /** Told whether a player could be set up. */
  interface OnInitializedListener {
    void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
  }

  /** Told of the playback's buffering. */
  interface PlaybackEventListener {
    void onBuffering(boolean isBuffering);
  }

  void setFullscreen(boolean fullscreen);
  void setFullscreenControlFlags(int flags);
  void addFullscreenControlFlag(int flag);
  void loadVideo(String videoId);
  void play();
  void setPlaybackEventListener(PlaybackEventListener listener);
}
