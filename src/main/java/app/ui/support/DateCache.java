package app.ui.support;

/** Remembers when each object was last fetched, by fetch method. */
public interface DateCache {
}
