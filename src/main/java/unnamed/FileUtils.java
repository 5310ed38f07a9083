package unnamed;

/**
 * File names and extensions of local paths and of content URLs. A URL's query and fragment are no
 * part of its file name.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The last segment of the path or URL, or "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        int end = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        name = name.substring(0, end);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** The text after the last dot of the file name, without the dot; "" when it has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The same as getFileExtension, under the name the viewers call. */
    public static String getExtension(String path) {
        return getFileExtension(path);
    }
}
