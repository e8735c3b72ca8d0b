/*
 * Forwards two callback interfaces to static handlers on BaseSearchActivity: the two-argument
 * accept passes a result list and an error to onSearchResult, and d passes an ActivityResult to
 * handleActivityResult.
 */
package com.pelvivio.aps.meetmobile.search;

import androidx.activity.result.ActivityResult;

import java.util.List;

public final class BaseSearchActivityCallback implements f.a_2, qc.b_2 {

    public final BaseSearchActivity activity;

    public BaseSearchActivityCallback(BaseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object p1, Object p2) {
        BaseSearchActivity.onSearchResult(this.activity, (List) p1, (Throwable) p2);
    }

    @Override
    public void d(Object p1) {
        BaseSearchActivity.handleActivityResult(this.activity, (ActivityResult) p1);
    }
}
