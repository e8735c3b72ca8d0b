/*
 * Turns the swimmer search's age-range filter on or off when the toggle changes: it enables or
 * disables the seek bar, records the state in the fragment's filter and recolours the age controls
 * to match.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.widget.CompoundButton;

public final class AdvancedSwimmersLocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedSwimmersSearchFragment fragment;

    public AdvancedSwimmersLocationSwitchListener(AdvancedSwimmersSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.ageRangeSeekBar.setEnabled(isChecked);
        fragment.filter.ageRangeEnabled = isChecked;
        fragment.updateAgeRangeColors(isChecked);
    }
}
