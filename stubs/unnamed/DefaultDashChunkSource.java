/*
 * Stand-in for the media player engine's DASH (.mpd) chunk source; only its factory, which holds the
 * data source factory for the media chunks, is kept.
 */
package unnamed;

public final class DefaultDashChunkSource {

  private DefaultDashChunkSource() {
  }

  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }
  }
}
