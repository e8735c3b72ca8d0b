package factories;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's metadata backend registry factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class KeyedFactory implements Provider<Object[]> {
    public final Object[] parts;

    public KeyedFactory(int kind, Object context, Object handler) {
        this.parts = new Object[]{kind, context, handler};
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
