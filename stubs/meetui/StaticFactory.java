package meetui;

import javax.inject.Provider;

/**
 * Stands in for DataTransport's scheduling config factory (its own Dagger graph; the transport runtime is not
 * served by Maven Central): get() resolves the parts it is made of, in order.
 */
public final class StaticFactory implements Provider<Object[]> {
    public final Object[] parts;

    public StaticFactory() {
        this.parts = new Object[]{};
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
