/*
 * Parcelable row model pairing a label and an event-details view type with an optional round. It
 * writes the label, then the type's name, then the round, so whatever reads it back must take them
 * in that same order. Equality compares all three fields, and a null field equals only null.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

public class ActionItem implements Parcelable {

    public String label;

    public EventDetailsType viewType;

    public RoundEntity round;

    /**
     * The creator is built by CreatorFactory with 0; this class itself has no constructor that
     * reads a parcel.
     */
    public static final Parcelable.Creator<ActionItem> CREATOR = new CreatorFactory(0);

    public ActionItem() {
    }

    public ActionItem(String label, EventDetailsType viewType, RoundEntity round) {

        this.label = label;
        this.viewType = viewType;
        this.round = round;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.label);
        // The type is written by its enum name, or null when unset. Renaming a constant would make
        // valueOf reject names in parcels written earlier.
        dest.writeString(this.viewType == null ? null : this.viewType.name());
        dest.writeParcelable(this.round, flags);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        RoundEntity other = ((ActionItem) obj).round;
        String otherLabel = ((ActionItem) obj).label;

        if (label == null) {
            if (otherLabel != null) {
                return false;
            }
        } else if (!label.equals(otherLabel)) {
            return false;
        }
        if (round == null) {
            if (other != null) {
                return false;
            }
        } else if (!round.equals(other)) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough here, and two null
        // types compare equal.
        if (viewType != ((ActionItem) obj).viewType) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 1;
        hash = prime * hash + ((label == null) ? 0 : label.hashCode());
        hash = prime * hash + ((round == null) ? 0 : round.hashCode());
        // Uses the type's fixed integer rather than the enum's own hash, so equal items, which
        // hold the same constant, still hash alike.
        hash = prime * hash + ((viewType == null) ? 0 : viewType.getTypeValue());
        return hash;
    }

    @Override
    public String toString() {
        return "ActionItem{"
            + "label='" + label + '\''
            + ", viewType=" + ((viewType == null) ? null : viewType.getTypeValue())
            + ", round=" + round
            + '}';
    }
}
