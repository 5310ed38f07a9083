/*
 * Stand-in for the media player engine's data source: reads the bytes of a media URI. The
 * engine's version opens a DataSpec (a URI with a range); the stand-in opens the whole URI.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

  /** Makes data sources. */
  interface Factory {
    DataSource createDataSource();
  }

  /** Opens the URI; returns its length in bytes, or -1 if unknown. */
  long open(Uri uri) throws IOException;

  /** Reads up to length bytes; returns the number read, or -1 at the end. */
  int read(byte[] buffer, int offset, int length) throws IOException;

  void close() throws IOException;
}
