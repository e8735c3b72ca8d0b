package runtime;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's executor module: one background executor for the runtime.
 */
public final class SharedFactory implements Provider<Executor> {
    public static final SharedFactory INSTANCE = new SharedFactory();

    @Override
    public Executor get() {
        return Executors.newSingleThreadExecutor();
    }
}
