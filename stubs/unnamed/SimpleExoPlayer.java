/*
 * Stand-in for the media player engine's player. It plays nothing: prepare opens the media
 * source on a loading thread and reports buffering, then the timeline, the track selections and
 * ready, or an error for a source it can't open; while it should play, it reads the source
 * through to its end and then reports ended. Events reach the listeners on the thread that
 * built the player, as the engine's do.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SimpleExoPlayer implements ExoPlayer {

  /** The renderers' track types: video, audio, text, metadata. */
  private static final int[] RENDERER_TYPES = {2, 1, 3, 4};

  private final TrackSelector<?> trackSelector;
  private final Handler eventHandler;
  private final HandlerThread loadingThread;
  private final Handler loadingHandler;
  private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

  private MediaSource mediaSource;
  /** Counts prepares and releases, so results of an earlier source are dropped. */
  private volatile int generation;
  private volatile boolean reading;
  /** Changes at each pause, so a read loop of an earlier play stops. */
  private volatile int readToken;
  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;
  private boolean loading;
  private Timeline timeline;
  private int windowIndex;
  private long positionMs;
  private AudioRendererEventListener audioDebugListener;
  private VideoRendererEventListener videoDebugListener;
  private MetadataRenderer.Output metadataOutput;
  private SurfaceView surfaceView;

  SimpleExoPlayer(Context context, TrackSelector<?> trackSelector) {
    this.trackSelector = trackSelector;
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    eventHandler = new Handler(looper);
    loadingThread = new HandlerThread("StandInPlayer:Loading");
    loadingThread.start();
    loadingHandler = new Handler(loadingThread.getLooper());
  }

  @Override
  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  public void setAudioDebugListener(AudioRendererEventListener listener) {
    audioDebugListener = listener;
  }

  public void setVideoDebugListener(VideoRendererEventListener listener) {
    videoDebugListener = listener;
  }

  public void setMetadataOutput(MetadataRenderer.Output output) {
    metadataOutput = output;
  }

  /** The surface the video would be drawn on. */
  public void setVideoSurfaceView(SurfaceView surfaceView) {
    this.surfaceView = surfaceView;
  }

  public int getRendererCount() {
    return RENDERER_TYPES.length;
  }

  public int getRendererType(int index) {
    return RENDERER_TYPES[index];
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void prepare(final MediaSource source, boolean resetPosition, boolean resetTimeline) {
    releaseSource();
    mediaSource = source;
    if (resetPosition) {
      windowIndex = 0;
      positionMs = 0;
    }
    if (resetTimeline && timeline != null) {
      timeline = null;
      for (EventListener listener : listeners) {
        listener.onTimelineChanged(null, null);
      }
    }
    setLoading(true);
    setPlaybackState(STATE_BUFFERING);
    final int preparing = generation;
    loadingHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          final Timeline opened = source.prepareSource();
          postEvent(preparing, new Runnable() {
            @Override
            public void run() {
              onSourcePrepared(opened);
            }
          });
        } catch (IOException e) {
          postError(preparing, e);
        }
      }
    });
  }

  private void onSourcePrepared(Timeline opened) {
    timeline = opened;
    for (EventListener listener : listeners) {
      listener.onTimelineChanged(opened, null);
    }
    trackSelector.selectTracks(RENDERER_TYPES);
    setLoading(false);
    setPlaybackState(STATE_READY);
    maybeStartReading();
  }

  /** Reads the source to its end in place of playing it, while playWhenReady holds. */
  private void maybeStartReading() {
    if (!playWhenReady || playbackState != STATE_READY || reading) {
      return;
    }
    reading = true;
    final int token = ++readToken;
    final int playing = generation;
    final MediaSource source = mediaSource;
    loadingHandler.post(new Runnable() {
      @Override
      public void run() {
        byte[] buffer = new byte[64 * 1024];
        try {
          boolean more = true;
          while (token == readToken && playing == generation
              && (more = source.continueLoading(buffer))) {
            // Nothing is decoded or rendered.
          }
          if (token == readToken) {
            reading = false;
          }
          if (!more) {
            postEvent(playing, new Runnable() {
              @Override
              public void run() {
                setPlaybackState(STATE_ENDED);
              }
            });
          }
        } catch (IOException e) {
          if (token == readToken) {
            reading = false;
          }
          postError(playing, e);
        }
      }
    });
  }

  private void postError(int forGeneration, final IOException error) {
    postEvent(forGeneration, new Runnable() {
      @Override
      public void run() {
        setLoading(false);
        setPlaybackState(STATE_IDLE);
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        for (EventListener listener : listeners) {
          listener.onPlayerError(exception);
        }
      }
    });
  }

  private void postEvent(final int forGeneration, final Runnable event) {
    eventHandler.post(new Runnable() {
      @Override
      public void run() {
        if (forGeneration == generation) {
          event.run();
        }
      }
    });
  }

  private void setLoading(boolean isLoading) {
    if (loading != isLoading) {
      loading = isLoading;
      for (EventListener listener : listeners) {
        listener.onLoadingChanged(isLoading);
      }
    }
  }

  private void setPlaybackState(int state) {
    playbackState = state;
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      if (!playWhenReady) {
        reading = false;
        readToken++;
      }
      for (EventListener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
      maybeStartReading();
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekToDefaultPosition(int windowIndex) {
    seekTo(windowIndex, 0);
  }

  @Override
  public void seekTo(long positionMs) {
    seekTo(windowIndex, positionMs);
  }

  @Override
  public void seekTo(int windowIndex, long positionMs) {
    this.windowIndex = windowIndex;
    this.positionMs = positionMs;
    for (EventListener listener : listeners) {
      listener.onPositionDiscontinuity();
    }
    if (playbackState == STATE_ENDED) {
      setPlaybackState(STATE_READY);
      maybeStartReading();
    }
  }

  @Override
  public void release() {
    releaseSource();
    loadingThread.quitSafely();
    playbackState = STATE_IDLE;
    listeners.clear();
  }

  private void releaseSource() {
    generation++;
    reading = false;
    final MediaSource released = mediaSource;
    mediaSource = null;
    if (released != null) {
      loadingHandler.post(new Runnable() {
        @Override
        public void run() {
          released.releaseSource();
        }
      });
    }
  }

  @Override
  public Timeline getCurrentTimeline() {
    return timeline;
  }

  @Override
  public int getCurrentWindowIndex() {
    return windowIndex;
  }

  @Override
  public long getDuration() {
    return timeline == null ? -9223372036854775807L
        : timeline.getWindow(windowIndex, new Timeline.Window()).durationMs;
  }

  @Override
  public long getCurrentPosition() {
    return positionMs;
  }

  @Override
  public int getBufferedPercentage() {
    return playbackState == STATE_ENDED ? 100 : 0;
  }
}
