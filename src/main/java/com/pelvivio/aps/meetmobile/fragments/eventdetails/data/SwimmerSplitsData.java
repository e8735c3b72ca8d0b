/*
 * Parcelable pairing a swimmer id with that swimmer's split times. It writes the id, then the
 * splits as a typed list, and reads them back in that same order.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;

import java.util.List;

public class SwimmerSplitsData implements Parcelable {

    public final long swimmerId;

    public final List<SplitTimeWithDetailsData> splits;

    public SwimmerSplitsData(long swimmerId, List<SplitTimeWithDetailsData> splits) {

        this.swimmerId = swimmerId;
        this.splits = splits;
    }

    public static final Creator<SwimmerSplitsData> CREATOR = new CreatorFactory(3);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.swimmerId);
        dest.writeTypedList(this.splits);
    }

    /**
     * The splits come back as a new ArrayList built through SplitTimeWithDetailsData.CREATOR; this
     * read must stay in step with writeToParcel.
     */
    public SwimmerSplitsData(Parcel in) {
        this.swimmerId = in.readLong();
        this.splits = in.createTypedArrayList(SplitTimeWithDetailsData.CREATOR);
    }
}
