package request;

import io.reactivex.functions.BiConsumer;

/**
 * Told the outcome of one load-more request: the page loaded (null on error) and the error (null on success).
 */
public interface LoadMoreRequest extends BiConsumer<Object, Throwable> {
}
