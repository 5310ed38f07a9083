package unnamed;

/**
 * What the HTTP client and the file storage need of the platform (ValueFactory wraps the app's
 * context as one); callers only pass it on.
 */
public interface HttpConfig {
}
