package com.cisco.salesenablement.exoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import unnamed.ExoPlaybackException;
import unnamed.ExoPlayer;
import unnamed.Timeline;

/**
 * The video player's controls: rewind, play/pause, fast forward, the position, a seek bar and the
 * duration. They hide after a few seconds without use and show again when the video is touched
 * or ends; the visibility listener hears each change.
 */
public class PlaybackControlView extends FrameLayout {

  /** Told when the controls are shown or hidden. */
  public interface VisibilityListener {
    void onVisibilityChange(int visibility);
  }

  public static final int DEFAULT_FAST_FORWARD_MS = 15000;
  public static final int DEFAULT_REWIND_MS = 5000;
  public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
  private static final int PROGRESS_BAR_MAX = 1000;
  private static final long TIME_UNSET = -9223372036854775807L;

  private final ComponentListener componentListener = new ComponentListener();
  private final ImageButton playButton;
  private final ImageButton rewindButton;
  private final ImageButton fastForwardButton;
  private final TextView positionView;
  private final TextView durationView;
  private final SeekBar progressBar;
  private final StringBuilder formatBuilder = new StringBuilder();
  private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

  private ExoPlayer player;
  private VisibilityListener visibilityListener;
  private boolean dragging;
  private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
  private long hideAtMs = TIME_UNSET;

  private final Runnable updateProgressAction = new Runnable() {
    @Override
    public void run() {
      updateProgress();
    }
  };

