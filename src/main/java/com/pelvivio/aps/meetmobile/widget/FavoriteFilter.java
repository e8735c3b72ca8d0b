/*
 * Compound view holding two checkboxes, one for favorite swimmers and one for favorite teams,
 * inflated from a layout at construction. Callers show or hide each box, set its checked state and
 * attach their own change listener to it. The availability flags remember the last visibility
 * request so repeated calls do nothing.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pelvivio.aps.meetmobile.R;

public class FavoriteFilter extends LinearLayout {

    public final CheckBox favSwimmersCheckBox;
    public final CheckBox favTeamsCheckBox;

    /**
     * Both flags start true, so a first call with true changes no visibility.
     */
    public boolean swimmersAvailable = true;
    public boolean teamsAvailable = true;

    public FavoriteFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.v3_view_favorite_filter, this);

        favSwimmersCheckBox = (CheckBox) findViewById(R.id.checkedTextViewFavSwimmers);
        favTeamsCheckBox = (CheckBox) findViewById(R.id.checkedTextViewFavTeams);
    }

    public void setFavSwimmerAvailable(boolean available) {
        // Visibility changes only when the requested availability differs from the stored flag.
        if (swimmersAvailable != available) {
            swimmersAvailable = available;
            if (available)
                favSwimmersCheckBox.setVisibility(View.VISIBLE);
            else
                favSwimmersCheckBox.setVisibility(View.GONE);
        }
    }

    public void setFavSwimmerOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        favSwimmersCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setFavSwimmersOn(boolean on) {
        // A CompoundButton notifies its change listener when setChecked changes the state, so this
        // can fire the caller's listener.
        favSwimmersCheckBox.setChecked(on);
    }

    public void setFavTeamAvailable(boolean available) {
        if (teamsAvailable != available) {
            teamsAvailable = available;
            if (available)
                favTeamsCheckBox.setVisibility(View.VISIBLE);
            else
                favTeamsCheckBox.setVisibility(View.GONE);
        }
    }

    public void setFavTeamOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        favTeamsCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setFavTeamsOn(boolean on) {
        favTeamsCheckBox.setChecked(on);
    }

    /**
     * Does the same inflation and lookups as the two-argument constructor, as each final field
     * must be assigned here.
     */
    public FavoriteFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.v3_view_favorite_filter, this);

        favSwimmersCheckBox = (CheckBox) findViewById(R.id.checkedTextViewFavSwimmers);
        favTeamsCheckBox = (CheckBox) findViewById(R.id.checkedTextViewFavTeams);
    }
}
