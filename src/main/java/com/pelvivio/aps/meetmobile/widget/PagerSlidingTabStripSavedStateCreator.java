/*
 * Rebuilds a PagerSlidingTabStrip.SavedState from a Parcel. The int position is read after
 * whatever the SavedState(Parcel) constructor consumes, so it must be written at that point.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSlidingTabStripSavedStateCreator
        implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        PagerSlidingTabStrip.SavedState savedState = new PagerSlidingTabStrip.SavedState(parcel);
        savedState.position = parcel.readInt();
        return savedState;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new PagerSlidingTabStrip.SavedState[i];
    }

}
