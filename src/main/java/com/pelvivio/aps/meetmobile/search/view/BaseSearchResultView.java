/*
 * Shows paginated search results in place, switching between a loading list, a results list and an
 * empty message, together with a filter button and a filter tip. Subclasses supply the request
 * type, the view model, both adapters, the filter Intent and the empty-state text. init must run
 * before any search, because activity, viewModel and resultLauncher are only set there. A search
 * flows from searchByKeywords or show through showLoading and doSearch to viewModel.search, and
 * then to onSearchResult. Pages after the first come through loadMore and onLoadMoreResult. A
 * filter screen that returns OK with extras starts a new search. Search and load-more
 * subscriptions share requestDisposables.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import request.LoadMoreRequest;

import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.IFilterReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.PaginatedSearchReq;
import com.pelvivio.aps.meetmobile.search.vm.PaginatedSearchVM;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import androidx.activity.result.ActivityResultLauncher;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.List;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreListener;
import app.loadmore.LoadMoreStateProvider;

import io.reactivex.Single;

/**
 * Base of the SearchResult, responsible for displaying in-place Result
 */
public abstract class BaseSearchResultView<T, M extends PaginatedSearchReq, VM extends PaginatedSearchVM<T, M>> extends ConstraintLayout implements LoadMoreListener {

    //region Members
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * Kept as one instance so that removeCallbacks can cancel a start that was posted earlier with
     * this same runnable.
     */
    @NonNull
    private final Runnable startTwinkleRunnable = this::startTwinkle;

    @Nullable
    private LoadMoreRecyclerView dataListView;

    /**
     * Results adapter, created in the constructor with the list as its LoadMoreStateProvider; it
     * is put back on the list when results arrive.
     */
    @Nullable
    private LoadMoreAdapter dataLisAdapter;

    /**
     * Set on the list by showLoading while a search is pending.
     */
    @Nullable
    private SearchResultLoadingAdapter loadingAdapter;

    /**
     * Registered in init and used by the filter button, so the button does nothing useful before
     * init.
     */
    @Nullable
    protected ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Provides the lifecycle bindings for requests; it is set in init and cleared on detach.
     */
    @Nullable
    private RxAppCompatActivity activity;

    @Nullable
    private View filterView;

    /**
     * Shows the getEmptyStringRes text when a search returns nothing or fails.
     */
    @NonNull
    private final TextView emptyView;

    /**
     * Made visible only when results are non-empty and the request has a filter; showLoading hides
     * it.
     */
    @Nullable
    private View turnOffFilterTips;

    /**
     * Null until init calls createViewModel; the public search methods dereference it without a
     * check.
     */
    @Nullable
    protected VM viewModel;

    //endregion

    //region CONSTRUCTOR

