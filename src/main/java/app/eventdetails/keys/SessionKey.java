/*
 * Wraps an EventRef as a DetailKey, so two session keys match exactly when their refs share both
 * id and record; a null ref equals only another null ref.
 */
package app.eventdetails.keys;

import java.util.Objects;

public final class SessionKey extends DetailKey
{
    public final EventRef ref;

    public SessionKey(EventRef ref)
    {
        this.ref = ref;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SessionKey other = (SessionKey) o;
        return Objects.equals(this.ref, other.ref);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(this.ref);
    }
}
