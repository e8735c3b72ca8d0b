package injection;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Scoped providers: each gets its object once and hands out that same object afterwards.
 */
public final class Providers {
    private Providers() {
    }

    public static <T> Provider2<T> provider(Provider2<T> delegate) {
        Provider<T> scoped = DoubleCheck.provider(delegate);
        return scoped::get;
    }
}
