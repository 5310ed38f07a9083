/*
 * Stand-in for the media player engine's wrapper of the platform DRM. The stand-in supports no
 * DRM scheme, so newInstance always refuses with REASON_UNSUPPORTED_SCHEME.
 */
package unnamed;

import java.util.UUID;

public final class FrameworkMediaDrm {

  private FrameworkMediaDrm() {
  }

  public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
    throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
  }
}
