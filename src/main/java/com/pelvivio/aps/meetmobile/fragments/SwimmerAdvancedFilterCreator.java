/*
 * Rebuilds a swimmer search filter from a parcel holding one bundle, taking location, gender, age
 * range and meet-date mode out by key. Order does not matter because the values are keyed, but the
 * key names must match those used when the bundle was written.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SwimmerAdvancedFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final Bundle bundle = parcel.readBundle(SwimmerAdvancedFilterCreator.class.getClassLoader());

        final AdvancedSwimmersSearchFragment.SwimmerAdvancedFilter swimmerAdvancedFilter = new AdvancedSwimmersSearchFragment.SwimmerAdvancedFilter();
        swimmerAdvancedFilter.locationEnabled = bundle.getBoolean("KEY_LOCATION_ENABLED");
        swimmerAdvancedFilter.locationName = bundle.getString("KEY_LOCATION_NAME");
        swimmerAdvancedFilter.city = bundle.getString("KEY_LOCATION_CITY");
        swimmerAdvancedFilter.stateCode = bundle.getString("KEY_LOCATION_STATE_CODE");
        swimmerAdvancedFilter.country = bundle.getString("KEY_LOCATION_COUNTRY");
        swimmerAdvancedFilter.latitude = bundle.getDouble("KEY_LOCATION_LATITUDE");
        swimmerAdvancedFilter.longitude = bundle.getDouble("KEY_LOCATION_LONGITUDE");
        // Missing integer keys read as 0, so a bundle without age bounds gives ageMin 0 and ageMax
        // 0, and gender and meetDateMode also fall back to 0.
        swimmerAdvancedFilter.gender = bundle.getInt("KEY_GENDER");
        swimmerAdvancedFilter.ageRangeEnabled = bundle.getBoolean("KEY_AGE_RANGE_ENABLED");
        swimmerAdvancedFilter.ageMin = bundle.getInt("KEY_AGE_MIN");
        swimmerAdvancedFilter.ageMax = bundle.getInt("KEY_AGE_MAX");
        swimmerAdvancedFilter.meetDateMode = bundle.getInt("KEY_MEET_DATE_MODE");
        return swimmerAdvancedFilter;
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdvancedSwimmersSearchFragment.SwimmerAdvancedFilter[i];
    }
}
