/*
 * Stand-in for the media player engine's DRM session manager for streams. The stand-in can't
 * make one in practice: FrameworkMediaDrm refuses every scheme first.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public final class StreamingDrmSessionManager<T> implements DrmSessionManager {

  /** Receives the DRM session's events. */
  public interface EventListener {
    void onDrmKeysLoaded();
    void onDrmSessionManagerError(Exception e);
  }

  private final UUID uuid;
  private final FrameworkMediaDrm mediaDrm;
  private final HttpMediaDrmCallback callback;
  private final HashMap<String, String> optionalKeyRequestParameters;
  private final Handler eventHandler;
  private final EventListener eventListener;

  public StreamingDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm,
      HttpMediaDrmCallback callback, HashMap<String, String> optionalKeyRequestParameters,
      Handler eventHandler, EventListener eventListener) {
    this.uuid = uuid;
    this.mediaDrm = mediaDrm;
    this.callback = callback;
    this.optionalKeyRequestParameters = optionalKeyRequestParameters;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
  }
}
