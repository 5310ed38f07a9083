/*
 * Stand-in for the media player engine's player factory (see SimpleExoPlayer). The load
 * control, DRM session manager and decoder preference are taken and not used: the stand-in
 * buffers, decrypts and decodes nothing.
 */
package unnamed;

import android.content.Context;

public final class ExoPlayerFactory {

  private ExoPlayerFactory() {
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector<?> trackSelector,
      DefaultLoadControl loadControl, DrmSessionManager drmSessionManager,
      boolean preferExtensionDecoders) {
    return new SimpleExoPlayer(context, trackSelector);
  }
}
