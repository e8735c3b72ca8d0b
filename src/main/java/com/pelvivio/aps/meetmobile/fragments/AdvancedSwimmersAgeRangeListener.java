/*
 * Turns the swimmer search's location filter on or off when the toggle changes. It records the
 * state in the fragment's filter, sets whether the location text is clickable and recolours it.
 * Only while the filter is on does a tap open location search, seeded with the filter's current
 * city.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.widget.CompoundButton;

public final class AdvancedSwimmersAgeRangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedSwimmersSearchFragment fragment;

    public AdvancedSwimmersAgeRangeListener(AdvancedSwimmersSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.filter.locationEnabled = isChecked;
        fragment.locationTextView.setClickable(isChecked);
        fragment.updateLocationColors(isChecked);
        if (isChecked) {
            fragment.locationTextView.setOnClickListener(view -> MeetMobileRouter.INSTANCE
                    .searchLocationActivity((AppActivity) fragment.getActivity(), fragment.filter.city));
        } else {
            // Clearing the listener stops taps from reaching location search while the filter is
            // off.
            fragment.locationTextView.setOnClickListener(null);
        }
    }
}
