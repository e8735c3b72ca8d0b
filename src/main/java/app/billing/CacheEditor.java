package app.billing;

import java.io.File;
import java.io.IOException;

/**
 * Edits the values for an entry.
 */
public final class CacheEditor {
    public Object cache;
    public Object entry;
    public  Object written;

    public boolean hasErrors;

    /**
     * Aborts this edit.
     */
    public void abort() throws IOException {
        DiskLruCache2.completeEdit((DiskLruCache2) cache, this, false);
    }


    /**
     * Returns the temporary file of the entry's first value, creating the cache directory
     * if needed.
     */
    public File newFile() {
        synchronized ((DiskLruCache2) cache) {
            if (((CacheEntry) entry).currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!((CacheEntry) entry).readable) {
                ((boolean[]) written)[0] = true;
            }
            File dirtyFile = ((CacheEntry) entry).dirtyFiles[0];
            ((DiskLruCache2) cache).directory.mkdirs();
            return dirtyFile;
        }
    }

    public CacheEditor() {}

    public CacheEditor(DiskLruCache2 cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
        written = entry.readable ? null : new boolean[cache.valueCount];
    }

}
