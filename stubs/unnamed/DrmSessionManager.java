/*
 * Stand-in for the media player engine's DRM session manager type. The stand-in decrypts
 * nothing.
 */
package unnamed;

public interface DrmSessionManager {
}
