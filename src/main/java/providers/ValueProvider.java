package providers;

/**
 * Hands out a value each time it is asked.
 */
public interface ValueProvider {
    Object get();
}
