/*
 * Fits BaseSearchActivity to swimmer search. It supplies the title, a SwimmerSearchVM from the
 * search feature's component, a SwimmerSearchReq built from keywords, the filter screen's intent
 * and the loading and result adapters. intent() stores keywords and a preloaded result list as
 * extras, and readInitializeDataList reads the list back under the same key. A tapped result row
 * passes the activity and the swimmer to d_2.Q.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchSwimmerResultAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;

import java.util.ArrayList;
import java.util.List;

public class SwimmerSearchActivity extends BaseSearchActivity<UniqueSwimmerResp, SwimmerSearchReq, SwimmerSearchVM> {

    @Override
    public int titleRes() {
        return R.string.search_swimmers_title;
    }

    @Override
    public SwimmerSearchVM createViewModel() {
        SearchFeature feature = SearchFeature.getInstance();
        // Fails with a NullPointerException if SearchFeature.init has not run, because component()
        // is then null.
        SwimmerSearchVM.Factory factory = feature.component().provideSwimmerSearchVM();
        return new ViewModelProvider(this, factory).get(SwimmerSearchVM.class);
    }

    @Override
    public SwimmerSearchReq createSearchReq(String keywords) {
        return new SwimmerSearchReq(keywords);
    }

    @Override
    public List<UniqueSwimmerResp> readInitializeDataList() {
        // getParcelableArrayListExtra returns null when the extra is missing, for example when the
        // activity is started without intent().
        return getIntent().getParcelableArrayListExtra("KEY_DATA_LIST");
    }

    @Override
    public Intent filterIntent(SwimmerSearchReq reqParameter) {
        // The current request is handed to the filter screen, which reads it under
        // KEY_REQ_PARAMETER.
        return SwimmerSearchFilterActivity.intent(SwimmerSearchActivity.this, reqParameter);
    }

    @Override
    public SwimmerSearchReq readReqParameterFromBundle(Bundle savedInstanceState) {
        // The cast assumes a SwimmerSearchReq was saved under this key, which is the same key the
        // filter screen uses.
        return (SwimmerSearchReq) savedInstanceState.get("KEY_REQ_PARAMETER");
    }

    public static Intent intent(Context context, String keywords, ArrayList<UniqueSwimmerResp> dataList) {
        Intent intent = new Intent(context, SwimmerSearchActivity.class);
        intent.putExtra("KEY_KEYWORDS", keywords);
        intent.putParcelableArrayListExtra("KEY_DATA_LIST", dataList);

        return intent;
    }

    @Override
    public SearchResultLoadingAdapter createLoadingAdapter() {
        return new SearchResultLoadingAdapter(R.layout.search_list_cell_loading_swimmer);
    }

    @Override
    public LoadMoreAdapter createAdapter(LoadMoreStateProvider loadMoreStateProvider, List<UniqueSwimmerResp> dataList) {
        // Row taps are bound to the private instance method, so each tap opens that swimmer's
        // result.
        return new SearchSwimmerResultAdapter(
                loadMoreStateProvider,
                dataList,
                this::openSwimmerResult
        );
    }

    /** A result row's tap, for a caller outside the activity. */
    public static void openSwimmerResult(SwimmerSearchActivity activity, View row, Integer position, UniqueSwimmerResp swimmer) {
        activity.openSwimmerResult(row, position, swimmer);
    }

    /**
     * The row view and its position are ignored; only the swimmer is passed on.
     */
    private void openSwimmerResult(View ignoredRow, Integer ignoredPosition, UniqueSwimmerResp uniqueSwimmerResp) {
        com.bumptech.glide.d_2.Q(SwimmerSearchActivity.this, uniqueSwimmerResp);
    }
}
