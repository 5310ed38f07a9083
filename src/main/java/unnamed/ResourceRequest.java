package unnamed;

/**
 * Carries only the target URL; it may be null or malformed.
 */
public final class ResourceRequest {
    public String url;
}
