/*
 * Pairs a SplitTimeEntity with the first and last name of the swimmer it belongs to. It can be
 * built from an entity plus a SwimmerRecord, from a composite SplitTimeWithDetails result, or from
 * a Parcel. In the Parcel form the split is nested with writeParcelable and the two names follow,
 * and the Parcel constructor reads them back in that order.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.data.composite.SplitTimeWithDetails;

import app.model2.SwimmerRecord;

public class SplitTimeWithDetailsData implements Parcelable {

    public static final Creator<SplitTimeWithDetailsData> CREATOR =
            new CreatorFactory(15);
    public final SplitTimeEntity splitTime;
    public final String swimmerFirstName;
    public final String swimmerLastName;

    /**
     * Keeps only the swimmer's names, not the record; swimmer must not be null.
     */
    public SplitTimeWithDetailsData(
            SplitTimeEntity splitTime,
            SwimmerRecord swimmer
    ) {
        this.splitTime = splitTime;
        this.swimmerFirstName = swimmer.firstName;
        this.swimmerLastName = swimmer.lastName;
    }

    public SplitTimeWithDetailsData(SplitTimeWithDetails splitTime) {
        this.splitTime = new SplitTimeEntity(splitTime.getSplitTime());
        this.swimmerFirstName = splitTime.getSwimmerFirstName();
        this.swimmerLastName = splitTime.getSwimmerLastName();
    }

    public SplitTimeWithDetailsData(Parcel in) {
        // The nested split is resolved with SplitTimeEntity's class loader. A null split written
        // on the other side comes back as null.
        splitTime = in.readParcelable(SplitTimeEntity.class.getClassLoader());
        swimmerFirstName = in.readString();
        swimmerLastName = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(splitTime, flags);
        dest.writeString(swimmerFirstName);
        dest.writeString(swimmerLastName);
    }
}
