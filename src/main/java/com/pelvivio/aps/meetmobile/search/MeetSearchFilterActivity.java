/*
 * Builds the meet filter screen on top of BasicSearchFilterActivity. It adds location, date-range
 * and meet-type filter views in that order, then initialises them from filterData. Each view
 * reports changes through a callback that writes into the shared filterData request and then calls
 * refreshResetBtn. The request arrives as a parcelable extra written by the static intent builder
 * and read back by readDefaultValueFromBundle under the same key.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.SearchMeetFilterMeetType;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterDateRangeView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterSelectableView;

import java.util.List;

public class MeetSearchFilterActivity extends BasicSearchFilterActivity<MeetSearchReq>
        implements SearchFilterLocationView.IParentView {

    private SearchFilterLocationView locationFilterView;
    private SearchFilterDateRangeView dateRangeFilterView;
    private SearchFilterSelectableView meetTypeFilterView;

    public static Intent intent(Context context, MeetSearchReq parameter) {
        Intent intent = new Intent(context, MeetSearchFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_REQ_PARAMETER", parameter);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationFilterView = new SearchFilterLocationView(this);
        addFilterView(locationFilterView);

        dateRangeFilterView = new SearchFilterDateRangeView(this);
        addFilterView(dateRangeFilterView);

        meetTypeFilterView = new SearchFilterSelectableView(this);
        meetTypeFilterView.setTitle(getString(R.string.search_filter_title_meet_type));
        addFilterView(meetTypeFilterView);

        // Runs only after all three views exist, because initFilterViews dereferences each of
        // them.
        initFilterViews(filterData);
    }

    @Override
    public void initFilterViews(MeetSearchReq parameter) {
        // The location view gets the request's location converted to a SearchCityResp, with this
        // activity as its parent view.
        locationFilterView.init(this, parameter.toSearchCityResp(),
                this::applyLocationFilter);
        dateRangeFilterView.init(
                getSupportFragmentManager(),
                filterData.getAfterDate(), filterData.getBeforeDate(),
                this::applyDateRangeFilter);
        // Meet types are multi-select; buildFilterList creates the options from the request's
        // current level string.
        meetTypeFilterView.initMultiSelect(
                SearchMeetFilterMeetType.buildFilterList(
                        getResources(), filterData.getLevel()),
                this::applyMeetTypeFilter);
    }

    @Override
    public MeetSearchReq readDefaultValueFromBundle() {
        return getIntent().getExtras().getParcelable("KEY_REQ_PARAMETER");
    }

    @Override
    public void resetFilters(MeetSearchReq defaultParam) {
        locationFilterView.reset();
        dateRangeFilterView.reset();
        // The meet-type view has no reset call here; instead its list is rebuilt from filterData's
        // current level.
        meetTypeFilterView.initMultiSelect(
                SearchMeetFilterMeetType.buildFilterList(
                        getResources(), filterData.getLevel()),
                this::resetMeetTypeFilter);
    }

    private void applyLocationFilter(SearchCityResp resp) {
        filterData.setLocation(resp);
        refreshResetBtn();
    }

    private void applyDateRangeFilter(Pair<Long, Long> range) {
        // range.first is stored as the after date and range.second as the before date, so the pair
        // reads as lower bound, then upper bound.
        filterData.setAfterDate(range.first);
        filterData.setBeforeDate(range.second);
        refreshResetBtn();
    }

    private void applyMeetTypeFilter(List<String> selected) {
        // Selected values are joined with hyphens: ["A", "B"] gives "A-B", and an empty selection
        // gives an empty string.
        filterData.setLevel(String.join("-", selected));
        refreshResetBtn();
    }

    private void resetMeetTypeFilter(List<String> selected) {
        filterData.setLevel(String.join("-", selected));
        refreshResetBtn();
    }


}
