/*
 * Runs a paginated search screen whose list type, request type and view model come from
 * subclasses. A non-empty KEY_KEYWORDS value in the launch intent fills the search box and seeds
 * the view model's request. Typing a search, or returning with RESULT_OK from the filter page,
 * builds a request and calls the view model's search. Each search first shows a placeholder list
 * through the loading adapter, then swaps the data adapter back in, or shows the empty view when
 * the result is empty or fails. Load-more requests from the list go through loadMore, whose pages
 * are appended to the same data adapter.
 */
package com.pelvivio.aps.meetmobile.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreListener;
import app.loadmore.LoadMoreStateProvider;

import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.adapter.SearchResultLoadingAdapter;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.PaginatedSearchReq;
import com.pelvivio.aps.meetmobile.search.view.MMOSearchView;
import com.pelvivio.aps.meetmobile.search.vm.PaginatedSearchVM;

import request.LoadMoreRequest;
import androidx.activity.result.ActivityResultLauncher;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * 搜索页面基类
 *
 * @param <T> 展示的数据类型
 */
public abstract class BaseSearchActivity<T, M extends PaginatedSearchReq, VM extends PaginatedSearchVM<T, M>> extends BaseActivity implements MMOSearchView.ISearchParentView, LoadMoreListener {

    protected static final String KEY_DATA_LIST = "KEY_DATA_LIST";
    /**
     * Intent extra holding the initial keywords, read once in initSearchView.
     */
    protected static final String KEY_KEYWORDS = "KEY_KEYWORDS";

    private LoadMoreRecyclerView dataListView;
    private LoadMoreAdapter dataLisAdapter;
    /**
     * Placeholder adapter shown while a search runs; showLoading installs it, and a non-empty
     * result puts the data adapter back.
     */
    private SearchResultLoadingAdapter loadingAdapter;
    private TextView emptyView;

