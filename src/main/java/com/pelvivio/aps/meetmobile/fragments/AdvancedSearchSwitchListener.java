/*
 * Reacts to the location switch in the advanced meet search. It records the switch state on the
 * fragment's filter and makes the location text clickable only while the switch is on. It also
 * colours two labels blue when on and grey when off.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

public final class AdvancedSearchSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedMeetsSearchFragment fragment;

    public final int[] checkedTextIds;

    public AdvancedSearchSwitchListener(AdvancedMeetsSearchFragment fragment, int[] checkedTextIds) {
        this.fragment = fragment;
        this.checkedTextIds = checkedTextIds;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.locationText.setClickable(isChecked);
        fragment.filter.locationSwitch = isChecked;

        if (isChecked) {
            // The listener is attached only while the switch is on and is removed when it is off,
            // so the text's click handling follows the setClickable call above.
            fragment.locationText.setOnClickListener(new androidx.appcompat.widget.c_2(this, 9));
        } else {
            fragment.locationText.setOnClickListener(null);
        }

        // Only the first two ids are read, so checkedTextIds must hold at least two entries or the
        // loop throws. The fragment's view must exist, and each id must resolve to a TextView
        // inside it.
        for (int i = 0; i < 2; i++) {
            if (isChecked) {
                ((TextView) fragment.getView().findViewById(this.checkedTextIds[i]))
                        .setTextColor(fragment.getResources().getColor(R.color.v3_primary_blue));
            } else {
                ((TextView) fragment.getView().findViewById(this.checkedTextIds[i]))
                        .setTextColor(fragment.getResources().getColor(R.color.v3_grey));
            }
        }
    }
}
