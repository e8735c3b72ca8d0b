/*
 * Ties one level checkbox to the matching boolean on the fragment's search filter and colours that
 * checkbox's label blue when checked and grey when not. Each instance gets its key and label at
 * construction, so one instance serves one checkbox.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

public final class LevelCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedMeetsSearchFragment fragment;

    public final String levelKey;

    public final TextView labelView;

    public LevelCheckListener(AdvancedMeetsSearchFragment fragment, String levelKey, TextView labelView) {
        this.fragment = fragment;
        this.levelKey = levelKey;
        this.labelView = labelView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The key must match one of the seven strings exactly; for example, "levels_ymca" checked
        // sets levelYmca to true. An unknown key changes no filter field, but the label below is
        // still recoloured. A null key throws on the first equals call.
        String key = this.levelKey;
        if (key.equals("levels_age")) {
            fragment.filter.levelAgeGroup = isChecked;
        } else if (key.equals("levels_masters")) {
            fragment.filter.levelMasters = isChecked;
        } else if (key.equals("levels_ymca")) {
            fragment.filter.levelYmca = isChecked;
        } else if (key.equals("levels_college")) {
            fragment.filter.levelCollege = isChecked;
        } else if (key.equals("levels_high_school")) {
            fragment.filter.levelHighSchool = isChecked;
        } else if (key.equals("levels_senior")) {
            fragment.filter.levelSeniorOpen = isChecked;
        } else if (key.equals("levels_disabled")) {
            fragment.filter.levelDisabled = isChecked;
        }

        // labelView must be non-null. The colour always follows the checked state, even when the
        // key matched nothing.
        TextView label = this.labelView;
        if (isChecked) {
            label.setTextColor(fragment.getResources().getColor(R.color.v3_primary_blue));
        } else {
            label.setTextColor(fragment.getResources().getColor(R.color.v3_grey));
        }
    }
}
