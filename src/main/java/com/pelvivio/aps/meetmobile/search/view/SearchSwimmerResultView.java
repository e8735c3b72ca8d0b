/*
 * Fills in the swimmer-specific hooks of BaseSearchResultView in the same shape as the meet view.
 * It builds the SwimmerSearchVM through its factory, supplies the result and loading adapters,
 * picks the empty-result text, reads and builds the SwimmerSearchReq, and creates the
 * filter-screen intent. A row tap delivers a view, an id and a UniqueSwimmerResp to
 * handleSwimmerSelected.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.SearchFeature;
import com.pelvivio.aps.meetmobile.search.SwimmerSearchFilterActivity;
import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchSwimmerResultAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public class SearchSwimmerResultView extends BaseSearchResultView<UniqueSwimmerResp, SwimmerSearchReq, SwimmerSearchVM>{

	public SearchSwimmerResultView(Context context) {
		this(context, null);
	}

	public SearchSwimmerResultView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SearchSwimmerResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public SwimmerSearchVM createViewModel(RxAppCompatActivity rxAppCompatActivity) {
		// The provider is scoped to the activity, so repeated calls reuse one SwimmerSearchVM.
		SwimmerSearchVM.Factory factory = SearchFeature.getInstance().component().provideSwimmerSearchVM();
		return new ViewModelProvider(rxAppCompatActivity, factory).get(SwimmerSearchVM.class);
	}

	@Override
	public LoadMoreAdapter createAdapter(LoadMoreStateProvider loadMoreStateProvider) {
		// The adapter starts with an empty list.
		return new SearchSwimmerResultAdapter(loadMoreStateProvider, new ArrayList<>(), (view, id, swimmer) -> handleSwimmerSelected(view, id, swimmer));
	}

	/** A result row's tap, for a caller outside the view. */
	public static void onSwimmerSelected(SearchSwimmerResultView resultView, View view, Integer id, UniqueSwimmerResp swimmer) {
		resultView.handleSwimmerSelected(view, id, swimmer);
	}

	private void handleSwimmerSelected(View view, Integer id, UniqueSwimmerResp swimmer) {
		com.bumptech.glide.d_2.Q(getContext(), swimmer);
	}

	@Override
	public SearchResultLoadingAdapter createLoadingAdapter() {
		return new SearchResultLoadingAdapter(R.layout.search_list_cell_loading_swimmer);
	}

	@Override
	public int getEmptyStringRes(SwimmerSearchReq swimmerSearchReq) {
		// A request with filters gets the text for no match under those filters. A null or
		// unfiltered request gets the general text.
		return swimmerSearchReq != null && swimmerSearchReq.hasFilter() ? R.string.search_no_swimmer_found_with_filter : R.string.search_no_swimmer_found;
	}

	@Override
	public SwimmerSearchReq readReqParameterFromBundle(Bundle savedInstanceState) {
		// Bundle.get returns null for a missing key and the cast lets null through, so the result
		// may be null. The bundle itself must be non-null.
		return (SwimmerSearchReq) savedInstanceState.get("KEY_REQ_PARAMETER");
	}

	@Override
	public Intent filterIntent(SwimmerSearchReq swimmerSearchReq) {
		return SwimmerSearchFilterActivity.intent(getContext(), viewModel.getReqParameter());
	}

	@Override
	public SwimmerSearchReq createSearchReq(String term) {
		// Reusing the request keeps its filters while replacing the keywords. A new request is
		// created and passed to initReq only when the view model has none.
		SwimmerSearchReq reqParameter = viewModel.getReqParameter();
		if(reqParameter != null) {
			reqParameter.setKeywords(term);
		} else {
			reqParameter = new SwimmerSearchReq(term);
			viewModel.initReq(reqParameter);
		}
		return reqParameter;
	}
}
