package binding;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's work initializer factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class BindingFactory implements Provider<Object[]> {
    public final Object[] parts;

    public BindingFactory(Object executor, Object store, Object workScheduler, Object guard, int kind) {
        this.parts = new Object[]{executor, store, workScheduler, guard, kind};
    }

    @Override
    public Object[] get() {
        Object[] resolved = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            resolved[i] = parts[i] instanceof Provider ? ((Provider) parts[i]).get() : parts[i];
        }
        return resolved;
    }
}