    protected VM viewModel;
    protected ActivityResultLauncher<Intent> filterLauncher;
    /**
     * Held in a field so that showLoading and onDestroy can remove this same instance from the
     * list's queue.
     */
    private final Runnable startTwinkleRunnable = () -> {
        if (dataListView != null) {
            com.bumptech.glide.e_2.C(dataListView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_meet_and_swimmer_search);
        // Registration has to happen in onCreate, before the activity is started, as AndroidX
        // requires for result launchers.
        initActivityResultContract();
        // The view model must exist before initSearchView, which may seed its request, and before
        // the filter button can be clicked.
        viewModel = createViewModel();
        initSearchView();
        initTitleBar();
        initDataListView();

        emptyView = findViewById(R.id.empty_view);
    }

    /* 注册筛选页面返回结果的回调 */
    private void initActivityResultContract() {
        filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getExtras() != null) {
                    // The filter page returns its request in the extras; a cancelled page or
                    // missing extras leaves the current results untouched.
                    M req = readReqParameterFromBundle(data.getExtras());
                    onSearch(req);
                }
            }
        });
    }

    private void initSearchView() {
        MMOSearchView searchView = findViewById(R.id.search_view);
        searchView.setParentView(this);
        Intent intent = getIntent();
        String keywords = intent.getStringExtra(KEY_KEYWORDS);
        // Null or empty keywords skip both filling the box and seeding, so no initial request is
        // set here.
        if (!TextUtils.isEmpty(keywords)) {
            searchView.fillInput(keywords, false);
            M req = createSearchReq(keywords);
            viewModel.initReq(req);
        }
    }

    private void initTitleBar() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getString(titleRes()));
        // The filter page gets the view model's request as it is at click time, not at setup.
        findViewById(R.id.btn_filter).setOnClickListener(v -> filterLauncher.launch(filterIntent(viewModel.getReqParameter())));
    }

    private void initDataListView() {
        dataListView = findViewById(R.id.data_list);
        dataListView.setParentView(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_linearlayout_divider_xl);
        // Without the divider drawable no decoration is added, so DividerItemDecoration's theme
        // default is never used.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            dataListView.addItemDecoration(itemDecoration);
        }
        // 初始化展示的数据列表，可能是空的
        List<T> data = readInitializeDataList();
        // A null initial list becomes an empty one, so the adapter always receives a list.
        if (data == null) {
            data = new ArrayList<>();
        }
        dataLisAdapter = createAdapter(dataListView, data);
        dataListView.setAdapter(dataLisAdapter);
        // Created once here and reused by every showLoading call.
        loadingAdapter = createLoadingAdapter();
    }

    @Override
    public void onCancelClicked() {
        // Finishes with RESULT_OK but no data intent, so the caller gets only the result code.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onCleanInput() {
        // Hides both the list and the empty view, leaving a blank area until the next search, and
        // drops the loaded items.
        dataListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        dataLisAdapter.cleanData();
    }

    @Override
    public Disposable onSearch(String keywords) {
        // Builds the subclass's request from the typed keywords and runs the same flow as a filter
        // result; the returned Disposable lets the caller cancel it.
        return onSearch(createSearchReq(keywords));
    }

    /* ============================= 数据加载相关逻辑 ============================== */

    private Disposable onSearch(M req) {
        // 一旦搜索，是全新的，所以先展示加载中的占位列表
        showLoading();
        // 开始发起请求
        Single<List<T>> single = viewModel.search(req).compose(this.bindToLifecycle());
        // RxJava calls this consumer with (list, null) on success or (null, error) on failure, so
        // a failed search takes the empty-view branch. A list with items swaps the data adapter in
        // for the loading adapter; a result of 0 items hides the list and shows the empty view.
        BiConsumerSingleObserver<List<T>> observer = new BiConsumerSingleObserver<>((data, err) -> {
            com.bumptech.glide.e_2.E(dataListView);
            dataLisAdapter.setDataList(data);
            if (data != null && data.size() > 0) {
                dataListView.setAdapter(dataLisAdapter);
            } else {
                dataListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        single.subscribe(observer);
        // The observer is itself the Disposable, so disposing it stops delivery to this callback.
        return observer;
    }

    private void showLoading() {
        dataListView.setAdapter(loadingAdapter);
        dataListView.setVisibility(View.VISIBLE);
        // Removing before posting keeps at most one pending run, even when searches start in quick
        // succession.
        dataListView.removeCallbacks(startTwinkleRunnable);
        dataListView.post(startTwinkleRunnable);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public Disposable loadMore(LoadMoreRequest req) {
        // loadMore takes no arguments, so the next page is worked out inside the view model.
        Single<List<T>> single = viewModel.loadMore().compose(this.bindToLifecycle());
        BiConsumerSingleObserver<List<T>> observer = new BiConsumerSingleObserver<>((data, err) -> onLoadMoreResult(req, data, err));
        single.subscribe(observer);
        return observer;
    }

    /** The load-more reply (also DispatchingCallback kind 6). */
    public void onLoadMoreResult(LoadMoreRequest req, List<T> data, Throwable err) throws Exception {
        // Reports the outcome to the load-more request first, then appends the page to the data
        // adapter's list.
        req.accept(data, err);
        dataLisAdapter.addMore(data);
    }

    @Override
    public void onDestroy() {
        // dataListView is null if onCreate never reached initDataListView; otherwise the pending
        // runnable is dropped so it cannot run after destroy.
        if (dataListView != null) {
            dataListView.removeCallbacks(startTwinkleRunnable);
            com.bumptech.glide.e_2.E(dataListView);
        }
        super.onDestroy();
    }

    /* ============================= 可以自定义的抽象逻辑 ============================== */

    public abstract List<T> readInitializeDataList();

    /**
     * The list view is passed as the load-more state provider; data may be empty but is never null
     * here.
     */
    public abstract LoadMoreAdapter createAdapter(LoadMoreStateProvider loadMoreStateProvider, List<T> data);

    public abstract SearchResultLoadingAdapter createLoadingAdapter();

    public abstract M createSearchReq(String keywords);

    /**
     * Builds the filter page intent from the current request; its result comes back through
     * filterLauncher.
     */
    public abstract Intent filterIntent(M parameter);

    /** The filter button's click: opens the filter page with the current request. */
    static void onFilterClicked(BaseSearchActivity<?, ?, ?> activity, View view) {
        activity.filterLauncher.launch(((BaseSearchActivity) activity).filterIntent(activity.viewModel.getReqParameter()));
    }

    public abstract int titleRes();

    /* ============================= 需要实现的抽象逻辑 ============================== */

    public abstract VM createViewModel();

    /**
     * Must read the request back from the extras the filter page returns with.
     */
    public abstract M readReqParameterFromBundle(Bundle bundle);
}
