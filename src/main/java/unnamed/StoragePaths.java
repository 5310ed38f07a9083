/*
 * Builds absolute path strings under the app's internal files directory or its external files
 * directory, ending in a download, cache or in_progress folder. The Dir getters also create the
 * folder when nothing exists at that path, and they return the path with a trailing separator. The
 * Path getters only append a file name and create nothing. getInstance keeps one shared object but
 * replaces its context on every call, so later calls use the most recently passed context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    private static StoragePaths instance;
    private Context context;
    
    private StoragePaths() {
        
    }

    /**
     * Every call overwrites the shared context, even when the instance already exists.
     */
    public static StoragePaths getInstance(Context context) {
        if (instance == null)
            instance = new StoragePaths();

        instance.setContext(context);
        return instance;
    }

    /**
     * Returns a path such as "<files>/download/" with a trailing separator. mkdirs also creates
     * missing parents, and its boolean result is ignored, so the path is returned even if creation
     * fails.
     */
    public String getDownloadDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath()).append(
                File.separator);
        sb.append("download");
        sb.append(File.separator);

        File dir = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "download");
        // Creation happens only when nothing exists at that path.
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();

        return sb.toString();
    }
    
    /**
     * Same pattern as getDownloadDir, for the cache folder.
     */
    public String getCacheDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath()).append(
                File.separator);
        sb.append("cache");
        sb.append(File.separator);

        File dir = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "cache");
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();

        return sb.toString();
    }
    
    /**
     * Same pattern as getDownloadDir, for the in_progress folder.
     */
    public String getInProgressDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath()).append(
                File.separator);
        sb.append("in_progress");
        sb.append(File.separator);

        File dir = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "in_progress");
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();

        return sb.toString();
    }
    
    /**
     * Does not create the folder; call getDownloadDir first if the folder may be missing.
     */
    public String getDownloadPath(String filename) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath()).append(
                File.separator);
        sb.append("download");
        sb.append(File.separator);
        sb.append(filename);
        return sb.toString();
    }
    
    /**
     * Does not create the folder; getCacheDir is the call that does.
     */
    public String getCachePath(String filename) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath()).append(
                File.separator);
        sb.append("cache");
        sb.append(File.separator);
        sb.append(filename);
        return sb.toString();
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * getExternalFilesDir(null) returns the app's external files root. It returns null when shared
     * storage is unavailable, and then the getAbsolutePath call here throws.
     */
    public String getExternalDownloadDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(
                File.separator);
        sb.append("download");
        sb.append(File.separator);

        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "download");
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();
        // The built path is logged before it is returned.
        SalesUtils.logMessage("FILEPATH::::", sb.toString());
        return sb.toString();
    }
    
    public String getExternalCacheDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(
                File.separator);
        sb.append("cache");
        sb.append(File.separator);

        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "cache");
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();
        SalesUtils.logMessage("FILEPATH::::", sb.toString());
        return sb.toString();
    }

    /**
     * Same pattern as getExternalDownloadDir, for the in_progress folder.
     */
    public String getExternalInProgressDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(
                File.separator);
        sb.append("in_progress");

        sb.append(File.separator);

        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "in_progress");
        if (!dir.exists() && !dir.isDirectory())
            dir.mkdirs();
        SalesUtils.logMessage("FILEPATH::::", sb.toString());
        return sb.toString();
    }
    
    /**
     * Builds the external file path only; no folder is created and nothing is logged.
     */
    public String getExternalDownloadPath(String filename) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(
                File.separator);
        sb.append("download");
        sb.append(File.separator);
        sb.append(filename);
        return sb.toString();
    }
    
    /**
     * Builds the external cache file path and logs it without creating the folder.
     */
    public String getExternalCachePath(String filename) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(
                File.separator);
        sb.append("cache");
        sb.append(File.separator);
        sb.append(filename);

        SalesUtils.logMessage("FILEPATH::::", sb.toString());
        return sb.toString();
    }
}
