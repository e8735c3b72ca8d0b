/*
 * Fills in the meet-specific hooks of BaseSearchResultView: the meet search view model, the result
 * and loading adapters, the empty-result text, reading and building the MeetSearchReq, and the
 * filter-screen intent. A tap on a result row passes the meet id through handleMeetSelected to
 * MeetNavigation.openMeet.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.lifecycle.ViewModelProvider;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

import com.pelvivio.aps.meetmobile.search.MeetSearchFilterActivity;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.SearchFeature;
import com.pelvivio.aps.meetmobile.search.adapter.SearchMeetResultAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.vm.MeetSearchVM;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public class SearchMeetResultView extends BaseSearchResultView<MeetResp, MeetSearchReq, MeetSearchVM>{
	public SearchMeetResultView(Context context) {
		this(context, null);
	}

	public SearchMeetResultView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SearchMeetResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public MeetSearchVM createViewModel(RxAppCompatActivity rxAppCompatActivity) {
		// With ViewModelProvider scoped to the activity, the factory creates MeetSearchVM only
		// once, and later calls for the same activity return that instance.
		MeetSearchVM.Factory factory = SearchFeature.getInstance().component().provideMeetSearchVM();
		return new ViewModelProvider(rxAppCompatActivity, factory).get(MeetSearchVM.class);
	}

	@Override
	public LoadMoreAdapter createAdapter(LoadMoreStateProvider loadMoreStateProvider) {
		return new SearchMeetResultAdapter(loadMoreStateProvider, new ArrayList<>(), content -> handleMeetSelected(content));
	}

	/** A result row's tap, for a caller outside the view. */
	public static void onMeetSelected(SearchMeetResultView view, Long meetId) {
		view.handleMeetSelected(meetId);
	}

	private void handleMeetSelected(Long content) {
		com.bumptech.glide.MeetNavigation.openMeet(getContext(), content);
	}

	@Override
	public SearchResultLoadingAdapter createLoadingAdapter() {
		return new SearchResultLoadingAdapter(R.layout.search_list_cell_loading_meet);
	}

	@Override
	public int getEmptyStringRes(MeetSearchReq meetSearchReq) {
		// A null request, or one without filters, selects the plain no-result text.
		return meetSearchReq != null && meetSearchReq.hasFilter() ? R.string.search_no_meet_found_with_filter : R.string.search_no_meet_found;
	}

	@Override
	public MeetSearchReq readReqParameterFromBundle(Bundle savedInstanceState) {
		// The bundle must not be null. A missing key yields null, which the cast passes through.
		return (MeetSearchReq) savedInstanceState.get("KEY_REQ_PARAMETER");
	}

	@Override
	public Intent filterIntent(MeetSearchReq meetSearchReq) {
		// The intent is built from the view model's current request.
		return MeetSearchFilterActivity.intent(getContext(), viewModel.getReqParameter());
	}

	@Override
	public MeetSearchReq createSearchReq(String term) {
		// An existing request is changed in place, so its filters survive a new term; for example,
		// with filters set, typing "relay" keeps them and sets the keywords to "relay". Only when
		// the view model has no request is one created and registered with initReq.
		MeetSearchReq reqParameter = viewModel.getReqParameter();
		if(reqParameter != null) {
			reqParameter.setKeywords(term);
		} else {
			reqParameter = new MeetSearchReq(term);
			viewModel.initReq(reqParameter);
		}
		return reqParameter;
	}
}
