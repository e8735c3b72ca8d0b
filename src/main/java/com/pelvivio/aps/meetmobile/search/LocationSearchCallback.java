/*
 * Routes several location-search callbacks to static handlers on LocationSearchFragment. The
 * handlers cover a search result with its error, deleting a history entry, the current-location
 * data source and item taps. The kind field matters only to the three-argument call, where it
 * chooses between result and history selection.
 */
package com.pelvivio.aps.meetmobile.search;

import android.view.View;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterCurrentLocationCellView;

import nc.y_2;

import rx.functions.Action1;
import rx.functions.Action3;

public final class LocationSearchCallback implements SearchFilterCurrentLocationCellView.IParentView, Action1, Action3, qc.b_2 {

    public final int kind;
    public final LocationSearchFragment fragment;

    public LocationSearchCallback(LocationSearchFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object p1, Object p2) {
        LocationSearchFragment.onSearchResult(this.fragment, (SearchCityResp) p1, (Throwable) p2);
    }

    @Override
    public void call(Object p1) {
        // The one-argument call is always a delete, whatever the kind.
        LocationSearchFragment.deleteHistoryEntry(this.fragment, (SearchCityResp) p1);
    }

    @Override
    public y_2 locationDataSource() {
        // The fragment builds a new value on each call, and this instance keeps no copy.
        return LocationSearchFragment.createLocationSingle(this.fragment);
    }

    @Override
    public void call(Object p1, Object p2, Object p3) {
        // Only kind 2 selects a search-result row; every other kind, such as 0 or 1, is handled as
        // a history-row tap.
        switch (this.kind) {
            case 2: LocationSearchFragment.onResultItemSelected(this.fragment, (View) p1, (Integer) p2, (SearchCityResp) p3); break;
            default: LocationSearchFragment.onHistoryItemSelected(this.fragment, (View) p1, (Integer) p2, (SearchCityResp) p3); break;
        }
    }
}
