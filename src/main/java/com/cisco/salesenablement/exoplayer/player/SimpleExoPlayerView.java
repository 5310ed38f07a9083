package com.cisco.salesenablement.exoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.SimpleExoPlayer;

/**
 * The video player's view: the surface the video is drawn on, with the playback controls over
 * it. A touch shows the controls, or hides them when they are shown.
 */
public class SimpleExoPlayerView extends FrameLayout {

  private final SurfaceView surfaceView;
  private final PlaybackControlView controller;
  private SimpleExoPlayer player;

  public SimpleExoPlayerView(Context context) {
    this(context, null);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFF000000);
    surfaceView = new SurfaceView(context);
    addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    controller = new PlaybackControlView(context);
    controller.hide();
    addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  /** Draws the player's video on this view and hands the player to the controls. */
  public void setPlayer(SimpleExoPlayer player) {
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.setVideoSurfaceView(null);
    }
    this.player = player;
    if (player != null) {
      player.setVideoSurfaceView(surfaceView);
    }
    controller.setPlayer(player);
    if (player != null) {
      controller.show();
    } else {
      controller.hide();
    }
  }

  public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    controller.setVisibilityListener(listener);
  }

  public PlaybackControlView getController() {
    return controller;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    if (controller.isVisible()) {
      controller.hide();
    } else {
      controller.show();
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    if (player == null) {
      return false;
    }
    controller.show();
    return true;
  }
}
