/*
 * Stand-in for the media player engine's metadata renderer; only its output type is kept. The
 * stand-in reads no metadata, so it reports none.
 */
package unnamed;

public final class MetadataRenderer {

  private MetadataRenderer() {
  }

  /** Receives the metadata of the media. */
  public interface Output {
  }
}
