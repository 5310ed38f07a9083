package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

/**
 * Logs the video player's events (state, timeline, tracks, load and DRM errors) with the time
 * since the logger was made, for finding out why a video does not play.
 */
public class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
    VideoRendererEventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener,
    ExtractorMediaSource.EventListener, StreamingDrmSessionManager.EventListener,
    TrackSelector.EventListener<MappingTrackSelector.MappedTrackInfo> {

  private static final String TAG = "EventLogger";

  private final long startTimeMs;

  public EventLogger() {
    startTimeMs = SystemClock.elapsedRealtime();
  }

  // ExoPlayer.EventListener

  @Override
  public void onLoadingChanged(boolean isLoading) {
    Log.d(TAG, "loading [" + isLoading + "]");
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int state) {
    Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", "
        + getStateString(state) + "]");
  }

  @Override
  public void onPositionDiscontinuity() {
    Log.d(TAG, "positionDiscontinuity");
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {
    if (timeline == null) {
      return;
    }
    Timeline.Window window = new Timeline.Window();
    Log.d(TAG, "sourceInfo [windowCount=" + timeline.getWindowCount());
    for (int i = 0; i < timeline.getWindowCount(); i++) {
      timeline.getWindow(i, window);
      Log.d(TAG, "  window [" + getTimeString(window.durationMs) + ", " + window.isSeekable
          + ", " + window.isDynamic + "]");
    }
    Log.d(TAG, "]");
  }

  @Override
  public void onPlayerError(ExoPlaybackException e) {
    Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
  }

  // TrackSelector.EventListener

  @Override
  public void onTrackSelectionsChanged(
      TrackSelections<? extends MappingTrackSelector.MappedTrackInfo> trackSelections) {
    Log.d(TAG, "Tracks [");
    for (int i = 0; i < trackSelections.length; i++) {
      Log.d(TAG, "  Renderer:" + i + " [groups="
          + trackSelections.info.getTrackGroups(i).length + "]");
    }
    Log.d(TAG, "]");
  }

  // Load errors of the media sources

  @Override
  public void onLoadError(IOException error) {
    Log.e(TAG, "internalError [" + getSessionTimeString() + ", loadError]", error);
  }

  // StreamingDrmSessionManager.EventListener

  @Override
  public void onDrmKeysLoaded() {
    Log.d(TAG, "drmKeysLoaded [" + getSessionTimeString() + "]");
  }

  @Override
  public void onDrmSessionManagerError(Exception e) {
    Log.e(TAG, "internalError [" + getSessionTimeString() + ", drmSessionManagerError]", e);
  }

  private String getSessionTimeString() {
    return getTimeString(SystemClock.elapsedRealtime() - startTimeMs);
  }

  /** Seconds with two decimals, or "?" for an unknown time. */
  private static String getTimeString(long timeMs) {
    return timeMs == -9223372036854775807L ? "?"
        : String.format(Locale.US, "%.2f", timeMs / 1000f);
  }

  private static String getStateString(int state) {
    switch (state) {
      case ExoPlayer.STATE_BUFFERING:
        return "B";
      case ExoPlayer.STATE_ENDED:
        return "E";
      case ExoPlayer.STATE_IDLE:
        return "I";
      case ExoPlayer.STATE_READY:
        return "R";
      default:
        return "?";
    }
  }
}
