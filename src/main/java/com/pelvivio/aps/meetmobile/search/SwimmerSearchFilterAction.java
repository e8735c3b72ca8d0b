/*
 * Turns one-argument callbacks from the swimmer filter views into calls on
 * SwimmerSearchFilterActivity. The kind decides which field of the stored request is written, and
 * the argument's cast type follows from it. Kinds 0 to 3 come from initFilterViews and kinds 4 and
 * 5 from resetFilters.
 */
package com.pelvivio.aps.meetmobile.search;

import android.util.Pair;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;

import rx.functions.Action1;

public final class SwimmerSearchFilterAction implements Action1 {

    public final int kind;
    public final SwimmerSearchFilterActivity activity;
    /**
     * The request is bound when the action is built, so every change from this action goes into
     * that same object.
     */
    public final SwimmerSearchReq req;

    public SwimmerSearchFilterAction(SwimmerSearchFilterActivity activity, SwimmerSearchReq req, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.req = req;
    }

    @Override
    public final void call(Object p1) {
        // 1 and 4 both set the meet date mode, and 2 and 5 both set gender. 0 takes a
        // SearchCityResp, 3 takes a Pair age range, and any value from 5 up takes the gender path.
        switch (this.kind) {
            case 0: this.activity.applyLocationFilter(this.req, (SearchCityResp) p1); break;
            case 1: this.activity.applyMeetDateFilter(this.req, (Integer) p1); break;
            case 2: this.activity.applyGenderFilter(this.req, (String) p1); break;
            case 3: this.activity.applyAgeRangeFilter(this.req, (Pair) p1); break;
            case 4: this.activity.resetMeetDateFilter(this.req, (Integer) p1); break;
            default: this.activity.resetGenderFilter(this.req, (String) p1); break;
        }
    }
}
