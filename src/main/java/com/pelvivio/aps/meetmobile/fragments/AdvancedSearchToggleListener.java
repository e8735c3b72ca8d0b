/*
 * Reacts to the date range toggle in the advanced meet search. It records the toggle on the
 * filter's dateRange flag and makes the start and end date views clickable only while the toggle
 * is on. While on, each view gets its own click listener; while off, the listeners are removed. It
 * also recolours five labels blue when on and grey when off.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

import app.meet.ui.AdvancedSearchDateClickListener;

public final class AdvancedSearchToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedMeetsSearchFragment fragment;

    public final int[] checkedTextIds;

    public AdvancedSearchToggleListener(AdvancedMeetsSearchFragment fragment, int[] checkedTextIds) {
        this.fragment = fragment;
        this.checkedTextIds = checkedTextIds;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.startDateView.setClickable(isChecked);
        fragment.endDateView.setClickable(isChecked);
        fragment.filter.dateRange = isChecked;

        if (isChecked) {
            // Both date views use the same listener class. Each gets a separate instance, told
            // apart by index 0 for the start view and 1 for the end view.
            fragment.startDateView.setOnClickListener(new AdvancedSearchDateClickListener(this, 0));
            fragment.endDateView.setOnClickListener(new AdvancedSearchDateClickListener(this, 1));
        } else {
            fragment.startDateView.setOnClickListener(null);
            fragment.endDateView.setOnClickListener(null);
        }

        // Only the first five ids are read, so checkedTextIds must hold at least five entries.
        // Each id must be a TextView inside the fragment's existing view.
        for (int i = 0; i < 5; i++) {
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
