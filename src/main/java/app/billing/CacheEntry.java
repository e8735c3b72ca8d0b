package app.billing;

import java.io.File;

/**
 * Holds the files and editing state of a cache entry.
 */
public final class CacheEntry {
    public final File[] cleanFiles;

    public final String key;

    /** Lengths of this entry's files. */
    public final long[] lengths;

    public boolean readable;

    /** The editor currently working on this entry. */
    public CacheEditor currentEditor;

    /** The cache that owns this entry. */
    public final DiskLruCache2 cache;

    public final File[] dirtyFiles;

    public CacheEntry(DiskLruCache2 cache, String key) {
        this.cache = cache;
        this.key = key;

        int valueCount = cache.valueCount;
        lengths = new long[valueCount];
        cleanFiles = new File[valueCount];
        dirtyFiles = new File[valueCount];

        // File names are the key, a dot and the value index; dirty files add ".tmp".
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < valueCount; i++) {
           fileBuilder.append(i);
            cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
           fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
           fileBuilder.setLength(truncateTo);
        }
    }

    /**
     * Returns the lengths of all files in this entry, each preceded by a space.
     */
    public final String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
           result.append(' ').append(size);
        }
        return result.toString();
    }
}
