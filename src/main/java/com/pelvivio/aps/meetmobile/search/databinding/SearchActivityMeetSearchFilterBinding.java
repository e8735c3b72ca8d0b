/*
 * Binds the meet search filter screen layout to typed references for its reset button, its date
 * range, location and meet type filter views, and its title view. bind resolves each child by id
 * and throws on the first one missing; the inflate overloads create the layout and pass its root
 * to bind, and getRoot returns that root as a ConstraintLayout.
 */
package com.pelvivio.aps.meetmobile.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterDateRangeView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterSelectableView;
import com.pelvivio.aps.meetmobile.search.view.SubPageTitleView;

import androidx.viewbinding.ViewBindings;

public final class SearchActivityMeetSearchFilterBinding {
    public final ActiveTextView btnReset;

    public final SearchFilterDateRangeView dateRangeFilter;

    public final SearchFilterLocationView locationFilter;

    public final SearchFilterSelectableView meetTypeFilter;

    private final ConstraintLayout rootView;

    public final SubPageTitleView titleView;

    private SearchActivityMeetSearchFilterBinding(ConstraintLayout rootView, ActiveTextView btnReset,
            SearchFilterDateRangeView dateRangeFilter, SearchFilterLocationView locationFilter,
            SearchFilterSelectableView meetTypeFilter, SubPageTitleView titleView) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.dateRangeFilter = dateRangeFilter;
        this.locationFilter = locationFilter;
        this.meetTypeFilter = meetTypeFilter;
        this.titleView = titleView;
    }

    /**
     * Five lookups run in nested order starting with btn_reset, each only after the one before it
     * succeeded; the root is cast to ConstraintLayout only once all are found, so a root of
     * another type fails after the lookups.
     */
    public static SearchActivityMeetSearchFilterBinding bind(View rootView) {
        int id = R.id.btn_reset;
        ActiveTextView btnReset = (ActiveTextView) ViewBindings.findChildViewById(rootView, id);
        if (btnReset != null) {
            id = R.id.date_range_filter;
            SearchFilterDateRangeView dateRangeFilter = (SearchFilterDateRangeView) ViewBindings.findChildViewById(rootView, id);
            if (dateRangeFilter != null) {
                id = R.id.location_filter;
                SearchFilterLocationView locationFilter = (SearchFilterLocationView) ViewBindings.findChildViewById(rootView, id);
                if (locationFilter != null) {
                    id = R.id.meet_type_filter;
                    SearchFilterSelectableView meetTypeFilter = (SearchFilterSelectableView) ViewBindings.findChildViewById(rootView, id);
                    if (meetTypeFilter != null) {
                        id = R.id.title_view;
                        SubPageTitleView titleView = (SubPageTitleView) ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            return new SearchActivityMeetSearchFilterBinding((ConstraintLayout) rootView, btnReset, dateRangeFilter, locationFilter, meetTypeFilter, titleView);
                        }
                    }
                }
            }
        }
        // Uses the id of the failed lookup, for example R.id.location_filter when that view is
        // missing though the date range view was found, to name the view in the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchActivityMeetSearchFilterBinding inflate(LayoutInflater layoutInflater) {
        // Detached inflation: no parent supplies layout parameters.
        return inflate(layoutInflater, null, false);
    }

    public static SearchActivityMeetSearchFilterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout root itself, which
        // bind needs; the root is then added to parent only when attachToParent is true, and
        // parent must then be non-null.
        View root = layoutInflater.inflate(R.layout.search_activity_meet_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
