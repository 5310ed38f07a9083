/*
 * Stand-in for the media player engine's DRM licence request over HTTP: it holds the licence URL,
 * the HTTP data source factory and the key request headers. The stand-in never requests a
 * licence (see FrameworkMediaDrm).
 */
package unnamed;

import java.util.Map;

public final class HttpMediaDrmCallback {

  private final String defaultUrl;
  private final HttpDataSource.Factory dataSourceFactory;
  private final Map<String, String> keyRequestProperties;

  public HttpMediaDrmCallback(String defaultUrl, HttpDataSource.Factory dataSourceFactory,
      Map<String, String> keyRequestProperties) {
    this.defaultUrl = defaultUrl;
    this.dataSourceFactory = dataSourceFactory;
    this.keyRequestProperties = keyRequestProperties;
  }
}
