/*
 * Value object for an event's id, title, location and tag list, compared field by field. Title and
 * location may be null in both equals and hashCode. Tags must be non-null on the receiver, because
 * equals calls tags.equals directly, and list equality depends on element order.
 */
package app.eventdetails.keys;

import java.util.ArrayList;
import java.util.Objects;

public final class EventInfo
{
    public final long id;
    public final String title;
    public final String location;
    public final ArrayList tags;

    public EventInfo(long id, String title, String location, ArrayList tags)
    {
        this.id = id;
        this.title = title;
        this.location = location;
        this.tags = tags;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EventInfo other = (EventInfo) o;
        return id == other.id
            && Objects.equals(this.title, other.title)
            && Objects.equals(this.location, other.location)
            && this.tags.equals(other.tags);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(id, title, location, tags);
    }
}
