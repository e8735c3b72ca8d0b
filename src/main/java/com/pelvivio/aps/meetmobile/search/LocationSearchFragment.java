/*
 * Shows a bottom-sheet dialog where the user picks a city, either from saved history or from a
 * keyword search run through LocationSearchVM. The attached MMOSearchView calls back into
 * onSearch, onCleanInput, onCancelClicked and onBackPressed. The list view switches among the
 * history, loading and result adapters to match, and shows an empty view when a search yields
 * nothing. Picking an entry from history or results saves it to history, posts it to the parent
 * fragment manager as a fragment result under RESULT_KEY, and dismisses the sheet. onViewCreated
 * must run before any search callback, because it creates the view model, adapters and view
 * references those callbacks use.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.adapter.LoadingAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchCityHistoryAdapter;
import com.pelvivio.aps.meetmobile.search.adapter.SearchCityResultAdapter;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;
import com.pelvivio.aps.meetmobile.search.vm.LocationSearchVM;
import com.pelvivio.logger.util.DeviceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.location2.LocationRequester;
import app.location2.LocationResolver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.Collections;

public class LocationSearchFragment extends BottomSheetDialogFragment implements
        MMOSearchView.ISearchParentView {

    /**
     * Used both as the fragment-result request key and as the Bundle key of the chosen
     * SearchCityResp, so a listener must register on the parent fragment manager with this same
     * string.
     */
    public static final String RESULT_KEY = "SEARCH_LOCATION_FRAGMENT_RESULT_KEY";

    /**
     * Held as one instance so showLoading, onDestroyView and onDismiss remove exactly the callback
     * that was posted; a fresh method reference would be a different object, and removeCallbacks
     * would not find it.
     */
    private final Runnable startTwinkleRunnable = this::startTwinkle;

    private LocationRequester locationManager;
    private RecyclerView listView;
    private View emptyView;
    /**
     * Kept so onDismiss can dispose a search that is still running.
     */
    private Disposable searchDisposable;

    private LocationSearchVM viewModel;

    private SearchCityHistoryAdapter historyAdapter;
    private SearchCityResultAdapter resultAdapter;
    private LoadingAdapter loadingAdapter;


    public static LocationSearchFragment newInstance() {
        return new LocationSearchFragment();
    }

    /**
     * Runs later through post, so it checks listView, which onDestroyView may have cleared in the
     * meantime.
     */
    private void startTwinkle() {
        if (listView != null) {
            com.bumptech.glide.e_2.C(listView);
        }
    }

    /**
     * Builds a one-shot Single from the requester's location stream: each location is mapped
     * through LocationResolver on the io scheduler and delivered on the main thread. Any error
     * becomes SearchCityResp.NULL_LOCATION instead of failing, and firstOrError keeps only the
     * first item. The history adapter receives this as a factory.
     */
    private Single createLocationSingle() {
        return locationManager.locationSubject
                .map(new LocationResolver(locationManager))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> SearchCityResp.NULL_LOCATION)
                .firstOrError();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment_location_search, container, false);
    }

    @Override
    public void onBackPressed() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancelClicked() {
        dismissAllowingStateLoss();
    }

    @Override
    public Disposable onSearch(String keywords) {
        // The loading adapter goes in before subscribing, so stale history or results are not
        // shown while the request runs.
        showLoading();
        Single<SearchCityResp> single = viewModel.searchCity(keywords);
        // The returned Disposable is stored for onDismiss and also handed back to the search view.
        searchDisposable = single.subscribeWith(new BiConsumerSingleObserver<>(
                this::onSearchResult
        ));
        return searchDisposable;
    }

    @Override
    public void onCleanInput() {
        // Clearing the input goes back to history and undoes any empty state left by a previous
        // null result.
        listView.setAdapter(historyAdapter);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading() {
        listView.setAdapter(loadingAdapter);
        // Removing the callback first leaves at most one pending start when searches fire in quick
        // succession.
        listView.removeCallbacks(startTwinkleRunnable);
        listView.post(startTwinkleRunnable);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A non-null response is shown as a one-item result list. On error, BiConsumerSingleObserver
     * passes a null resp, so errors also take the empty-view branch.
     */
    private void onSearchResult(SearchCityResp resp, Throwable e1) throws Exception {
        com.bumptech.glide.e_2.E(listView);
        resultAdapter.setCityList(Collections.singletonList(resp));
        if (resp != null) {
            listView.setAdapter(resultAdapter);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onResultItemSelected(View view, Integer integer, SearchCityResp resp) {
        saveAndDismiss(resp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup location manager
        locationManager = new LocationRequester(requireContext(), this,
                DeviceUtil.getDeviceId(requireContext()));
        locationManager.obtainLocation();


        LocationSearchVM.Factory factory = SearchFeature.getInstance().component().provideLocationSearchVM();
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = new ViewModelProvider(this, factory).get(LocationSearchVM.class);

        listView = view.findViewById(R.id.location_list);

        historyAdapter = new SearchCityHistoryAdapter(
                this::createLocationSingle,
                viewModel.getHistory(),
                this::deleteHistoryEntry,
                this::onHistoryItemSelected
        );

        resultAdapter = new SearchCityResultAdapter(this::onResultItemSelected);

        loadingAdapter = new LoadingAdapter(R.layout.search_layout_location_cell_loading);

        // History is the first list content, and onCleanInput restores it.
        listView.setAdapter(historyAdapter);


        emptyView = view.findViewById(R.id.empty_view);

        MMOSearchView searchView = view.findViewById(R.id.search_view);
        searchView.setParentView(this);

        searchView.fillInput("", false);

        // Deferred with post so it runs after the dialog has taken this view; expandBottomSheet
        // also tolerates a null dialog or container.
        view.post(this::expandBottomSheet);

    }

    @Override
    public void onDestroyView() {
        // Pending work is cancelled before the view references are dropped, so late callbacks see
        // null rather than a destroyed view.
        if (listView != null) {
            listView.removeCallbacks(startTwinkleRunnable);
            com.bumptech.glide.e_2.E(listView);
        }
        listView = null;
        emptyView = null;
        super.onDestroyView();
    }

    private void deleteHistoryEntry(SearchCityResp entry) {
        viewModel.deleteHistory(entry);
        historyAdapter.notifyDataSetChanged();
    }

    private void onHistoryItemSelected(View view, Integer index, SearchCityResp entry) {
        saveAndDismiss(entry);
    }


    /**
     * History is saved before the result is sent. dismissAllowingStateLoss lets the dismiss go
     * through even after state has been saved.
     */
    private void saveAndDismiss(SearchCityResp resp) {
        viewModel.saveHistory(resp);

        Bundle result = new Bundle();
        result.putParcelable(RESULT_KEY, resp);
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
        dismissAllowingStateLoss();
    }

    private void expandBottomSheet() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout layout = dialog.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (layout != null) {
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior =
                        BottomSheetBehavior.from(layout);
                // Opening expanded with a peek height of 0 means a collapsed sheet shows no
                // partial strip.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(0);
            }
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Disposing here keeps a late search result from reaching onSearchResult after the sheet
        // is gone.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        if (listView != null) {
            listView.removeCallbacks(startTwinkleRunnable);
            com.bumptech.glide.e_2.E(listView);
        }

        // Cancels the location request started in onViewCreated.
        locationManager.cancellationSource.cancel();
        super.onDismiss(dialog);
    }

}
