/*
 * Shows linked and pending swimmers in two tabs over one RecyclerView, fed by a view model that
 * onCreate builds from an authenticated HTTP client, a lenient JSON mapper and a connection
 * repository. Each onResume or swipe refresh first calls refreshList, which shows a placeholder
 * adapter and posts refreshRunnable, and then loadSwimmers, which asks the view model for
 * whichever tab is checked. Four view-model streams are observed for the activity's lifetime.
 * onTabChanged swaps in the adapter of the checked tab, syncs the empty text and rebuilds the
 * swipe helper. The two adapters keep their items across tab switches.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.a0_2;

import app.subscription2.ActionHandler;
import app.eventdetails.adapter.MultiTypeAdapter;
import app.auth.AuthInterceptor;
import app.callback.ActionDispatcher;
import config.ApiConfig;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.ResultsCallback;
import app.delegate.DelegatingHandler;
import edgetoedge.EdgeToEdgeHelper;
import app.core2.Config2;
import app.multi.MultiHandler;
import favorite.FavoriteService;
import app.coach.SkeletonAdapter;
import app.network.NetworkHelpers;
import app.swimmers.LinkedSwimmersViewModel;
import app.swimmers.LinkedViewModelFactory;
import app.swimmers.SwimmerSwipeCallback;
import app.swimmers.SwimmersObserver;
import app.swimmers.SwimmersTask;
import app.swimmers.SwipeBadge;
import listener.LoadMoreListener;
import app.meet.handlers.TabCheckedListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.bumptech.glide.e_2;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class SwimmersActivity extends SwipeRefreshBaseActivity implements LoadMoreListener {

    public static final int DEFAULT_TAB = 0;
    public RadioGroup tabGroup;
    /**
     * Both adapters are created once in onCreate with the same handlers, and only the one for the
     * checked tab is attached to recyclerView.
     */
    public MultiTypeAdapter linkedAdapter;
    public MultiTypeAdapter pendingAdapter;
    public RecyclerView recyclerView;
    public LinkedSwimmersViewModel viewModel;
    public Dialog loadingDialog;
    public TextView emptyView;
    public View mainLayout;
    /**
     * Replaced on every updateEmptyState call; the previous instance's touch helper is detached
     * first so only one swipe handler acts on recyclerView.
     */
    public SwimmerSwipeCallback emptyStateView;
    /**
     * Posted on recyclerView by refreshList and removed before each repost and in onDestroy, so at
     * most one copy is queued at a time.
     */
    public final SwimmersTask refreshRunnable = new SwimmersTask(this, 0);

    /**
     * Swipe-to-refresh path: passes true so the view model is asked to force a reload, where
     * onResume passes false.
     */
    @Override
    public final void onRefresh() {
        refreshList();
        loadSwimmers(true);
    }

    /**
     * With retry true the load is reissued without forcing; otherwise a short network-error toast
     * is shown. The dialog is dismissed in both cases, and only when it exists and is showing.
     */
    public final void onLoadFailed(boolean retry) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (retry) {
            loadSwimmers(false);
        } else {
            Toast.makeText(this, getString(R.string.sync_service_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_swimmers);

        // Connect timeout is 30 s and read timeout 40 s; AuthInterceptor runs on every request
        // made through this client.
        var client = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();
        var retrofitBuilder = NetworkHelpers.initBuilder(new Retrofit.Builder());
        // Passes Jackson's FAIL_ON_UNKNOWN_PROPERTIES with false, the setting under which Jackson
        // skips unknown JSON fields instead of throwing.
        var configuredBuilder = NetworkHelpers.applyDefaults(NetworkHelpers.withObjectMapper(new ObjectMapper(),
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofitBuilder));
        var api = (UserConnectionApi) NetworkHelpers.createService(ApiConfig.BASE_URL, configuredBuilder, client, UserConnectionApi.class);
        MultiHandler profileHolder = Config2.cache;
        // When Config2.cache is null, the repository is built with a null profile.
        UserProfile profile = profileHolder != null ? (UserProfile) profileHolder.second : null;
        var subscriptionRepository = new ConnectionRepo(api, profile);
        var callback = new ResultsCallback(subscriptionRepository);
        var favoriteApi = new FavoriteService();
        var viewModelFactory = new LinkedViewModelFactory(callback, favoriteApi);
        // ViewModelProvider scoped to this activity returns the existing view model after a
        // configuration change, so the factory is used only when none exists yet.
        this.viewModel = new ViewModelProvider(this, viewModelFactory).get(LinkedSwimmersViewModel.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_white));
        toolbar.setNavigationOnClickListener(new SearchClickListener(this, 12));
        setSupportActionBar(toolbar);

        EdgeToEdgeHelper.enable(this);
        var statusBar = findViewById(R.id.status_bar_bg);
        var navBar = findViewById(R.id.nav_bar_bg);
        this.mainLayout = findViewById(R.id.main_layout);
        // The insets listener is installed only when the layout has main_layout, and it is removed
        // again in onDestroy.
        if (mainLayout != null) {
            var insetListener = new ActionDispatcher(this, 14, statusBar, navBar);
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetListener);
        }

        this.recyclerView = findViewById(R.id.recycler_view);
        this.tabGroup = findViewById(R.id.radio_group);
        this.emptyView = findViewById(R.id.empty_view);

        setupSwipeRefresh(this, this);

        // Init adapters
        var handler = new DelegatingHandler(this);
        var actionHandler = new ActionHandler(this, 11);
        this.linkedAdapter = new MultiTypeAdapter(new ArrayList<>(), handler, actionHandler);
        this.pendingAdapter = new MultiTypeAdapter(new ArrayList<>(), handler, actionHandler);

        // Only restyles the two tabs (font and color); which radio button is checked comes from
        // the layout.
        setTabSelected(R.id.radio_linked);
        setTabUnselected(R.id.radio_pending);

        // Observers are bound to this activity as lifecycle owner, so they stop receiving updates
        // once it is destroyed.
        viewModel.linkedData.observe(this, new SwimmersObserver(this, 2));
        viewModel.pendingData.observe(this, new SwimmersObserver(this, 3));
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this, 1));
        viewModel.removedData.observe(this, new SwimmersObserver(this, 0));
        viewModel.updateData.observe(this, new SwimmersObserver(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Cancels any queued refreshRunnable so it cannot run against a destroyed activity.
        if (recyclerView != null) {
            recyclerView.removeCallbacks(refreshRunnable);
            e_2.E(this.recyclerView);
        }
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            mainLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Reloads on every return to the foreground, without forcing, after showing the
        // placeholder.
        super.onResume();
        refreshList();
        loadSwimmers(false);
    }

    /**
     * Requests only the checked tab. If no radio button is checked, getCheckedRadioButtonId
     * returns -1 and nothing is requested.
     */
    public final void loadSwimmers(boolean forceRefresh) {
        if (tabGroup.getCheckedRadioButtonId() == R.id.radio_linked) {
            viewModel.connect(forceRefresh);
        } else if (tabGroup.getCheckedRadioButtonId() == R.id.radio_pending) {
            viewModel.requestPending(forceRefresh);
        }
    }

    /**
     * Both tab styles use 14sp text and differ only in font weight and color, so the selected tab
     * does not shift the layout.
     */
    public final void setTabUnselected(int id) {
        RadioButton tab = findViewById(id);
        var typeface = ResourcesCompat.getFont(this, R.font.active_regular);
        tab.setTypeface(typeface);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(this.getResources().getColor(R.color.text_blue_green, null));
    }

    public final void setTabSelected(int id) {
        RadioButton tab = findViewById(id);
        var typeface = ResourcesCompat.getFont(this, R.font.active_medium);
        tab.setTypeface(typeface);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(this.getResources().getColor(R.color.primary_bg_blue, null));
    }

    /**
     * Rebuilds the swipe callback for the current tab. The linked tab gets the "link-off" icon and
     * the pending tab gets "cross-bold". The icon is 28dp and the row height 72dp, both converted
     * to pixels by screen density and truncated; for example, at density 2.0 this gives 56 px and
     * 144 px.
     */
    public final void updateEmptyState(boolean isLinked) {
        var iconFont = ResourcesCompat.getFont(this, R.font.active_icon);
        var dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        var badge = new SwipeBadge(
                isLinked ? "link-off" : "cross-bold",
                dimen,
                iconFont,
                Color.parseColor("#F55C3D"),
                new a0_2(8, this, isLinked)
        );
        if (emptyStateView != null && emptyStateView.touchHelper != null) {
            emptyStateView.touchHelper.attachToRecyclerView(null);
        }
        var height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        this.emptyStateView = new SwimmerSwipeCallback(this, this, recyclerView, height, badge);
    }

    /**
     * Removing before posting matters because onResume and onRefresh both call this: a repeated
     * call leaves a single queued runnable instead of stacking them. The skeleton adapter replaces
     * the real one until onTabChanged attaches it again.
     */
    public final void refreshList() {
        recyclerView.removeCallbacks(refreshRunnable);
        e_2.E(recyclerView);

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new SkeletonAdapter(this));
        recyclerView.post(refreshRunnable);
    }

    /**
     * A size of 0 hides the list and shows the no_swimmer_yet text; any other size shows the list
     * and clears the text.
     */
    public final void updateEmptyView(int size) {
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_swimmer_yet);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.setText(null);
        }
    }

    /**
     * Any checked id other than radio_linked, including none, takes the pending branch. The empty
     * view and swipe helper are refreshed from the adapter's current item count.
     */
    public final void onTabChanged() {
        if (tabGroup.getCheckedRadioButtonId() == R.id.radio_linked) {
            this.recyclerView.setAdapter(linkedAdapter);
            this.linkedAdapter.notifyDataSetChanged();
            updateEmptyView(((List) this.linkedAdapter.items).size());
            updateEmptyState(true);
        } else {
            this.recyclerView.setAdapter(pendingAdapter);
            this.pendingAdapter.notifyDataSetChanged();
            updateEmptyView(((List) this.pendingAdapter.items).size());
            updateEmptyState(false);
        }
        recyclerView.invalidate();
    }
}
