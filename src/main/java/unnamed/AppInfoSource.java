package unnamed;

/**
 * A source of named values about the app and device.
 */
public interface AppInfoSource {
    String getValue(String field);
}
