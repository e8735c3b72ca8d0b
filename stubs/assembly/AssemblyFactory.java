package assembly;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's uploader factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class AssemblyFactory implements Provider<Object[]> {
    public final Object[] parts;

    public AssemblyFactory(Object context, Object registry, Object store, Object workScheduler, Object executor, Object guard, Object clock) {
        this.parts = new Object[]{context, registry, store, workScheduler, executor, guard, clock};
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