  private final Runnable hideAction = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };

  public PlaybackControlView(Context context) {
    this(context, null);
  }

  public PlaybackControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout bar = new LinearLayout(context);
    bar.setOrientation(LinearLayout.VERTICAL);
    bar.setBackgroundColor(0xCC000000);

    LinearLayout buttons = new LinearLayout(context);
    buttons.setGravity(Gravity.CENTER);
    rewindButton = addButton(buttons, android.R.drawable.ic_media_rew, "Rewind");
    playButton = addButton(buttons, android.R.drawable.ic_media_play, "Play");
    fastForwardButton = addButton(buttons, android.R.drawable.ic_media_ff, "Fast forward");
    bar.addView(buttons);

    LinearLayout timeBar = new LinearLayout(context);
    timeBar.setGravity(Gravity.CENTER_VERTICAL);
    positionView = new TextView(context);
    positionView.setTextColor(0xFFFFFFFF);
    progressBar = new SeekBar(context);
    progressBar.setMax(PROGRESS_BAR_MAX);
    progressBar.setOnSeekBarChangeListener(componentListener);
    durationView = new TextView(context);
    durationView.setTextColor(0xFFFFFFFF);
    timeBar.addView(positionView);
    timeBar.addView(progressBar, new LinearLayout.LayoutParams(0,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    timeBar.addView(durationView);
    bar.addView(timeBar);

    addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM));
    updateAll();
  }

  private ImageButton addButton(LinearLayout parent, int icon, String description) {
    ImageButton button = new ImageButton(getContext());
    button.setImageResource(icon);
    button.setBackgroundColor(0);
    button.setContentDescription(description);
    button.setOnClickListener(componentListener);
    parent.addView(button);
    return button;
  }

  public ExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(ExoPlayer player) {
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.removeListener(componentListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(componentListener);
    }
    updateAll();
  }

  public void setVisibilityListener(VisibilityListener listener) {
    this.visibilityListener = listener;
  }

  /** How long the controls stay after the last use; 0 or less keeps them until hide. */
  public void setShowTimeoutMs(int showTimeoutMs) {
    this.showTimeoutMs = showTimeoutMs;
  }

  public void show() {
    if (!isVisible()) {
      setVisibility(VISIBLE);
      if (visibilityListener != null) {
        visibilityListener.onVisibilityChange(getVisibility());
      }
      updateAll();
    }
    hideAfterTimeout();
  }

  public void hide() {
    if (isVisible()) {
      setVisibility(GONE);
      if (visibilityListener != null) {
        visibilityListener.onVisibilityChange(getVisibility());
      }
      removeCallbacks(updateProgressAction);
      removeCallbacks(hideAction);
      hideAtMs = TIME_UNSET;
    }
  }

  public boolean isVisible() {
    return getVisibility() == VISIBLE;
  }

  private void hideAfterTimeout() {
    removeCallbacks(hideAction);
    if (showTimeoutMs > 0) {
      hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
      if (isAttachedToWindow()) {
        postDelayed(hideAction, showTimeoutMs);
      }
    } else {
      hideAtMs = TIME_UNSET;
    }
  }

  private void updateAll() {
    updatePlayPauseButton();
    updateNavigation();
    updateProgress();
  }

  private void updatePlayPauseButton() {
    boolean playing = player != null && player.getPlayWhenReady()
        && player.getPlaybackState() != ExoPlayer.STATE_ENDED;
    playButton.setImageResource(playing ? android.R.drawable.ic_media_pause
        : android.R.drawable.ic_media_play);
    playButton.setContentDescription(playing ? "Pause" : "Play");
  }

  private void updateNavigation() {
    Timeline timeline = player != null ? player.getCurrentTimeline() : null;
    boolean seekable = false;
    if (timeline != null && timeline.getWindowCount() > 0) {
      seekable = timeline.getWindow(player.getCurrentWindowIndex(), new Timeline.Window())
          .isSeekable;
    }
    rewindButton.setEnabled(seekable);
    fastForwardButton.setEnabled(seekable);
    progressBar.setEnabled(seekable && player.getDuration() != TIME_UNSET);
  }

  private void updateProgress() {
    long duration = player == null ? TIME_UNSET : player.getDuration();
    long position = player == null ? 0 : player.getCurrentPosition();
    durationView.setText(stringForTime(duration));
    if (!dragging) {
      positionView.setText(stringForTime(position));
      progressBar.setProgress(progressBarValue(position, duration));
    }
    progressBar.setSecondaryProgress(player == null ? 0
        : player.getBufferedPercentage() * PROGRESS_BAR_MAX / 100);
    removeCallbacks(updateProgressAction);
    int state = player == null ? ExoPlayer.STATE_IDLE : player.getPlaybackState();
    if (isVisible() && isAttachedToWindow() && state != ExoPlayer.STATE_IDLE
        && state != ExoPlayer.STATE_ENDED) {
      postDelayed(updateProgressAction, 1000);
    }
  }

  /** "m:ss", or "h:mm:ss" from one hour on; an unknown time shows as "00:00". */
  private String stringForTime(long timeMs) {
    if (timeMs == TIME_UNSET) {
      timeMs = 0;
    }
    long totalSeconds = (timeMs + 500) / 1000;
    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = totalSeconds / 3600;
    formatBuilder.setLength(0);
    return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        : formatter.format("%02d:%02d", minutes, seconds).toString();
  }

  private static int progressBarValue(long position, long duration) {
    return duration == TIME_UNSET || duration == 0 ? 0
        : (int) ((position * PROGRESS_BAR_MAX) / duration);
  }

  private long positionValue(int progress) {
    long duration = player.getDuration();
    return duration == TIME_UNSET ? 0 : (duration * progress) / PROGRESS_BAR_MAX;
  }

  private void seekTo(long positionMs) {
    player.seekTo(positionMs);
    hideAfterTimeout();
  }

  private void rewind() {
    seekTo(Math.max(player.getCurrentPosition() - DEFAULT_REWIND_MS, 0));
  }

  private void fastForward() {
    long position = player.getCurrentPosition() + DEFAULT_FAST_FORWARD_MS;
    long duration = player.getDuration();
    seekTo(duration == TIME_UNSET ? position : Math.min(position, duration));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (hideAtMs != TIME_UNSET) {
      long delayMs = hideAtMs - SystemClock.uptimeMillis();
      if (delayMs <= 0) {
        hide();
      } else {
        postDelayed(hideAction, delayMs);
      }
    }
    updateAll();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(updateProgressAction);
    removeCallbacks(hideAction);
  }

  private final class ComponentListener implements ExoPlayer.EventListener,
      SeekBar.OnSeekBarChangeListener, OnClickListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      removeCallbacks(hideAction);
      dragging = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser && player != null) {
        positionView.setText(stringForTime(positionValue(progress)));
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      dragging = false;
      if (player != null) {
        seekTo(positionValue(seekBar.getProgress()));
      }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      updatePlayPauseButton();
      updateProgress();
      // The controls come back when the video ends, so it can be played again.
      if (playbackState == ExoPlayer.STATE_ENDED) {
        show();
      }
    }

    @Override
    public void onPositionDiscontinuity() {
      updateNavigation();
      updateProgress();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
      updateNavigation();
      updateProgress();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onClick(View view) {
      if (player != null) {
        if (view == playButton) {
          if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
            // Play after the end starts the video again from its beginning.
            player.seekToDefaultPosition(player.getCurrentWindowIndex());
            player.setPlayWhenReady(true);
          } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
          }
        } else if (view == rewindButton) {
          rewind();
        } else if (view == fastForwardButton) {
          fastForward();
        }
      }
      hideAfterTimeout();
    }
  }
}
