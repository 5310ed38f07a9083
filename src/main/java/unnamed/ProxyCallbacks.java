package unnamed;

/**
 * Callbacks used by the admin proxy view.
 */
public interface ProxyCallbacks {

    void setProxyUserId(String userId);

    void setTrackUsage(boolean isSelected);

    boolean isProxying();

    boolean isProxyAllowed();

    String getProxyUserId();

    void onCloseRequested();
}
