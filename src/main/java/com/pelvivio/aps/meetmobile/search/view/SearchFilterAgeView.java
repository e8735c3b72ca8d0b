/*
 * Age-range filter: a titled switch shows or hides a RangeSlider, and each change reports a
 * Pair(min, max) or Pair(null, null) through the callback given to init while updating the title
 * text. init wires both listeners and sets the starting state; a starting range of (0, 0) means no
 * age filter. reset turns the switch off.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelvivio.aps.meetmobile.search.R;
import com.google.android.material.slider.RangeSlider;

import java.util.List;

import rx.functions.Action1;

public class SearchFilterAgeView extends LinearLayoutCompat {
    /**
     * Lower and upper slider bounds; these are used to reset the slider and to choose the title
     * format.
     */
    private static final float DEFAULT_MIN = 0;

    private static final float DEFAULT_MAX = 109;

    private final TitleSwitchView titleView;

    private final RangeSlider ageRangeSlider;

    public SearchFilterAgeView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Unchecking reports no filter, hides the slider, resets it to the full range and restores the
     * plain title.
     */
    private void onToggleChanged(Action1<Pair<Integer, Integer>> activeCb, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ageRangeSlider.setVisibility(VISIBLE);
            // Checking reports the slider's current range straight away, without waiting for the
            // user to move it.
            readValueFromSlider(activeCb);
        } else {
            activeCb.call(Pair.create(null, null));
            ageRangeSlider.setVisibility(GONE);
            ageRangeSlider.setValues(DEFAULT_MIN, DEFAULT_MAX);
            titleView.setTitle(getResources().getString(R.string.search_filter_title_age));
        }
    }

    private void onSliderChanged(Action1<Pair<Integer, Integer>> activeCb, RangeSlider slider, float value, boolean fromUser) {
        readValueFromSlider(activeCb);
    }

    private void readValueFromSlider(Action1<Pair<Integer, Integer>> activeCb) {
        List<Float> selectedValue = ageRangeSlider.getValues();
        // When there are fewer than two values or the switch is off, no filter is reported and the
        // plain title is shown.
        if (selectedValue.size() < 2 || !titleView.isChecked()) {
            activeCb.call(Pair.create(null, null));
            titleView.setTitle(getResources().getString(R.string.search_filter_title_age));
            return;
        }

        // intValue truncates the slider's float values toward zero.
        activeCb.call(Pair.create(selectedValue.get(0).intValue(), selectedValue.get(1).intValue()));
        titleView.setTitle(buildDisplayAgeRange(selectedValue.get(0).intValue(), selectedValue.get(1).intValue()));
    }

    /**
     * Branch order decides the text. For example: (0, 109) gives the "0-109" range text; (0, 0)
     * gives the zero-years text; (5, 5) gives the single-age plural for 5; (0, 30) gives "up to"
     * 30; (18, 109) gives 18 "plus"; (18, 30) gives "18-30". Each plural form is chosen by the
     * number shown.
     */
    private String buildDisplayAgeRange(int rangeMin, int rangeMax) {
        if (rangeMin == DEFAULT_MIN && rangeMax == DEFAULT_MAX) {
            String rangeStr = rangeMin + "-" + rangeMax;
            return getResources().getString(R.string.search_age_range_format, rangeStr);
        } else if (rangeMin == rangeMax) {
            if (rangeMin == 0) {
                return getResources().getString(R.string.search_membership_filter_zero_yr);
            }
            return getResources().getQuantityString(R.plurals.search_membership_filter_age_year_old_format, rangeMax, rangeMax);
        } else if (rangeMin == DEFAULT_MIN) {
            return getResources().getQuantityString(R.plurals.search_membership_filter_age_up_to_year_old_format, rangeMax, rangeMax);
        } else if (rangeMax == DEFAULT_MAX) {
            return getResources().getQuantityString(R.plurals.search_membership_filter_age_year_old_plus_format, rangeMin, rangeMin);
        } else {
            String rangeStr = rangeMin + "-" + rangeMax;
            return getResources().getString(R.string.search_age_range_format, rangeStr);
        }

    }

    /**
     * With init's listener in place, unchecking also reports no filter and resets the slider.
     */
    public void reset() {
        titleView.setChecked(false);
    }


    /**
     * Both listeners forward to onValueUpdatedCb.
     */
    public void init(@NonNull Pair<Integer, Integer> currentAgeRange, @NonNull Action1<Pair<Integer, Integer>> onValueUpdatedCb) {
        titleView.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onToggleChanged(onValueUpdatedCb, buttonView, isChecked));

        // (0, 0) means no filter: the slider gets the full range and (null, null) is reported. The
        // other branch sets the slider, switch and title but does not call the callback itself.
        if (currentAgeRange.first == 0 && currentAgeRange.second == 0) {
            ageRangeSlider.setValues(DEFAULT_MIN, DEFAULT_MAX);
            onValueUpdatedCb.call(Pair.create(null, null));
            titleView.setChecked(false);
        } else {
            ageRangeSlider.setValues(Float.valueOf(currentAgeRange.first), Float.valueOf(currentAgeRange.second));
            titleView.setChecked(true);
            titleView.setTitle(buildDisplayAgeRange(currentAgeRange.first, currentAgeRange.second));
        }
        // Added last, so the setValues calls above do not reach the callback through this
        // listener.
        ageRangeSlider.addOnChangeListener((slider, value, fromUser) -> onSliderChanged(onValueUpdatedCb, slider, value, fromUser));
    }

    public SearchFilterAgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterAgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates before the findViewById calls; children are stacked vertically.
        inflate(getContext(), R.layout.search_layout_filter_age_view, this);
        setOrientation(LinearLayoutCompat.VERTICAL);

        ageRangeSlider = findViewById(R.id.age_range_view);
        titleView = findViewById(R.id.age_title);
    }

}
