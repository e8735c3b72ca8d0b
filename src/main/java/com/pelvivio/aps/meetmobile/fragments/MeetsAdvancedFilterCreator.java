/*
 * Rebuilds a meets search filter from a parcel whose only payload is a bundle, copying the
 * location, date-range and meet-level settings out by string key. The values are keyed, so the
 * reads can come in any order. Each key must match the one used when the bundle was written, or
 * that field silently takes its default.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class MeetsAdvancedFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final Bundle bundle = parcel.readBundle(MeetsAdvancedFilterCreator.class.getClassLoader());

        final AdvancedMeetsSearchFragment.MeetsAdvancedFilter meetsAdvancedFilter = new AdvancedMeetsSearchFragment.MeetsAdvancedFilter();
        // A key missing from the bundle gives the Bundle default instead of failing: false for the
        // flags, null for the strings and 0.0 for the coordinates. A filter saved without
        // coordinates therefore reads back at latitude 0.0, longitude 0.0.
        meetsAdvancedFilter.locationSwitch = bundle.getBoolean("location_switch");
        meetsAdvancedFilter.locationName = bundle.getString("location_current_name");
        meetsAdvancedFilter.country = bundle.getString("location_country");
        meetsAdvancedFilter.stateCode = bundle.getString("location_state_code");
        meetsAdvancedFilter.city = bundle.getString("location_city");
        meetsAdvancedFilter.latitude = bundle.getDouble("location_current_latitude");
        meetsAdvancedFilter.longitude = bundle.getDouble("location_current_longitude");
        meetsAdvancedFilter.dateRange = bundle.getBoolean("date_range");
        meetsAdvancedFilter.dateRangeStart = bundle.getString("date_range_start");
        meetsAdvancedFilter.dateRangeEnd = bundle.getString("date_range_end");
        meetsAdvancedFilter.levelAgeGroup = bundle.getBoolean("levels_age");
        meetsAdvancedFilter.levelSeniorOpen = bundle.getBoolean("levels_senior");
        meetsAdvancedFilter.levelHighSchool = bundle.getBoolean("levels_high_school");
        meetsAdvancedFilter.levelCollege = bundle.getBoolean("levels_college");
        meetsAdvancedFilter.levelYmca = bundle.getBoolean("levels_ymca");
        meetsAdvancedFilter.levelMasters = bundle.getBoolean("levels_masters");
        meetsAdvancedFilter.levelDisabled = bundle.getBoolean("levels_disabled");
        return meetsAdvancedFilter;
    }

    @Override
    public final Object[] newArray(int n) {
        // Every slot of the new array starts null; it is typed as the filter class so callers can
        // cast it to that element type.
        return new AdvancedMeetsSearchFragment.MeetsAdvancedFilter[n];
    }
}
