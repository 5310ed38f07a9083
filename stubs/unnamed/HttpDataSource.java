/*
 * Stand-in for the media player engine's HTTP data source type.
 */
package unnamed;

public interface HttpDataSource extends DataSource {

  /** Makes HTTP data sources. */
  interface Factory extends DataSource.Factory {
    @Override
    HttpDataSource createDataSource();
  }

  /** Sets a header sent with each request. */
  void setRequestProperty(String name, String value);
}
