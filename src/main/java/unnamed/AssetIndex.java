/*
 * Indexes assets by name, each entry holding a file plus the offset and length of the asset's
 * bytes in that file. A name lookup turns the matching entry into an AssetFileDescriptor over that
 * byte range, and a listing returns the entries directly under a name prefix. The buffer and
 * zip-file map are used here only for equality and hashing.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipFile;

public class AssetIndex {
    ByteBuffer buffer;
    /**
     * Keyed by full asset name, so each name maps to at most one entry. Lookup and listing read
     * only this map.
     */
    private HashMap<String, AssetEntry> entries = new HashMap<String, AssetEntry>();
    public HashMap<File, ZipFile> zipFiles;

    /**
     * Returns null when no entry has exactly this name. Otherwise returns whatever the entry's
     * openFd gives, and that can also be null.
     */
    public AssetFileDescriptor openAssetFd(String paramString) {
        AssetEntry localAssetEntry = (AssetEntry) this.entries.get(paramString);
        return localAssetEntry != null ? localAssetEntry.openFd() : null;
    }

    public AssetEntry[] listAssets(String paramString) {
        Vector localVector = new Vector();
        Collection<AssetEntry> localCollection = this.entries.values();
        // A null prefix counts as empty, so the listing then holds only names with no '/' at all.
        String str = paramString == null ? "" : paramString;
        int i = str.length();
        // only direct children of the prefix: no further '/' after it
        for (AssetEntry localAssetEntry : localCollection) {
            // Example with prefix "img": "img/a.png" has its '/' at index 3, which equals the
            // prefix length, so it is skipped, while "imgx" passes. With prefix "img/",
            // "img/a.png" passes and "img/sub/b.png" does not.
            if ((!(localAssetEntry.name.startsWith(str))) || (-1 != localAssetEntry.name.indexOf('/', i)))
                continue;
            localVector.add(localAssetEntry);
        }
        // The order follows HashMap iteration, so it is not sorted.
        return ((AssetEntry[]) localVector.toArray(new AssetEntry[localVector.size()]));
    }

    public int hashCode() {
        int j = 1;
        j = 31 * j + (this.entries == null ? 0 : this.entries.hashCode());
        j = 31 * j + (this.buffer == null ? 0 : this.buffer.hashCode());
        j = 31 * j + (this.zipFiles == null ? 0 : this.zipFiles.hashCode());
        return j;
    }

    public boolean equals(Object paramObject) {
        if (this == paramObject) return true;
        if (paramObject == null) return false;
        if (getClass() != paramObject.getClass()) return false;
        AssetIndex localAssetIndex = (AssetIndex) paramObject;
        if (this.entries == null) {
            if (localAssetIndex.entries != null) return false;
        } else if (!(this.entries.equals(localAssetIndex.entries))) return false;
        if (this.buffer == null) {
            if (localAssetIndex.buffer != null) return false;
        } else if (!(this.buffer.equals(localAssetIndex.buffer))) return false;
        if (this.zipFiles == null) {
            if (localAssetIndex.zipFiles != null) return false;
        } else if (!(this.zipFiles.equals(localAssetIndex.zipFiles))) return false;
        return true;
    }

    public static final class AssetEntry {
        public File file;
        public String name;
        public int storage;
        public long length;
        public long offset;

        public long getOffset() {
            return this.offset;
        }

        public AssetFileDescriptor openFd() {
            // Only storage value 0 yields a descriptor. Any other value returns null without
            // opening the file.
            if (this.storage == 0)
                try {
                    ParcelFileDescriptor localParcelFileDescriptor = ParcelFileDescriptor.open(this.file, 268435456);
    
                    // The descriptor starts at offset and spans length bytes, so readers see only
                    // this asset's slice of the file.
                    return new AssetFileDescriptor(localParcelFileDescriptor, getOffset(), this.length);
                } catch (FileNotFoundException localFileNotFoundException) {
                    // A missing file is printed to stderr and reported as null rather than thrown.
                    localFileNotFoundException.printStackTrace();
                    return null;
                }
            return null;
        }
    }
}
