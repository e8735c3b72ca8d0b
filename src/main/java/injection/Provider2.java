package injection;

import javax.inject.Provider;

/**
 * A Dagger provider of {@code T}.
 */
public interface Provider2<T> extends Provider<T> {
}
