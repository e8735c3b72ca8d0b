/*
 * Pairs an event id with its StandardWithCategoryRecord. Two refs are equal only when both the id
 * and the record match, with the record compared null-safely through its own equals. hashCode
 * combines the same two fields, so equal refs hash alike.
 */
package app.eventdetails.keys;

import app.model2.StandardWithCategoryRecord;

import java.util.Objects;

public final class EventRef
{
    public final long id;
    public final StandardWithCategoryRecord details;

    public EventRef(long id, StandardWithCategoryRecord details)
    {
        this.id = id;
        this.details = details;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        EventRef other = (EventRef) o;
        return this.id == other.id && Objects.equals(this.details, other.details);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(id, details);
    }
}
