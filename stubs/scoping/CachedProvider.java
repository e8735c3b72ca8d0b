package scoping;

import javax.inject.Provider;

/**
 * Stands in for Dagger's double-check provider: the wrapped provider is asked once, and its value
 * kept.
 */
public final class CachedProvider implements Provider {
    private final Provider delegate;
    private Object value;
    private boolean done;

    private CachedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static Provider of(Provider delegate) {
        return delegate instanceof CachedProvider ? delegate : new CachedProvider(delegate);
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            value = delegate.get();
            done = true;
        }
        return value;
    }
}
