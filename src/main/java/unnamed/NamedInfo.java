/*
 * Getters that expose an identifier, name, version, path and description, all as strings.
 */
package unnamed;

public abstract interface NamedInfo {
    public abstract String getId();

    public abstract String getName();

    public abstract String getVersion();

    public abstract String getPath();

    public abstract String getDescription();
}
