/*
 * Bundles a date range filter view with a millisecond time value and an action; all three are
 * fixed at construction and never reassigned.
 */
package com.pelvivio.aps.meetmobile.search.view;

import rx.functions.Action1;

public final class DateRangeFilterHolder {
    public final Action1 action;
    public final SearchFilterDateRangeView dateRangeView;
    public final long millis;

    public DateRangeFilterHolder(SearchFilterDateRangeView dateRangeView, long millis, Action1 action) {
        this.dateRangeView = dateRangeView;
        this.millis = millis;
        this.action = action;
    }
}
