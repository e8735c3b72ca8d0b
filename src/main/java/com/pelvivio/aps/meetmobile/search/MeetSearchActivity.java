/*
 * Specializes BaseSearchActivity for meet search by supplying the meet adapters, request type,
 * view model and filter screen, while the base class drives the search flow. The static intent
 * builder stores a keyword and an initial result list as extras, and readInitializeDataList reads
 * the list back under the same key. The filter screen receives the last request under
 * KEY_REQ_PARAMETER, which is the key readReqParameterFromBundle reads. Selecting a meet opens
 * another screen through an implicit action.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

import com.pelvivio.aps.meetmobile.search.adapter.SearchMeetResultAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.vm.MeetSearchVM;

import java.util.ArrayList;
import java.util.List;

public class MeetSearchActivity extends BaseSearchActivity<
        MeetResp,
        MeetSearchReq,
        MeetSearchVM> {

    public static Intent intent(Context context, String keyword, ArrayList<MeetResp> dataList) {
        Intent intent = new Intent(context, MeetSearchActivity.class);
        intent.putExtra("KEY_KEYWORDS", keyword);
        intent.putParcelableArrayListExtra("KEY_DATA_LIST", dataList);
        return intent;
    }

    @Override
    public LoadMoreAdapter createAdapter(LoadMoreStateProvider provider, List<MeetResp> dataList) {
        return new SearchMeetResultAdapter(provider, dataList, this::onMeetSelected);
    }

    @Override
    public SearchResultLoadingAdapter createLoadingAdapter() {
        return new SearchResultLoadingAdapter(R.layout.search_list_cell_loading_meet);
    }

    /**
     * Launches by action string rather than by class, so whichever activity declares that action
     * handles it; the id travels as a primitive long under ARGS_MEET_ID.
     */
    public void onMeetSelected(Long meetId) {
        Intent intent = new Intent();
        intent.putExtra("ARGS_MEET_ID", meetId.longValue());
        intent.setAction("com.pelvivio.aps.mmo.meet_program");
        startActivity(intent);
    }

    @Override
    public List<MeetResp> readInitializeDataList() {
        return getIntent().getParcelableArrayListExtra("KEY_DATA_LIST");
    }

    @Override
    public MeetSearchReq readReqParameterFromBundle(Bundle bundle) {
        // The cast is unchecked when compiling: a value of another type under this key throws
        // ClassCastException, and a missing key gives null.
        return (MeetSearchReq) bundle.get("KEY_REQ_PARAMETER");
    }

    @Override
    public int titleRes() {
        return R.string.search_meets_title;
    }

    @Override
    public MeetSearchReq createSearchReq(String keywords) {
        return new MeetSearchReq(keywords);
    }

    @Override
    public MeetSearchVM createViewModel() {
        MeetSearchVM.Factory factory = SearchFeature.getInstance().component().provideMeetSearchVM();
        // ViewModelProvider scopes this to the activity, so repeated calls return the same
        // MeetSearchVM.
        return new ViewModelProvider(this, factory).get(MeetSearchVM.class);
    }

    @Override
    public Intent filterIntent(MeetSearchReq lastReq) {
        return MeetSearchFilterActivity.intent(this, lastReq);
    }

}
