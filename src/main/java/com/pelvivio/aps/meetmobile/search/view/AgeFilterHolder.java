/*
 * Pairs an age filter view with the action to run for it; both fields are set once in the
 * constructor.
 */
package com.pelvivio.aps.meetmobile.search.view;

import rx.functions.Action1;

public final class AgeFilterHolder {
    public final Action1 action;
    public final SearchFilterAgeView ageView;

    public AgeFilterHolder(SearchFilterAgeView ageView, Action1 action) {
        this.ageView = ageView;
        this.action = action;
    }
}
