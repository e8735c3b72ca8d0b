/*
 * Wraps an EventInfo as a DetailKey. It equals only another EventInfoKey whose info is equal by
 * EventInfo.equals, and its hash comes from that same object.
 */
package app.eventdetails.keys;

import java.util.Objects;

public final class EventInfoKey extends DetailKey
{
    public final EventInfo info;

    public EventInfoKey(EventInfo info)
    {
        this.info = info;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        EventInfoKey other = (EventInfoKey) o;
        return Objects.equals(this.info, other.info);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(this.info);
    }
}
