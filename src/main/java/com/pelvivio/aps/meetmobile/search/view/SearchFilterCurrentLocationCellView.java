/*
 * Shows the current location as one cell. It subscribes in init to the parent's location Single. A
 * real result shows its text and makes the cell clickable, which sends that result to the
 * callback. A null result, NULL_LOCATION or an error shows a failure message instead. The
 * subscription is kept and disposed when the view is detached.
 */
package com.pelvivio.aps.meetmobile.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.R;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import rx.functions.Action1;

import io.reactivex.Single;

public class SearchFilterCurrentLocationCellView extends FrameLayout {

    private static final String TAG = "SearchFilterCurrentLocationCellView";

    //region Members
    private TextView stateView;

    private View infoView;

    private TextView titleView;

    @Nullable
    private Disposable locateDisposable;
    //endregion

    //region CONSTRUCTOR

    public SearchFilterCurrentLocationCellView(@NonNull Context context) {
        this(context, null);
    }

    public SearchFilterCurrentLocationCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterCurrentLocationCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Static helper that passes the bound location to the click callback.
     */
    static void onInfoClick(Action1<SearchCityResp> cb, SearchCityResp resp, View view) {
        cb.call(resp);
    }

    public void onLocationLoaded(Action1<SearchCityResp> cb, SearchCityResp resp) throws Exception {
        Log.i(TAG, "subscribe");
        // NULL_LOCATION is compared by reference, so only that exact object counts as no location.
        if (resp == null || resp == SearchCityResp.NULL_LOCATION) {
            showError();
        } else {
            bindLocation(resp, cb);
        }
    }

    public void onLocateError(Throwable throwable) throws Exception {
        showError();
    }

    private void initView(@NonNull Context context) {
        inflate(context, R.layout.search_layout_current_location_cell_view, this);
        stateView = findViewById(R.id.locating);
        infoView = findViewById(R.id.location_info);
        titleView = findViewById(R.id.title);
    }
    //endregion

    //region PUBLIC

    public void init(@NonNull IParentView parentView, @NonNull Action1<SearchCityResp> cb) {
        Single<SearchCityResp> dataSource = parentView
                .locationDataSource().doOnError(this::onLocateError);

        ConsumerSingleObserver<SearchCityResp> disposable = new ConsumerSingleObserver<>(
                resp -> onLocationLoaded(cb, resp), throwable -> { });
        dataSource.subscribe(disposable);
        locateDisposable = disposable;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.i(TAG, "Dispose");
        // Disposing on detach stops a late location from updating a view that is no longer shown.
        if (locateDisposable != null && !locateDisposable.isDisposed()) {
            locateDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void bindLocation(@NonNull SearchCityResp data, @NonNull Action1<SearchCityResp> cb) {
        stateView.setVisibility(GONE);
        infoView.setVisibility(VISIBLE);
        // The title text comes from SearchCityResp.toString.
        titleView.setText(data.toString());
        // The click sends the same response object that was bound here.
        infoView.setOnClickListener(view -> onInfoClick(cb, data, view));
    }

    //endregion

    private void showError() {
        Log.i(TAG, "Show Error");
        stateView.setText(R.string.search_filter_location_locate_failed);
        stateView.setVisibility(VISIBLE);
        // INVISIBLE, unlike GONE, keeps the info area's space in the layout.
        infoView.setVisibility(INVISIBLE);
    }

    //region Inner Classes

    public interface IParentView {
        @NonNull
        Single<SearchCityResp> locationDataSource();
    }

    //endregion

}
