/*
 * Rebuilds a DatePickerPreference.SavedState from a Parcel. The date string is read only after the
 * SavedState(Parcel) constructor has consumed its part, so it must sit at that point in the
 * parcel.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class DatePickerSavedStateCreator
        implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        DatePickerPreference.SavedState savedState = new DatePickerPreference.SavedState(parcel);
        savedState.date = parcel.readString();
        return savedState;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new DatePickerPreference.SavedState[i];
    }

}
