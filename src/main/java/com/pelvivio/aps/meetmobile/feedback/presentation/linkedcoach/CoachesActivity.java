/*
 * Lists the coaches linked to a swimmer, with a swimmer selector, an add-coach action,
 * swipe-to-refresh and a SkeletonAdapter placeholder while loading. onCreate builds the HTTP
 * client, Retrofit service and repository chain by hand, gets a view model through a factory and
 * observes four of its results; onResume and onRefresh ask it to reload. handleCoachesResult turns
 * a successful result into the swimmer list and picks the selected swimmer. updateCoachList then
 * filters the stored connections to that swimmer and fills the adapter with their sorted users.
 * The selection survives recreation through the saved state and the shared DispatchAdapter
 * delegate.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import consumers.ConnectionUserCollector;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import edgetoedge.EdgeToEdgeHelper;

import listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.filter.HeatCache;
import app.feedback.remote.ConnectionRepo;
import app.coach.CoachClickListener;
import app.coach.CoachLiveDataObserver;
import app.coach.CoachRecyclerRunnable;
import app.coach.CoachesAdapter;
import app.coach.DataSourceViewModel;
import app.coach.SkeletonAdapter;
import app.coach.ViewModelFactory;
import app.callback.ActionDispatcher;
import app.auth.AuthInterceptor;
import app.billing3.MultiTaskHandler;
import app.core2.Config2;
import app.delegate.DelegatingHandler;
import app.listeners.DispatchAdapter;
import app.multi.MultiHandler;
import app.network.NetworkHelpers;
import app.meet.handlers.FilterPredicate;
import async.AsyncResult;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import api.ApiConfig;

public class CoachesActivity extends SwipeRefreshBaseActivity implements LoadMoreListener {

    // meet2 part: read by FilterPredicate kind 8 before it matches a coach's connection (the class's
    // initialisation mark)
    public static final int CLASS_INIT = 0;

    public Dialog dialog;

    public RecyclerView recyclerView;

    /**
     * One runnable instance is kept so showLoading and onDestroy can remove exactly the callback
     * that was posted.
     */
    public final CoachRecyclerRunnable loadingRunnable = new CoachRecyclerRunnable(this, 1);

    public TextView emptyView;

    public View mainLayout;

    public DataSourceViewModel viewModel;

    public final ArrayList<Connection> connections = new ArrayList<>();

    public ConstraintLayout swimmerSelectorLayout;
    public ConnectionInitiateDialogFragment addCoachDialog;

    public CoachesAdapter coachAdapter;

    public final ArrayList<Swimmer> swimmers = new ArrayList<>();
    /**
     * Taken from saved state, else from the DispatchAdapter delegate, and replaced by the first
     * loaded swimmer when it is not in the loaded list.
     */
    public Swimmer selectedSwimmer = null;

    public TextView swimmerNameView;

    /**
     * Shows the placeholder before reload(true), whereas onResume calls reload(false) and shows
     * the placeholder only when nothing is loaded yet.
     */
    @Override
    public final void onRefresh() {
        showLoading();
        this.viewModel.reload(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_coaches);

        // The typed getSerializable overload needs API 33; the saved choice is read before the
        // shared delegate so it takes priority.
        if (savedInstanceState != null) {
            selectedSwimmer = savedInstanceState.getSerializable("key_selected_swimmer", Swimmer.class);
        }

        if (selectedSwimmer == null) {
            // The cast requires the shared delegate to hold a Swimmer or null; handleCoachesResult
            // writes the current selection back there.
            selectedSwimmer = (Swimmer) DispatchAdapter.getInstance().delegate;
        }

        HeatCache repository;
        {
            var authInterceptor = new AuthInterceptor();

            var okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(40000L, TimeUnit.MILLISECONDS)
                .addInterceptor(authInterceptor);

            var okHttpClient = okHttpClientBuilder.build();

            var retrofitBuilder = new Retrofit.Builder();
            // Each helper returns the builder it configures, so the result is reassigned; the
            // nesting applies the base URL, then the Jackson converter, then the RxJava call
            // adapter.
            retrofitBuilder = NetworkHelpers.withConfiguredBaseUrl(retrofitBuilder);
            retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(
                    new ObjectMapper(),
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false,
                    retrofitBuilder
                )
            );

            var userConnectionApi = (UserConnectionApi) NetworkHelpers.createRxJava2Service(ApiConfig.endpoint, retrofitBuilder, okHttpClient, UserConnectionApi.class);
            MultiHandler cache = Config2.cache;
            // The repository gets the UserProfile from the second slot of Config2.cache, or null
            // when the cache is not set.
            var connectionRepository = new ConnectionRepo(userConnectionApi, cache != null ? (UserProfile) cache.second : null);

            repository = new HeatCache(connectionRepository);
        }

        var factory = new ViewModelFactory(repository);
        // ViewModelProvider keeps the view model across configuration changes, so the factory and
        // repository built above are used only when none exists yet for this activity.
        viewModel = new ViewModelProvider(this, factory).get(DataSourceViewModel.class);

        var toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_white));
        toolbar.setNavigationOnClickListener(new CoachClickListener(this, 2));
        setSupportActionBar(toolbar);

        EdgeToEdgeHelper.enable(this);

        View bgTop = findViewById(R.id.status_bar_bg);
        View bgBottom = findViewById(R.id.nav_bar_bg);

        mainLayout = findViewById(R.id.main_layout);
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new ActionDispatcher(this, 12, bgTop, bgBottom));
        }

        coachAdapter = new CoachesAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // Observers are tied to this activity's lifecycle; resultA's value is also what onResume
        // checks before showing the placeholder.
        viewModel.resultA.observe(this, new CoachLiveDataObserver(this, 0));

        swimmerSelectorLayout = (ConstraintLayout) findViewById(R.id.swimmerSelectorLayout);

        var swimmerSelector = (LinearLayout) findViewById(R.id.swimmerSelector);
        swimmerNameView = (TextView) findViewById(R.id.swimmerName);
        var addCoach = (LinearLayout) findViewById(R.id.addCoach);

        swimmerSelector.setOnClickListener(new CoachClickListener(this, 0));
        addCoach.setOnClickListener(new CoachClickListener(this, 1));

        viewModel.resultB.observe(this, new CoachLiveDataObserver(this, 1));
        viewModel.resultC.observe(this, new CoachLiveDataObserver(this, 2));
        viewModel.resultD.observe(this, new CoachLiveDataObserver(this, 3));

        setupSwipeRefresh(this, this);
    }

    /**
     * Cancels the pending loading runnable, detaches the insets listener, dismisses the dialog,
     * and clears the listeners on both dialog fragments before dismissing them, so none keeps a
     * reference to this activity. dismissAllowingStateLoss avoids the exception that plain dismiss
     * throws after state is saved.
     */
    @Override
    public final void onDestroy() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(loadingRunnable);
            com.bumptech.glide.e_2.E(recyclerView);
        }

        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            mainLayout = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        var existingDialog = (SelectSwimmerBottomSheetDialog) getSupportFragmentManager().findFragmentByTag("SelectSwimmerBottomSheetDialog");
        if (existingDialog != null) {
            existingDialog.listener = null;

            if (existingDialog.isAdded()) {
                existingDialog.dismissAllowingStateLoss();
            }
        }

        var existingAddCoachDialog = (ConnectionInitiateDialogFragment) getSupportFragmentManager().findFragmentByTag("AddCoachDialog");
        if (existingAddCoachDialog != null) {
            existingAddCoachDialog.listener = null;

            if (existingAddCoachDialog.isAdded()) {
                existingAddCoachDialog.dismissAllowingStateLoss();
            }
        }

        if (addCoachDialog != null) {
            addCoachDialog.listener = null;
            addCoachDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A bottom sheet that survived recreation gets a new listener bound to this instance,
        // replacing the one onDestroy cleared.
        var existingDialog = (SelectSwimmerBottomSheetDialog) getSupportFragmentManager().findFragmentByTag("SelectSwimmerBottomSheetDialog");
        if (existingDialog != null) {
            existingDialog.listener = new MultiTaskHandler(this, 13, existingDialog, false);
        }

        // The placeholder is shown only while resultA has no value, so returning to a loaded
        // screen reloads without flashing it.
        if (viewModel.resultA.getValue() == null) {
            showLoading();
        }

        this.viewModel.reload(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedSwimmer != null) {
            outState.putSerializable("key_selected_swimmer", selectedSwimmer);
        }
    }

    /**
     * A null swimmer keeps every connection; otherwise FilterPredicate kind 8 narrows them.
     * selectedId becomes the swimmer id of the first remaining connection and is left as it was
     * when none remain. Users passing ConfigPredicate 15 from all remaining connections go into
     * one list that replaces the adapter's items.
     */
    public final void updateCoachList(Swimmer swimmer) {
        List<Connection> connectionsBySwimmer = connections;

        if (swimmer != null) {
            connectionsBySwimmer = connectionsBySwimmer.stream().filter(new FilterPredicate(swimmer, 8)).toList();
        }

        final CoachesAdapter adapter = coachAdapter;
        final DelegatingHandler delegatingInteractionListener = new DelegatingHandler(this);
        if (!connectionsBySwimmer.isEmpty()) {
            adapter.selectedId = connectionsBySwimmer.get(0).getSwimmer().getId();
        }

        final ArrayList users = new ArrayList<>();

        connectionsBySwimmer.forEach(connection -> connection.getUsers()
            .stream()
            .filter(new ConfigPredicate(15))
            .forEach(new ConnectionUserCollector(users, connection, 5)));

        // Three keys are compared case-insensitively with nulls last: "smith" and "Smith" tie on
        // the first key so the second decides, and a null first key sorts after any string.
        final Comparator<String> naturalOrder = Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);
        users.sort(Comparator.comparing(new ConfigMapper(27), naturalOrder)
            .thenComparing(new ConfigMapper(28), naturalOrder)
            .thenComparing(new ConfigMapper(29), naturalOrder)
        );

        adapter.items = users;
        adapter.interactionListener = delegatingInteractionListener;
        adapter.notifyDataSetChanged();

        // The empty view follows the connection count, not the user count, so connections with no
        // users still hide it.
        if (connectionsBySwimmer.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_coach_yet);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyView.setText(null);
        }
    }

    /**
     * Ignores a null result, one whose first value is not Boolean TRUE (null included), and one
     * with a null list, leaving the previous swimmers and list in place. Otherwise ConfigMapper 26
     * maps the raw list and ConfigPredicate 14 filters it into the new swimmers.
     */
    public static void handleCoachesResult(CoachesActivity coachesActivity, AsyncResult result) {
        if (result == null || !Boolean.TRUE.equals(result.first)) return;

        if (result.second == null) return;

        final List<Swimmer> swimmers = ((List) result.second)
            .stream()
            .map(new ConfigMapper(26))
            .filter(new ConfigPredicate(14))
            .toList();

        coachesActivity.swimmers.clear();
        coachesActivity.swimmers.addAll(swimmers);
        coachesActivity.swimmerSelectorLayout.setVisibility(coachesActivity.swimmers.isEmpty() ? View.GONE : View.VISIBLE);

        if (!coachesActivity.swimmers.isEmpty()) {
            // Example: if the selected swimmer is not among the loaded ones by Swimmer.equals, the
            // first loaded swimmer replaces it.
            if (coachesActivity.selectedSwimmer == null || !coachesActivity.swimmers.contains(coachesActivity.selectedSwimmer)) {
                coachesActivity.selectedSwimmer = coachesActivity.swimmers.get(0);
            }

            DispatchAdapter.getInstance().delegate = coachesActivity.selectedSwimmer;
        }

        // With no swimmers and no earlier selection, the name stays unchanged and updateCoachList
        // gets null, which shows every connection.
        Swimmer currentSwimmer = coachesActivity.selectedSwimmer;

        if (currentSwimmer != null && coachesActivity.swimmerNameView != null) {
            coachesActivity.swimmerNameView.setText(coachesActivity.getString(R.string.referral_swimmer_label, currentSwimmer.getFullName()));
        }

        coachesActivity.updateCoachList(coachesActivity.selectedSwimmer);
    }

    /**
     * Removing the runnable before posting it again leaves at most one pending; the placeholder
     * adapter replaces the list's current adapter, and the runnable runs later on the UI thread.
     */
    public final void showLoading() {
        var runnable = loadingRunnable;
        recyclerView.removeCallbacks(runnable);
        com.bumptech.glide.e_2.E(recyclerView);

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        SkeletonAdapter adapter = new SkeletonAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.post(runnable);
    }

}