    public BaseSearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The -1 is passed both to the superclass and to obtainStyledAttributes as defStyleAttr.
        this(context, attrs, -1);
    }

    public BaseSearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must come before the findViewById calls below, which look up children of this layout.
        inflate(context, R.layout.search_layout_search_meet_result, this);

        TextView title = findViewById(R.id.title);

        filterView = findViewById(R.id.btn_filter);
        filterView.setOnClickListener(this::onFilterClick);
        emptyView = findViewById(R.id.empty_view);
        turnOffFilterTips = findViewById(R.id.turn_off_filter_tips);

        String titleText = "";

        // Recycling in finally releases the TypedArray even if reading the attribute throws.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BaseSearchResultView, defStyle, 0);
        try {
            titleText = a.getString(R.styleable.BaseSearchResultView_resultTitle);
        } finally {
            a.recycle();
        }
        // A missing or empty resultTitle attribute leaves the title blank.
        title.setText(TextUtils.isEmpty(titleText) ? "" : titleText);

        // Calls the abstract createAdapter and createLoadingAdapter from the constructor, so
        // subclass versions run before the subclass's own field initializers and must not depend
        // on them.
        initDataListView();
    }
    //endregion

    //region PUBLIC

    public void cancelAnimations() {
        // Drops a twinkle start that is still posted, so no start runs after cancellation.
        dataListView.removeCallbacks(startTwinkleRunnable);
        com.bumptech.glide.e_2.E(dataListView);
    }

    @Nullable
    public String getSearchKeywords() {
        // Returns null when no search has run yet. Requires init to have run.
        PaginatedSearchReq request = viewModel.getReqParameter();
        if (request != null) {
            return request.getKeywords();
        } else {
            return null;
        }
    }

    public void init(@NonNull RxAppCompatActivity activity) {
        init(activity, null);
    }

    @Override
    public Disposable loadMore(@NonNull LoadMoreRequest request) {
        // bindUntilEvent(DESTROY) ends the page request when the activity is destroyed; this
        // requires activity, so it fails after detach until init runs again.
        Single<List<T>> req = viewModel.loadMore()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY));

        // Receives either the list or the error and passes both to onLoadMoreResult. It is added
        // to requestDisposables so that a new search or a detach cancels it, and it is returned so
        // the caller can cancel it too.
        BiConsumerSingleObserver<List<T>> disposable =
                new BiConsumerSingleObserver<>((result, exception) -> onLoadMoreResult(request, result, exception));
        req.subscribe(disposable);
        requestDisposables.add(disposable);
        return disposable;
    }

    @CallSuper
    @Override
    public void onDetachedFromWindow() {
        // clear disposes every pending search and page request but keeps the composite usable
        // after the view is attached again.
        requestDisposables.clear();
        dataListView.removeCallbacks(startTwinkleRunnable);
        com.bumptech.glide.e_2.E(dataListView);

        // After detach, doSearch and loadMore need a fresh init, because both dereference
        // activity.
        activity = null;
        super.onDetachedFromWindow();
    }

    /**
     * Always starts a search, even with the same keywords as last time; compare show.
     */
    public Disposable searchByKeywords(String keywords) {
        setVisibility(VISIBLE);
        showLoading();
        return doSearch(createSearchReq(keywords));
    }

    public void show(String keywords) {
        setVisibility(VISIBLE);
        PaginatedSearchReq request = viewModel.getReqParameter();
        // Searches only when there is no earlier request or the keywords differ (TextUtils.equals
        // accepts nulls). For example, calling show("cafe") twice makes the second call only
        // reveal the view and keep the old results.
        if (request == null || !TextUtils.equals(keywords, request.getKeywords())) {
            showLoading();
            doSearch(createSearchReq(keywords));
        }
    }

    //endregion

    //region OVERRIDABLE

    public abstract M createSearchReq(String keywords);

    /**
     * Rebuilds a request from the extras that the filter screen returns.
     */
    public abstract M readReqParameterFromBundle(@NonNull Bundle extra);

    /**
     * @return The intent which launch the specific search filter view
     */
    public abstract Intent filterIntent(@Nullable M req);

    /**
     * Create viewModel
     */
    public abstract VM createViewModel(RxAppCompatActivity activity);

    /**
     * Return a loading adapter for self-control the display of loading animation (Twinkle)
     */
    public abstract SearchResultLoadingAdapter createLoadingAdapter();

    /**
     * req is the request that produced no results.
     */
    public abstract @StringRes
    int getEmptyStringRes(@Nullable M req);

    /**
     * Create the adapter of the data list view.
     */
    public abstract LoadMoreAdapter createAdapter(LoadMoreStateProvider stateProvider);

    //endregion

    public void init(@NonNull RxAppCompatActivity activity, @Nullable List<T> initData) {

        // Order matters: lifecycle, launcher and view model must all exist before any search.
        // AndroidX requires registerForActivityResult to run before the activity is started.
        this.activity = activity;

        resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onActivityResult);

        this.viewModel = createViewModel(activity);

        // initData may be null; it is passed to the adapter unchanged.
        dataLisAdapter.setDataList(initData);
    }

    //region PRIVATE

    private Disposable doSearch(M req) {
        // Cancels the previous search and any pending pages, so a late reply to an old request
        // cannot overwrite the new results.
        requestDisposables.clear();
        showLoading();

        // bindToLifecycle ends the request at the lifecycle event that matches the activity's
        // current state.
        Single<List<T>> request = viewModel.search(req).compose(activity.bindToLifecycle());

        BiConsumerSingleObserver<List<T>> disposable =
                new BiConsumerSingleObserver<>((result, exception) -> onSearchResult(req, result, exception));
        request.subscribe(disposable);
        requestDisposables.add(disposable);
        return disposable;
    }

    /**
     * On error, result is null, so a failure falls into the empty branch and shows the empty text.
     */
    public void onSearchResult(M req, List<T> result, Throwable exception) throws Exception {
        com.bumptech.glide.e_2.E(dataListView);
        dataLisAdapter.setDataList(result);

        if (result != null && result.size() > 0) {
            // For example, 30 results set loadMoreState to 1, while 50 or more keep the 0 set by
            // showLoading.
            if (result.size() < 50) {
                dataListView.loadMoreState = 1;
            }
            // Replaces the loading adapter that showLoading put on the list.
            dataListView.setAdapter(dataLisAdapter);
            dataListView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            filterView.setVisibility(VISIBLE);
            turnOffFilterTips.setVisibility(req.hasFilter() ? VISIBLE : GONE);
        } else {
            dataListView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            // With no results, the filter button stays visible only if the request has a filter.
            filterView.setVisibility(req.hasFilter() ? VISIBLE : GONE);
            emptyView.setText(getEmptyStringRes(req));
        }
    }

    public void onLoadMoreResult(@NonNull LoadMoreRequest request, List<T> result, Throwable exception) throws Exception {
        // The load-more request is given the result or error first; the adapter then receives the
        // same result, which is null on error.
        request.accept(result, exception);
        dataLisAdapter.addMore(result);
    }

    private void initDataListView() {
        dataListView = findViewById(R.id.data_list);
        // setParentView receives this view.
        dataListView.setParentView(this);

        //region ADD DIVIDER
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawableDivider = ContextCompat.getDrawable(getContext(), R.drawable.search_linearlayout_divider_xl);
        // The divider is added only if the drawable resolves; otherwise the list has no divider.
        if (drawableDivider != null) {
            decoration.setDrawable(drawableDivider);
            dataListView.addItemDecoration(decoration);
        }
        //endregion

        dataLisAdapter = createAdapter(dataListView);
        dataListView.setAdapter(dataLisAdapter);

        loadingAdapter = createLoadingAdapter();
    }

    /** The filter page's result, for a caller outside the view. */
    public static void onActivityResult(BaseSearchResultView<?, ?, ?> view, ActivityResult result) {
        view.onActivityResult(result);
    }

    private void onActivityResult(ActivityResult result) {
        final int resultCode = result.getResultCode();
        final Intent data = result.getData();
        // A result that is cancelled, has no data or has no extras leaves the current results
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            doSearch(readReqParameterFromBundle(data.getExtras()));
        }
    }

    public static void onFilterClick(BaseSearchResultView<?, ?, ?> resultView, View view) {
        resultView.onFilterClick(view);
    }

    private void onFilterClick(View view) {
        // Passes the current request, which is null before the first search, so the filter screen
        // can start from it.
        resultLauncher.launch(filterIntent(viewModel.getReqParameter()));
    }

    private void showLoading() {
        IFilterReq filterReq = viewModel.getReqParameter();
        // While loading, the filter button is shown only when the current request has a filter.
        filterView.setVisibility(filterReq == null || !filterReq.hasFilter() ? GONE : VISIBLE);
        dataListView.setAdapter(loadingAdapter);
        dataListView.setVisibility(VISIBLE);
        // Removing before posting leaves at most one pending start, even if showLoading runs
        // several times in a row.
        dataListView.removeCallbacks(startTwinkleRunnable);
        dataListView.post(startTwinkleRunnable);
        emptyView.setVisibility(GONE);
        turnOffFilterTips.setVisibility(GONE);
        // Resets loadMoreState for the new search; onSearchResult may set it to 1.
        dataListView.loadMoreState = 0;
    }

    private void startTwinkle() {
        com.bumptech.glide.e_2.C(dataListView);
    }
    //endregion

}
