/*
 * Opens a date picker for one end of the advanced meet search's date range: kind 0 picks the start
 * date and any other kind the end date. Each dialog gets the current value of the end being edited
 * as its first date and the opposite end as its second. A listener bound to the same search
 * fragment receives the chosen date.
 */
package app.meet.ui;

import android.view.View;

import app.ui.support.DatePickerDialog;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.AdvancedMeetsSearchFragment;
import com.pelvivio.aps.meetmobile.fragments.AdvancedSearchEndDateListener;
import com.pelvivio.aps.meetmobile.fragments.AdvancedSearchStartDateListener;
import com.pelvivio.aps.meetmobile.fragments.AdvancedSearchToggleListener;

public final class AdvancedSearchDateClickListener implements View.OnClickListener {
    public final int kind;
    public final AdvancedSearchToggleListener fragment;

    public AdvancedSearchDateClickListener(AdvancedSearchToggleListener fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                AdvancedMeetsSearchFragment f = this.fragment.fragment;
                // The search fragment comes from the wrapped toggle listener's field, and its
                // filter is read at click time, so the dialog opens on the latest range.
                new DatePickerDialog(f.getActivity(), R.string.v3_advanced_search_meets_date_choose_start, new AdvancedSearchStartDateListener(f), f.filter.dateRangeStart, f.filter.dateRangeEnd).show();
                return;
            default:
                AdvancedMeetsSearchFragment f2 = this.fragment.fragment;
                new DatePickerDialog(f2.getActivity(), R.string.v3_advanced_search_meets_date_choose_end, new AdvancedSearchEndDateListener(f2), f2.filter.dateRangeEnd, f2.filter.dateRangeStart).show();
                return;
        }
    }
}
