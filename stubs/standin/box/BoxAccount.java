package standin.box;

import com.box.boxandroidlibv2.dao.BoxAndroidFile;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxjavalibv2.dao.BoxCollection;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxOAuthToken;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.interfaces.IFileTransferListener;
import com.box.boxjavalibv2.utils.ISO8601DateParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Box's server: one Box account, whose files are a folder tree on local disk, named by
 * the system property salesenablement.box.root (default: "salesenablement-box" in the temporary
 * folder). Signing in always passes and issues tokens, kept in memory; a refresh token works once.
 * Folder and file ids are paths relative to the root, whose id is "0". A folder lists its folders
 * and then its files, each by name, as entries that hold type, id and name.
 */
public final class BoxAccount {
    public static final String ROOT_PROPERTY = "salesenablement.box.root";
    private static final String ROOT_ID = "0";

    private static final Set<String> accessTokens = new HashSet<String>();
    private static final Set<String> refreshTokens = new HashSet<String>();

    private BoxAccount() {
    }

    /** The sign-in: hands back new OAuth data. */
    public static synchronized BoxAndroidOAuthData signIn() {
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        refreshTokens.add(refreshToken);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(BoxOAuthToken.FIELD_ACCESS_TOKEN, accessToken);
        map.put(BoxOAuthToken.FIELD_REFRESH_TOKEN, refreshToken);
        map.put(BoxOAuthToken.FIELD_TOKEN_TYPE, "bearer");
        map.put(BoxOAuthToken.FIELD_EXPIRES_IN, 3600);
        return new BoxAndroidOAuthData(map);
    }

    /** Trades a refresh token this account issued for new OAuth data. */
    public static synchronized BoxAndroidOAuthData refresh(String refreshToken)
            throws AuthFatalFailureException {
        if (!refreshTokens.remove(refreshToken)) {
            throw new AuthFatalFailureException("unknown refresh token");
        }
        return signIn();
    }

    public static BoxAndroidFolder getFolder(String accessToken, String id)
            throws AuthFatalFailureException, IOException {
        checkToken(accessToken);
        File dir = resolve(id);
        if (!dir.isDirectory()) {
            throw new FileNotFoundException("no folder " + id);
        }
        Map<String, Object> map = fields(dir, true);
        ArrayList<BoxTypedObject> entries = new ArrayList<BoxTypedObject>();
        for (File child : children(dir)) {
            entries.add(child.isDirectory() ? new BoxAndroidFolder(fields(child, false))
                    : new BoxAndroidFile(fields(child, false)));
        }
        Map<String, Object> collection = new HashMap<String, Object>();
        collection.put(BoxCollection.FIELD_TOTAL_COUNT, entries.size());
        collection.put(BoxCollection.FIELD_ENTRIES, entries);
        map.put(BoxFolder.FIELD_ITEM_COLLECTION, new BoxCollection(collection));
        return new BoxAndroidFolder(map);
    }

    public static BoxAndroidFile getFile(String accessToken, String id)
            throws AuthFatalFailureException, IOException {
        checkToken(accessToken);
        File file = resolve(id);
        if (!file.isFile()) {
            throw new FileNotFoundException("no file " + id);
        }
        return new BoxAndroidFile(fields(file, true));
    }

    /**
     * Writes the file into each stream and closes them, telling the listener the bytes written so
     * far; a failure while copying goes to the listener's onIOException.
     */
    public static void download(String accessToken, String id, OutputStream[] outputs,
            IFileTransferListener listener) throws AuthFatalFailureException, IOException {
        checkToken(accessToken);
        File file = resolve(id);
        if (!file.isFile()) {
            throw new FileNotFoundException("no file " + id);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (OutputStream out : outputs) {
                    out.write(buffer, 0, n);
                }
                written += n;
                if (listener != null) {
                    listener.onProgress(written);
                }
            }
            for (OutputStream out : outputs) {
                out.close();
            }
        } catch (IOException e) {
            if (listener == null) {
                throw e;
            }
            listener.onIOException(e);
        } finally {
            in.close();
        }
    }

    private static synchronized void checkToken(String accessToken) throws AuthFatalFailureException {
        if (!accessTokens.contains(accessToken)) {
            throw new AuthFatalFailureException("not signed in");
        }
    }

    private static File root() {
        String path = System.getProperty(ROOT_PROPERTY);
        File root = path != null ? new File(path)
                : new File(System.getProperty("java.io.tmpdir"), "salesenablement-box");
        root.mkdirs();
        return root;
    }

    private static File resolve(String id) {
        return ROOT_ID.equals(id) ? root() : new File(root(), id);
    }

    private static String idOf(File file) {
        String rootPath = root().getAbsolutePath();
        String path = file.getAbsolutePath();
        return path.equals(rootPath) ? ROOT_ID
                : path.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
    }

    /** Folders first, then files, each by name. */
    private static File[] children(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return new File[0];
        }
        Arrays.sort(children, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return children;
    }

    /** An entry holds type, id and name; a full item also its size, dates and parent. */
    private static Map<String, Object> fields(File file, boolean full) {
        Map<String, Object> map = new HashMap<String, Object>();
        String id = idOf(file);
        map.put(BoxTypedObject.FIELD_TYPE, file.isDirectory() ? "folder" : "file");
        map.put(BoxTypedObject.FIELD_ID, id);
        map.put(BoxItem.FIELD_NAME, ROOT_ID.equals(id) ? "All Files" : file.getName());
        if (full) {
            String modified = ISO8601DateParser.toString(new Date(file.lastModified()));
            map.put(BoxTypedObject.FIELD_CREATED_AT, modified);
            map.put(BoxTypedObject.FIELD_MODIFIED_AT, modified);
            map.put(BoxItem.FIELD_SIZE, (double) size(file));
            if (!ROOT_ID.equals(id)) {
                map.put(BoxItem.FIELD_PARENT, new BoxAndroidFolder(fields(file.getParentFile(), false)));
            }
        }
        return map;
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : children(file)) {
            size += size(child);
        }
        return size;
    }
}
