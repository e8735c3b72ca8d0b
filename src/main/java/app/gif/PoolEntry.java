package app.gif;

/** A recyclable key/value entry of a pooled map. */
public final class PoolEntry {
    public Object key;
    public Object value;
}
