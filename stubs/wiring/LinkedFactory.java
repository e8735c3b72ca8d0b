package wiring;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's work scheduler and transport runtime factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class LinkedFactory implements Provider<Object[]> {
    public final Object[] parts;

    public LinkedFactory(Object first, int kind, Object second, Object third) {
        this.parts = new Object[]{first, kind, second, third};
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
