/*
 * Header for one group of an expandable list, with a fixed id, title, subtitle and pinned flag,
 * plus a mutable child list and an expanded flag. Headers can be cloned so a copy's child list can
 * change without altering the original's list. They travel through a parcel with the children
 * written last as a typed list. Equality and hashing cover every field, children included.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupHeader implements Cloneable, Parcelable {
    public final long id;
    public final String title;
    public final String subtitle;
    public final boolean pinned;
    public List<ChildItem> children;
    public boolean expanded;

    public GroupHeader(long id, String title, String subtitle, boolean pinned, ArrayList<ChildItem> children) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.pinned = pinned;
        this.children = children;
        // New headers start expanded; the parcel constructor instead takes the flag from the
        // stream.
        expanded = true;
    }

    public GroupHeader(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        pinned = in.readByte() != 0;
        expanded = in.readByte() != 0;
        // The children come back as a new ArrayList built through ChildItem.CREATOR. They are read
        // last because writeToParcel writes them last.
        children = in.createTypedArrayList(ChildItem.CREATOR);
    }

    @Override
    public final GroupHeader clone() {
        try {
            final GroupHeader groupHeader = (GroupHeader) super.clone();
            // The child objects themselves are shared, so changing selected or checked on a child
            // shows in both headers; only adding or removing children stays independent.
            groupHeader.children = new ArrayList<>(children); // new list holding the same children
            return groupHeader;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError("CloneNotSupportedException caught, but GroupHeader implements Cloneable.", ex);
        }
    }

    public static final Creator<GroupHeader> CREATOR = new CreatorFactory(2);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.children);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GroupHeader that = (GroupHeader) o;

        // Because children are compared with ChildItem.equals, a change to a child's selected or
        // checked flag changes whether two headers are equal.
        return id == that.id
            && expanded == that.expanded
            && Objects.equals(title, that.title)
            && Objects.equals(subtitle, that.subtitle)
            && Objects.equals(pinned, that.pinned)
            && Objects.equals(children, that.children);
    }

    @Override
    public int hashCode() {

        // The hash changes whenever expanded changes or a child is added or removed. It does not
        // change for a child's selected or checked flag, because ChildItem's hash leaves those
        // out.
        return Objects.hash(id, title, subtitle, pinned, expanded, children);
    }
}
