/*
 * Forwards a switch's checked-state change to one of three static handlers, chosen by the kind
 * given at construction. The stored container is passed through cast to the view type that kind
 * expects, along with the stored action, the button that changed and its new state.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.widget.CompoundButton;

import androidx.appcompat.widget.LinearLayoutCompat;

import rx.functions.Action1;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LinearLayoutCompat container;
    public final int kind;
    public final Action1 action;

    public FilterCheckedListener(LinearLayoutCompat linearLayoutCompat, Action1 action, int kind) {
        this.kind = kind;
        this.container = linearLayoutCompat;
        this.action = action;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        LinearLayoutCompat linearLayoutCompat = this.container;
        Action1 action = this.action;
        // Kind 0 goes to the age view, 1 to the date range view, and every other value to the
        // location view. A container of the wrong type for its kind throws ClassCastException at
        // the cast.
        switch (kind) {
            case 0:
                SearchFilterAgeView.onToggleChanged((SearchFilterAgeView) linearLayoutCompat, action, compoundButton, isChecked);
                return;
            case 1:
                SearchFilterDateRangeView.onTitleToggled((SearchFilterDateRangeView) linearLayoutCompat, action, compoundButton, isChecked);
                return;
            default:
                SearchFilterLocationView.onTitleToggled((SearchFilterLocationView) linearLayoutCompat, action, compoundButton, isChecked);
                return;
        }
    }
}
