/*
 * Stand-in for the media player engine's playback error. Type 0 is a source error (the source
 * could not be opened or read), type 1 a renderer error; the stand-in renders nothing, so it
 * only ever reports source errors.
 */
package unnamed;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_RENDERER = 1;

  public final int type;

  private ExoPlaybackException(int type, Throwable cause) {
    super(cause);
    this.type = type;
  }

  public static ExoPlaybackException createForSource(IOException cause) {
    return new ExoPlaybackException(TYPE_SOURCE, cause);
  }

  public IOException getSourceException() {
    return (IOException) getCause();
  }

  public Exception getRendererException() {
    return type == TYPE_RENDERER ? (Exception) getCause() : null;
  }
}
