/*
 * Parcelable entry in the event-details list: an entry id, its heat entry with details and a view
 * type, plus mutable selected and checked flags. The parcel constructor and writeToParcel mirror
 * each other field by field.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.Objects;

public class ChildItem implements Parcelable {

    public final long entryId;
    public final HeatEntryWithDetailsData heatEntry;
    public final EventDetailsType viewType;
    public boolean selected = false;
    public boolean checked = false;

    public ChildItem(long entryId, HeatEntryWithDetailsData heatEntry, EventDetailsType viewType) {
        this.entryId = entryId;
        this.heatEntry = heatEntry;
        this.viewType = viewType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, heat entry, type name, then the two
     * flags as bytes. Changing one side without the other misaligns every later field.
     */
    public ChildItem(Parcel in) {
        this.entryId = in.readLong();
        this.heatEntry = in.readParcelable(HeatEntryWithDetailsData.class.getClassLoader());
        String tmpViewType = in.readString();
        // valueOf throws IllegalArgumentException for a name that matches no constant; a null name
        // stays a null type.
        this.viewType = (tmpViewType == null ? null : EventDetailsType.valueOf(tmpViewType));
        // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
        this.selected = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Creator<ChildItem> CREATOR = new CreatorFactory(1);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.entryId);
        dest.writeParcelable(this.heatEntry, flags);
        dest.writeString(this.viewType == null ? null : this.viewType.name());
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChildItem childItem = (ChildItem) o;

        return entryId == childItem.entryId
            && Objects.equals(heatEntry, childItem.heatEntry)
            && Objects.equals(viewType, childItem.viewType)
            && selected == childItem.selected
            && checked == childItem.checked;
    }

    @Override
    public int hashCode() {
        // Hashes only the id and heat entry, a subset of what equals compares, so equal items
        // still hash alike. Toggling selected or checked never changes an item's hash, though it
        // does change equality.
        return Objects.hash(entryId, heatEntry);
    }
}
