/*
 * Wraps a GroupHeader as a DetailKey. Equality requires the same concrete class and an equal
 * group, compared null-safely, and the hash comes from the group, so equal keys hash alike.
 */
package app.eventdetails.keys;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;

import java.util.Objects;

public final class GroupHeaderKey extends DetailKey
{
    public final GroupHeader group;

    public GroupHeaderKey(GroupHeader group)
    {
        this.group = group;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupHeaderKey other = (GroupHeaderKey) o;
        return Objects.equals(this.group, other.group);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(this.group);
    }
}
