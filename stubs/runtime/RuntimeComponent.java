package runtime;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's runtime component (its own Dagger graph; the transport runtime is
 * not served by Maven Central): the providers of the runtime's parts, filled in by the builder.
 */
public final class RuntimeComponent {
    public Provider sharedProvider;
    public Object contextInstance;
    public Provider keyedProvider;
    public Object loginFragmentHolder;
    public Provider storeProvider;
    public Provider activityProvider;
    public Provider linkedProvider;
}
