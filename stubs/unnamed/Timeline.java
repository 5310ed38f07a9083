/*
 * Stand-in for the media player engine's Timeline: the windows of what a media source holds.
 * Each source of the stand-in gives one window, static and seekable, of unknown duration.
 */
package unnamed;

public final class Timeline {

  /** One playable item of a timeline; getWindow fills a reusable instance. */
  public static final class Window {
    public boolean isSeekable;
    public boolean isDynamic;
    /** Duration in milliseconds, or -9223372036854775807L when unknown. */
    public long durationMs;
  }

  private final Window[] windows;

  public Timeline(Window... windows) {
    this.windows = windows;
  }

  public int getWindowCount() {
    return windows.length;
  }

  public Window getWindow(int windowIndex, Window window) {
    Window source = windows[windowIndex];
    window.isSeekable = source.isSeekable;
    window.isDynamic = source.isDynamic;
    window.durationMs = source.durationMs;
    return window;
  }
}
