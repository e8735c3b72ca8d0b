package storage;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's event store factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class StoreFactory implements Provider<Object[]> {
    public final Object[] parts;

    public StoreFactory(Object context, int kind) {
        this.parts = new Object[]{context, kind};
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
