/*
 * Swimmer filter screen. It adds four views for location, meet type, gender and age, and fills
 * them from the current SwimmerSearchReq. Each view gets a SwimmerSearchFilterAction that writes
 * the user's change back into that request. Every write is followed by refreshResetBtn.
 * resetFilters resets location and age and rebuilds the meet type and gender lists with the reset
 * kinds.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.SearchSwimmerFilterGender;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.SearchSwimmerFilterMeetType;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterAgeView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterSelectableView;

public class SwimmerSearchFilterActivity extends BasicSearchFilterActivity<SwimmerSearchReq>
    implements SearchFilterLocationView.IParentView {

    private SearchFilterLocationView locationFilterView;
    private SearchFilterSelectableView genderFilterView;
    private SearchFilterSelectableView meetTypeFilterView;
    private SearchFilterAgeView ageFilterView;

    /**
     * The request is stored in a Bundle under KEY_REQ_PARAMETER, the key
     * readDefaultValueFromBundle reads.
     */
    public static Intent intent(Context context, SwimmerSearchReq reqParameter) {
        Intent intent = new Intent(context, SwimmerSearchFilterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_REQ_PARAMETER", reqParameter);

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are added as location, meet type, gender, age, in that order.
        this.locationFilterView = new SearchFilterLocationView(this);
        addFilterView(locationFilterView);

        this.meetTypeFilterView = new SearchFilterSelectableView(this);
        meetTypeFilterView.setTitle(getString(R.string.search_filter_title_meet));
        addFilterView(meetTypeFilterView);

        this.genderFilterView = new SearchFilterSelectableView(this);
        genderFilterView.setTitle(getString(R.string.search_filter_title_gender));
        addFilterView(genderFilterView);

        this.ageFilterView = new SearchFilterAgeView(this);
        addFilterView(ageFilterView);

        // All four fields must be assigned before this call, or initFilterViews hits a null view.
        initFilterViews(filterData);
    }

    @Override
    public SwimmerSearchReq readDefaultValueFromBundle() {
        // getExtras() is null when the activity was not started through intent(), and this line
        // would then throw.
        return getIntent().getExtras().getParcelable("KEY_REQ_PARAMETER");
    }

    @Override
    public void initFilterViews(SwimmerSearchReq data) {
        this.locationFilterView.init(
                this,
                data.toSearchCityResp(),
                new SwimmerSearchFilterAction(this, data, 0));
        this.meetTypeFilterView.initSingleSelect(
                SearchSwimmerFilterMeetType.buildMeetTypeList(getResources(), data.getMeetDateMode()),
                new SwimmerSearchFilterAction(this, data, 1));
        this.genderFilterView.initSingleSelect(
                SearchSwimmerFilterGender.buildFilterList(getResources(), data.getGender()),
                new SwimmerSearchFilterAction(this, data, 2));
        this.ageFilterView.init(data.ageRange(),
                new SwimmerSearchFilterAction(this, data, 3));

    }

    @Override
    public void resetFilters(SwimmerSearchReq data) {
        this.locationFilterView.reset();
        this.meetTypeFilterView.initSingleSelect(
                SearchSwimmerFilterMeetType.buildMeetTypeList(getResources(), data.getMeetDateMode()),
                new SwimmerSearchFilterAction(this, data, 4));
        this.genderFilterView.initSingleSelect(
                SearchSwimmerFilterGender.buildFilterList(getResources(), data.getGender()),
                new SwimmerSearchFilterAction(this, data, 5));
        this.ageFilterView.reset();
    }

    /**
     * Each apply or reset method writes one field and then calls refreshResetBtn, so the reset
     * button follows every change.
     */
    void applyLocationFilter(SwimmerSearchReq data, SearchCityResp cityResp) {
        data.setLocation(cityResp);
        refreshResetBtn();
    }

    void resetMeetDateFilter(SwimmerSearchReq data, Integer changeItem) {
        data.setMeetDateMode(changeItem);
        refreshResetBtn();
    }

    void applyMeetDateFilter(SwimmerSearchReq data, Integer selectedMeetDateMode) {
        data.setMeetDateMode(selectedMeetDateMode);
        refreshResetBtn();
    }

    void resetGenderFilter(SwimmerSearchReq data, String changeItem) {
        data.setGender(changeItem);
        refreshResetBtn();
    }

    void applyGenderFilter(SwimmerSearchReq data, String gender) {
        data.setGender(gender);
        refreshResetBtn();
    }

    void applyAgeRangeFilter(SwimmerSearchReq data, Pair<Integer, Integer> ageRange) {
        // The Pair comes from the age view's callback, kind 3, and is stored as given.
        data.setAgeRange(ageRange);
        refreshResetBtn();
    }
}
