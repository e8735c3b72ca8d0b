/*
 * Turns one-argument callbacks from the meet filter views into calls on MeetSearchFilterActivity.
 * The kind chosen at construction decides which filter the value updates, and each kind fixes the
 * type the argument is cast to.
 */
package com.pelvivio.aps.meetmobile.search;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;

import java.util.List;

import rx.functions.Action1;

public final class MeetSearchFilterAction implements Action1 {

    public final int kind;
    public final MeetSearchFilterActivity activity;

    public MeetSearchFilterAction(MeetSearchFilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void call(Object p1) {
        // 0 takes a SearchCityResp and 1 an s0.b_2. 2 and any other value take a List, and only 2
        // applies it, while the rest reset the meet type.
        switch (this.kind) {
            case 0: MeetSearchFilterActivity.applyLocationFilter(this.activity, (SearchCityResp) p1); break;
            case 1: MeetSearchFilterActivity.applyDateRangeFilter(this.activity, (s0.b_2) p1); break;
            case 2: MeetSearchFilterActivity.applyMeetTypeFilter(this.activity, (List) p1); break;
            default: MeetSearchFilterActivity.resetMeetTypeFilter(this.activity, (List) p1); break;
        }
    }
}
