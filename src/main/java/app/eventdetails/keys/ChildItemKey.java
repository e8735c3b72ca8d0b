/*
 * Wraps a ChildItem as a DetailKey whose equality and hash follow the item's own equals and
 * hashCode; the exact-class check keeps it from matching a key of any other DetailKey subclass,
 * even one with equal content.
 */
package app.eventdetails.keys;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;

import java.util.Objects;

public final class ChildItemKey extends DetailKey
{
    public final ChildItem item;

    public ChildItemKey(ChildItem item)
    {
        this.item = item;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ChildItemKey other = (ChildItemKey) o;
        return Objects.equals(this.item, other.item);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(this.item);
    }
}
