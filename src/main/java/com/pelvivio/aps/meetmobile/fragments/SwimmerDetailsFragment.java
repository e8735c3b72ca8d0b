/*
 * Shows one swimmer's entries in a meet: a name, team and age line, a score for subscribers, a
 * "next event" block, the full event list, a heat-sheet lock banner and a coach/swimmer connection
 * header with feedback. Screen content is always read from the local SwimmerRepository.
 * addSyncTasks and syncSwimmerInfo pull fresh data from the network, and their callbacks lead back
 * to showSwimmerInfo to redraw. showSwimmerInfo fills swimmerDetails and inProgressRoundIds, which
 * later calls depend on: loadConnection does nothing without swimmerDetails, and the full sync is
 * given the in-progress round ids. Views are bound in onViewCreated and released in onDestroyView,
 * so every drawing method needs a live view.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.userevent.UserEventLogger;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import access.MeetAccessChecker;

import app.calls.ConnectionApiCalls;

import apiconfig.ApiConfig;

import async.AsyncResult;

import app.auth.AuthInterceptor;

import app.core2.Config2;

import app.delegate.DelegatingHandler;

import app.ui.support.DialogUtils;

import app.location2.DispatchFunction;

import favorite.FavoriteService;

import favorites.FavoriteUtils;

import app.format.TimeFormatter;

import app.meet.ui.ConnectionObserver2;
import app.meet.ui.DeferredActionRunnable;
import handlers.FavoriteErrorCallback;
import app.meet.ui.FavoriteResultCallback;
import app.meet.ui.SwimmerDetailsObserver;
import app.passport.ui.MultiActionCallback;
import app.meet.ui.SwimmerDetailsClickListener;
import app.meet.ui.SwimmerDetailsRefreshAction;
import app.meet.ui.SwimmerDetailsSyncHandler;
import app.meet.ui.SwimmerEventAdapter;

import app.multi.MultiHandler;

import app.network.NetworkHelpers;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.purchase.repo.PurchaseResultRepo;

import app.feedback.remote.FeedbackCacheCallback;
import app.feedback.remote.SingleResultCallback;

import retrofit2.Retrofit;

import rx.android.schedulers.AndroidSchedulers;

import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;

import app.billing.subscription.SubscriptionManager;


import text.StringUtils;

/**
 * Fields used here but not declared, such as meetId, meetProducts, billingChecked, refreshing,
 * listView and logTag, come from the superclass chain.
 */
public class SwimmerDetailsFragment extends BillingFragment {
    private static final String TAG = "SwimmerDetailsFragment";

    /**
     * Argument key for the meet-independent swimmer id; onViewCreated reads it with a default of
     * -1 when it was never put.
     */
    private static final String ARGS_UNIQUE_SWIMMER_ID = "ARGS_UNIQUE_SWIMMER_ID";
    private static final String ARGS_SWIMMER_ID = "ARGS_SWIMMER_ID";

    /**
     * Saved-state key under which pendingHeatEntryId survives recreation of the fragment, for
     * example on rotation.
     */
    private static final String PENDING_HEAT_ENTRY_ID = "pending_heat_entry_id";
    /**
     * Copied from swimmerDetails.isTrackedGlobally() in showSwimmerInfo; decides whether the
     * favorite action favors or unfavors, and which icon is shown.
     */
    public boolean isTrackedGlobally = false;
    public long uniqueSwimmerId;
    /**
     * The swimmer's id within this meet; -1 means unknown until resolveSwimmerId finds a local row
     * for uniqueSwimmerId.
     */
    public long swimmerId;
    public SwimmerEventAdapter eventAdapter;
    public SwimmerWithDetails swimmerDetails;
    public TextView nameTextView;
    public TextView detailsTextView;
    public TextView fullScheduleTextView;
    public LinearLayout nextEventBlock;
    public ListView eventsListView;
    public TextView scoreTextView;
    /**
     * Both next-event ids are set by showNextEvent and reset to null when the swimmer has no
     * upcoming event.
     */
    public Long nextEventId;
    public Long nextRoundId;
    public LinearLayout heatSheetLockedLayout;
    public ConnectionHeaderView connectionHeaderView;
    public SubscribeDialogFragment subscribeDialog;
    /**
     * -1 means no heat entry is waiting behind the subscribe dialog; any other value makes
     * onViewCreated reattach that dialog.
     */
    public long pendingHeatEntryId = -1L;
    /**
     * Read once by openPendingHeatEntry, which opens the heat entry it holds and then clears it so
     * it is not opened twice.
     */
    public Bundle pendingDataBundle = null;
    /**
     * Size of the event list from the last showSwimmerInfo; zero keeps the heat-sheet lock banner
     * hidden.
     */
    public int eventCount;
    public MenuItem favMenuItem = null;
    /**
     * Set by showNextEvent: true only when the next event has a lane other than -1. The lock
     * banner is shown only when this is true.
     */
    public boolean hasLaneAssigned = false;
    public SwimmerRepository swimmerRepository;
    public FavoriteService favoriteRepository;

    // Feedback state
    public final AtomicInteger loadState = new AtomicInteger(0);
    /**
     * Becomes true when loadConnection issues a fetch, so later unforced calls reuse
     * currentConnection; loadFeedbacks resets it when no feedback can be loaded.
     */
    public boolean connectionFetched = false;
    public Connection currentConnection;
    /**
     * Set to an empty list when the user's role or connection does not allow feedback, before the
     * adapter is told to redraw.
     */
    public List feedbackList;
    public List feedbackItems;
    /**
     * Round ids of in-progress events with a valid time; created in onViewCreated, refilled by
     * showSwimmerInfo and passed to the full sync in addSyncTasks.
     */
    public ArrayList inProgressRoundIds;
    /**
     * An unforced loadConnection re-initializes the header view only while this is true.
     */
    public boolean headerVisible = false;

    public SwimmerDetailsFragment() {
        logTag = TAG;
    }

    /**
     * With no unique swimmer id stored, onViewCreated reads -1 for it, so the given swimmerId must
     * already be valid for the meet.
     */
    public static SwimmerDetailsFragment newInstance(long meetId, long swimmerId) {
        SwimmerDetailsFragment fragment = new SwimmerDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_SWIMMER_ID, swimmerId);
        fragment.setMeetIdArgs(args, meetId);
        return fragment;
    }

    /**
     * When swimmerId is negative, onViewCreated falls back to looking up the meet's swimmer row by
     * uniqueSwimmerId.
     */
    public static SwimmerDetailsFragment newInstance(long meetId, long swimmerId, long uniqueSwimmerId) {
        SwimmerDetailsFragment fragment = new SwimmerDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_UNIQUE_SWIMMER_ID, uniqueSwimmerId);
        args.putLong(ARGS_SWIMMER_ID, swimmerId);
        fragment.setMeetIdArgs(args, meetId);
        return fragment;
    }

    @Override
    public final int getMenuResId() {
        return R.menu.fav_share;
    }

    @Override
    public final void handleMenuItem(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_fav) {
            if (swimmerDetails == null || !FavoriteUtils.canFavorite(swimmerDetails.getSwimmer())) {
                FavoriteUtils.showFavoriteUnavailable(getActivity());
                return;
            }
            final Dialog loadingDialog = DialogUtils.createLoadingDialog(getContext(), false);
            UniqueSwimmer uniqueSwimmer = new UniqueSwimmer(swimmerDetails);
            if (!isTrackedGlobally) {
                favoriteRepository.favorSwimmer(uniqueSwimmer).subscribeOn(getScheduler())
                        .subscribe(new ConsumerSingleObserver<>(new FavoriteResultCallback(this, item, loadingDialog, 1),
                                new FavoriteErrorCallback(this, loadingDialog, 1)));
            } else {
                favoriteRepository.unfavorSwimmer(uniqueSwimmer,
                        swimmerDetails.isTrackedInMeet() ? swimmerDetails.getSwimmer() : null).subscribeOn(getScheduler())
                        .subscribe(new ConsumerSingleObserver<>(new FavoriteResultCallback(this, item, loadingDialog, 0),
                                new FavoriteErrorCallback(this, loadingDialog, 0)));
            }
        }
    }

    @Override
    public final void addSyncTasks() {
        loadState.set(2);
        final DeferredActionRunnable loadFeedbackRunnable = new DeferredActionRunnable(this, 1);

        // Tries the unique-id lookup again, because a local swimmer row may exist only after an
        // earlier sync.
        if (swimmerId < 0) {
            swimmerId = resolveSwimmerId();
        }

        if (!refreshing) {
            startRefresh();
            swimmerRepository.syncFullSwimmerInfo(meetId, swimmerId, inProgressRoundIds).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DispatchFunction(27), new MultiActionCallback(this, loadFeedbackRunnable),
                            loadFeedbackRunnable::run);
        } else {
            loadFeedbackRunnable.run();
        }

        loadConnection(true, new DeferredActionRunnable(this, 1));
    }

    @Override
    public final void showGoogleDriveDialog() {
        super.showGoogleDriveDialog();
        showSwimmerInfo();
    }

    /**
     * Looks up this meet's swimmer row for the unique swimmer id and returns its id, or -1 when no
     * such row exists yet.
     */
    public final long resolveSwimmerId() {
        BaseObject swimmerRow = swimmerRepository.getSwimmerById(meetId, uniqueSwimmerId);
        if (swimmerRow != null) {
            return swimmerRow.getId();
        }
        return -1L;
    }

    /**
     * Loads the connection shown in the header and then runs nextStep. With no cached profile, no
     * role, or no swimmer details, it only runs nextStep. When unforced after an earlier fetch, it
     * rebinds the header to currentConnection without a request. Otherwise it uses the connection
     * store, or the API when the cached copy is missing, stale or forced. An observer on the view
     * lifecycle receives the result.
     */
    public final void loadConnection(boolean force, DeferredActionRunnable nextStep) {
        MultiHandler profileState = Config2.cache;
        UserProfile userInfo = profileState != null ? (UserProfile) profileState.second : null;
        if (userInfo == null || userInfo.getRoleType() == null || swimmerDetails == null) {
            if (nextStep != null) {
                nextStep.run();
            }
            return;
        }

        // The swimmer's unique record id serves as the key for the header, the connection store
        // and the API call.
        Long swimmerRecordId = swimmerDetails.getSwimmer().getUniqueSwimmerRecordId();
        long id = swimmerRecordId;
        if (!force && connectionFetched) {
            if (connectionHeaderView != null && headerVisible) {
                connectionHeaderView.fragmentManager = getParentFragmentManager();
                connectionHeaderView.connectionId = id;
                connectionHeaderView.connectionHandler = new DelegatingHandler(this);
                connectionHeaderView.initPresenter(currentConnection);
            }
            if (nextStep != null) {
                nextStep.run();
            }
            return;
        }

        // Set before the request goes out, so any unforced call after this one takes the reuse
        // branch above.
        connectionFetched = true;
        AuthInterceptor interceptor = new AuthInterceptor();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Connect timeout of 30 000 ms and read timeout of 40 000 ms; the auth interceptor is
        // attached to every request made through this client.
        OkHttpClient client = clientBuilder.connectTimeout(30000L, unit).readTimeout(40000L, unit).addInterceptor(interceptor)
                .build();
        Retrofit.Builder retrofitBuilder = NetworkHelpers.prepareRetrofitBuilder(new Retrofit.Builder());
        // Jackson is set not to fail on unknown properties, so responses carrying extra fields
        // still deserialize.
        Retrofit.Builder configuredBuilder = NetworkHelpers.addConverterFactory(NetworkHelpers.configureMapper(new ObjectMapper(),
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofitBuilder));
        UserConnectionApi api = (UserConnectionApi) NetworkHelpers.createApi(ApiConfig.baseUrl, configuredBuilder, client,
                UserConnectionApi.class);
        MutableLiveData connectionLiveData = new MutableLiveData();
        ConnectionStore store = FeedbackStore.instance;
        Connection cachedConnection = store.getConnection(id);
        if (cachedConnection == null) {
            ConnectionApiCalls.execute(api.getUserConnections(id, null), new SingleResultCallback(id, connectionLiveData, 0));
        } else {
            // A cached connection older than an hour is fetched again.
            Long fetchedAt = (Long) store.fetchTimes.get(swimmerRecordId);
            // When forced, a fresh request is made even if the cached copy is recent.
            if (fetchedAt == null || System.currentTimeMillis() - fetchedAt > 3600000L || force) {
                ConnectionApiCalls.execute(api.getUserConnections(id, null), new SingleResultCallback(id, connectionLiveData, 0));
            } else {
                // postValue delivers on the main thread later, and LiveData hands the latest value
                // to an observer added afterwards, so registering the observer below still
                // receives it.
                connectionLiveData.postValue(cachedConnection);
            }
        }
        // Bound to the view lifecycle, so the observer stops receiving results once the view is
        // destroyed; this needs a view to exist when called.
        connectionLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver2(this, id, nextStep, force));
    }

    /**
     * Logs a user event for each of this swimmer's events whose round is pending results or
     * completed. If none match, only the first event is logged. Example: events with statuses
     * in-progress and scheduled give no match, so just the first is logged. Each log records
     * whether the swimmer has heat entries for that event and whether the user is a subscriber.
     */
    public final void scheduleEventReminders(boolean isSubscriber) {
        Context context = getContext();
        if (context == null)
            return;

        List<EventForSwimmer> events = swimmerRepository.getEventsBySwimmer(swimmerId, meetId);
        if (events.isEmpty())
            return;

        List eventList = new ArrayList();
        for (EventForSwimmer eventForSwimmer : events) {
            if (eventForSwimmer.getRoundStatus().equals(IRoundTable.RoundStatus.PENDING_RESULT.getStatus())
                    || eventForSwimmer.getRoundStatus().equals(IRoundTable.RoundStatus.COMPLETED.getStatus())) {
                eventList.add(eventForSwimmer);
            }
        }

        if (eventList.isEmpty()) {
            // Reached only when events is non-empty, so subList(0, 1) always has one element.
            eventList = events.subList(0, 1);
        }

        for (Object obj : eventList) {
            EventForSwimmer eventForSwimmer = (EventForSwimmer) obj;
            List<HeatEntryWithDetails> heatEntries = swimmerRepository.getHeatEntries(swimmerId, eventForSwimmer.getEvent().getId());
            boolean assigned = !heatEntries.isEmpty();

            UserEventLogger.Companion.getEventLogger(context).logEvent(meetId, eventForSwimmer.getEvent().getId(), eventForSwimmer.getRoundId(), eventForSwimmer.getRoundStatus(), assigned, isSubscriber);
        }
    }

    /**
     * Opens the swim details for the pending heat entry, closing the subscribe dialog first if it
     * is showing. A missing DATA_HEAT_ENTRY_ID gives -1. The bundle is cleared before the push, so
     * a repeated call does nothing.
     */
    public final void openPendingHeatEntry() {
        if (pendingDataBundle == null) {
            return;
        }
        if (subscribeDialog != null && subscribeDialog.getDialog() != null && subscribeDialog.getDialog().isShowing()) {
            subscribeDialog.dismiss();
        }
        long heatEntryId = pendingDataBundle.getLong("DATA_HEAT_ENTRY_ID", -1L);
        SwimDetailsFragment swimDetailsFragment = SwimDetailsFragment.newInstance(meetId, heatEntryId);
        pendingDataBundle = null;
        pushFragment(swimDetailsFragment);
    }

    /**
     * The banner lives in the activity layout, not this fragment's view, and may be absent. It
     * stays hidden if the heat sheet is bought, the meet is accessible, there are no events, the
     * meet has no products or no lane is assigned; it is shown only when none of these hold. It
     * reads eventCount and hasLaneAssigned, so it must run after showSwimmerInfo and showNextEvent
     * have set them.
     */
    public final void updateHeatSheetLock() {
        heatSheetLockedLayout = (LinearLayout) getActivity().findViewById(R.id.linearLayoutHeatSheetLocked);
        if (heatSheetLockedLayout == null) {
            return;
        }
        if (billingChecked || MeetAccessChecker.hasMeetAccess(getActivity(), meetId, meetProducts) || eventCount <= 0 || !MeetAccessChecker.hasProducts(meetProducts) || !hasLaneAssigned) {
            heatSheetLockedLayout.setVisibility(View.GONE);
        } else {
            heatSheetLockedLayout.setVisibility(View.VISIBLE);
            heatSheetLockedLayout.setOnClickListener(new SwimmerDetailsClickListener(this));
        }
    }

    /**
     * Fills the next-event block from the repository's next event, or hides it and clears the ids.
     * hasLaneAssigned starts false and becomes true only for a real lane. Heat and lane numbers
     * show as placeholders unless the heat sheet is bought or meet access exists.
     */
    public final void showNextEvent() {
        EventForSwimmer nextEvent = swimmerRepository.getNextEvent(swimmerId, meetId);
        boolean foundNext = nextEvent != null;
        hasLaneAssigned = false;
        nextEventBlock.setVisibility(foundNext ? View.VISIBLE : View.GONE);
        if (foundNext) {
            Event event = nextEvent.getEvent();
            nextEventId = event.getId();
            nextRoundId = nextEvent.getRoundId();

            TextView eventName = (TextView) getView().findViewById(R.id.textViewEventListItemEventName);
            TextView meetName = (TextView) getView().findViewById(R.id.textViewEventListItemMeetName);
            TextView eventInfo = (TextView) getView().findViewById(R.id.textViewEventListItemEventInfo);
            TextView eventNumber = (TextView) getView().findViewById(R.id.textViewEventListItemNum);
            TextView roundType = (TextView) getView().findViewById(R.id.textViewSwimDetailsRoundType);
            TextView detailTime = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailTime);
            TextView heatNumberTextView = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailHeatNum);
            TextView heatLabel = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailHeatLabel);
            getView().findViewById(R.id.relativeLayoutSwimDetailsDetailLaneNum);
            TextView laneNumberTextView = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailLaneNum);
            TextView laneLabel = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailLaneLabel);
            LinearLayout getHereNowLayout = (LinearLayout) getView().findViewById(R.id.linearLayoutSwimDetailsDetailInfo);
            TextView getHereNowTextView = (TextView) getView().findViewById(R.id.textViewSwimDetailsDetailInfo);

            boolean showHeatSheetInfo = billingChecked || MeetAccessChecker.hasMeetAccess(getActivity(), meetId, meetProducts);

            eventName.setText(event.getName());
            meetName.setText(nextEvent.getMeetName());
            meetName.setVisibility(View.VISIBLE);
            eventNumber.setText(String.valueOf(event.getNumber()));

            // Builds "<date><separator><session>" and appends "<separator><start time>" only when
            // the formatted time is neither null nor the literal text "null".
            String sessionDate = TimeFormatter.formatDate(nextEvent.getSessionStartDate()) + getString(R.string.separator) + nextEvent.getSessionName();
            String startTime = TimeFormatter.formatTimeMillis(requireContext(), nextEvent.getSessionStartDate());
            if (startTime != null && !"null".equals(startTime)) {
                sessionDate = NetworkHelpers.newBuilderFrom(sessionDate).append(getString(R.string.separator)).toString();
                sessionDate = StringUtils.append(sessionDate, startTime);
            }
            eventInfo.setText(sessionDate);

            String rName = nextEvent.getRoundName();
            roundType.setText(Round.getDisplayRoundName(getActivity(), rName));

            // The heat's own start time is preferred; when it formats to null or empty, the round
            // start date is used, and if that is empty too the "not available" text is shown.
            String detailTimeText = TimeFormatter.formatTimeString(getContext(), nextEvent.getHeatStartTime());
            if (detailTimeText == null || "".equals(detailTimeText)) {
                detailTimeText = TimeFormatter.formatTimeMillis(getContext(), nextEvent.getRoundStartDate());
            }
            detailTime.setText(TextUtils.isEmpty(detailTimeText) ? getString(R.string.not_available) : detailTimeText);

            Integer laneNumber = nextEvent.getLaneNumber();
            // Lane -1 marks an entry with no lane. Then heat and lane read "not available" with
            // access, or the placeholder without it.
            if (laneNumber != -1) {
                hasLaneAssigned = true;
                heatNumberTextView.setText(showHeatSheetInfo ? String.valueOf(nextEvent.getHeatNumber()) : getString(R.string.heat_sheet_locked_placeholder));
                laneNumberTextView.setText(showHeatSheetInfo ? String.valueOf(laneNumber) : getString(R.string.heat_sheet_locked_placeholder));
            } else {
                heatNumberTextView.setText(showHeatSheetInfo ? getString(R.string.not_available) : getString(R.string.heat_sheet_locked_placeholder));
                laneNumberTextView.setText(showHeatSheetInfo ? getString(R.string.not_available) : getString(R.string.heat_sheet_locked_placeholder));
            }

            // Diving events use flight and position labels in place of heat and lane.
            if (event.isDiving()) {
                heatLabel.setText(R.string.swim_details_flight);
                laneLabel.setText(R.string.swim_details_position);
            }

            // With a check-in time, shows "<check-in label> <time>, <session date>"; with a null
            // or empty one, the whole row is hidden.
            String originalGetHereNowTime = nextEvent.getRoundCheckinTime();
            if (originalGetHereNowTime != null && !"".equals(originalGetHereNowTime)) {
                String getHereNowTime = getString(R.string.swim_details_check_in) + " " + TimeFormatter.formatTimeString(getContext(), originalGetHereNowTime) + ", " + TimeFormatter.formatDate(nextEvent.getSessionStartDate());
                getHereNowTextView.setText(getHereNowTime);
                getHereNowLayout.setVisibility(View.VISIBLE);
            } else {
                getHereNowLayout.setVisibility(View.GONE);
            }
        } else {
            nextEventId = null;
            nextRoundId = null;
        }
    }

    /**
     * Loads feedback for the given connection when the cached profile is a coach or a swimmer.
     * Cached feedback is used unless the store asks for a refresh or the caller forces it. The
     * result is observed on the view lifecycle, and the observer receives nextStep. In every other
     * case feedback is emptied, the connection is marked unfetched so the next loadConnection
     * fetches again, and nextStep runs directly.
     */
    public final void loadFeedbacks(Connection connection, boolean forceRefresh, Runnable nextStep) {
        MultiHandler profileState = Config2.cache;
        UserProfile userInfo = profileState != null ? (UserProfile) profileState.second : null;
        // Feedback is only loaded for coaches and swimmers.
        if (connection != null && (userInfo != null && userInfo.getRoleType() == RoleType.COACH || userInfo != null && userInfo.getRoleType() == RoleType.SWIMMER)) {
            AuthInterceptor interceptor = new AuthInterceptor();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            OkHttpClient client = clientBuilder.connectTimeout(30000L, unit).readTimeout(40000L, unit).addInterceptor(interceptor)
                    .build();
            Retrofit.Builder retrofitBuilder = NetworkHelpers.prepareRetrofitBuilder(new Retrofit.Builder());
            Retrofit.Builder configuredBuilder = NetworkHelpers.addConverterFactory(NetworkHelpers.configureMapper(new ObjectMapper(),
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofitBuilder));
            UserConnectionApi api = (UserConnectionApi) NetworkHelpers.createApi(ApiConfig.baseUrl, configuredBuilder, client,
                    UserConnectionApi.class);
            // This local swimmerId is the connection's id and shadows the fragment field of the
            // same name; both the cache and the API are keyed by it with the meet id.
            long swimmerId = connection.getId();
            long meetId = this.meetId;
            MutableLiveData feedbackLiveData = new MutableLiveData();
            ConnectionStore store = FeedbackStore.instance;
            if (!store.needsFeedbackRefresh(swimmerId, meetId) && !forceRefresh) {
                List cachedFeedbacks = store.getCachedFeedbacks(swimmerId, meetId);
                // Cached feedback is wrapped in an AsyncResult with TRUE and posted, so the
                // observer handles it the same way as a network result.
                feedbackLiveData.postValue(new AsyncResult(Boolean.TRUE, cachedFeedbacks));
            } else {
                ConnectionApiCalls.execute(api.getFeedbacks(swimmerId, meetId, null, null),
                        new FeedbackCacheCallback(swimmerId, meetId, feedbackLiveData, 2));
            }
            feedbackLiveData.observe(getViewLifecycleOwner(), new SwimmerDetailsObserver(this, nextStep, 1));
        } else {
            connectionFetched = false;
            feedbackList = Collections.emptyList();
            if (eventAdapter != null) {
                eventAdapter.notifyDataSetChanged();
            }
            if (nextStep != null) {
                nextStep.run();
            }
        }
    }

    /**
     * Redraws the screen from the local repository; it does nothing once the fragment is detached.
     * A missing swimmer is logged and the previous details are kept, but the event list is still
     * rebuilt. The calls at the end run in a fixed order. showNextEvent must set hasLaneAssigned
     * before updateHeatSheetLock reads it, and the unforced loadConnection needs swimmerDetails to
     * be set.
     */
    public final void showSwimmerInfo() {
        if (!isAdded()) {
            return;
        }

        Log.i(TAG, "showSwimmerInfo Doing");

        SwimmerWithDetails swimmerData = swimmerRepository.getSwimmerById(swimmerId);
        if (swimmerData == null) {
            ActiveLog.e(TAG, "No swimmer info available.");
        } else {
            swimmerDetails = swimmerData;
            nameTextView.setText(swimmerDetails.getSwimmer().getDisplayName());

            String ageSuffix = "";
            String age = swimmerDetails.getSwimmer().getAge();
            // An age that is null, empty or "0" adds no suffix; otherwise the suffix is the
            // separator followed by the age.
            if (age != null && age.length() > 0 && !"0".contentEquals(age)) {
                ageSuffix = getString(R.string.separator) + age;
            }

            detailsTextView.setText(swimmerDetails.getTeamAbbreviationAndLsc() + ageSuffix);
            // The score is filled only with a valid subscription; otherwise the view keeps
            // whatever text it had.
            if (SubscriptionManager.getInstance().hasValidSubscription()) {
                scoreTextView.setText(swimmerDetails.getFormatedScore());
            }
            isTrackedGlobally = swimmerDetails.isTrackedGlobally();
            if (favMenuItem != null) {
                updateFavoriteIcon(favMenuItem);
            }
        }

        // Cleared before refilling, so rounds no longer in progress are not sent to the next full
        // sync.
        inProgressRoundIds.clear();
        List eventSource = swimmerRepository.getEventsBySwimmer(swimmerId, meetId);
        for (Object obj : eventSource) {
            EventForSwimmer eventForSwimmer = (EventForSwimmer) obj;
            if (eventForSwimmer.getRoundStatus().equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus()) && eventForSwimmer.hasValidTime()) {
                inProgressRoundIds.add(eventForSwimmer.getRoundId());
            }
        }

        // The list is sorted in place before the adapter takes it, and the adapter is also the
        // item click listener.
        Collections.sort(eventSource, new androidx.room.util.c_2(21));
        eventAdapter = new SwimmerEventAdapter(this, eventSource);
        eventsListView.setAdapter(eventAdapter);
        eventsListView.setOnItemClickListener(eventAdapter);

        int eventSize = eventSource.size();
        eventCount = eventSize;
        // The full-schedule label is shown only when at least one event exists.
        fullScheduleTextView.setVisibility(eventSize > 0 ? View.VISIBLE : View.GONE);

        showNextEvent();
        refreshIfEmpty(eventSource);
        updateHeatSheetLock();
        restoreListState();
        openPendingHeatEntry();
        // Unforced, so a connection fetched earlier is reused rather than requested again.
        loadConnection(false, null);
    }

    /**
     * Starts a swimmer sync unless a refresh is already running. Results are observed on the main
     * thread and filtered by SwimmerDetailsSyncHandler, which also handles errors.
     * SwimmerDetailsRefreshAction receives withRefresh and runs on completion.
     */
    public final void syncSwimmerInfo(boolean withRefresh) {
        if (refreshing) {
            return;
        }
        startRefresh();
        swimmerRepository.syncSwimmerInfo(meetId, swimmerId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new SwimmerDetailsSyncHandler(this)::call_2)
                .subscribe(new DispatchFunction(27), new SwimmerDetailsSyncHandler(this), new SwimmerDetailsRefreshAction(this, withRefresh));
    }

    /**
     * Updates the favorite icon in the action bar, or hides it for hidden swimmers.
     */
    public final void updateFavoriteIcon(MenuItem item) {
        // A hidden swimmer's item is made invisible, whatever the tracking state; otherwise the
        // icon follows isTrackedGlobally.
        if (swimmerDetails != null && swimmerDetails.isHiddenSwimmer()) {
            item.setVisible(false);
        } else if (isTrackedGlobally) {
            item.setIcon(R.drawable.ic_ab_fav);
        } else {
            item.setIcon(R.drawable.ic_ab_add_fav);
        }
    }

    @Override
    public final void onReceiveResult(int requestCode, Bundle data) {
        super.onReceiveResult(requestCode, data);
        if (requestCode == 3 && isResumed()) {
            showSwimmerInfo();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActiveLog.d(TAG, "SwimmerDetailsFragment onActivityResult handleActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        if (requestCode == 20) {
            billingChecked = PurchaseResultRepo.hasHeatSheetPurchase(requireActivity().getContentResolver(), meetId);
            showNextEvent();
            updateHeatSheetLock();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckHeatSheetEvent(CheckHeatSheetEvent event) {
        ActiveLog.d(TAG, "SwimmerDetailsFragment onCheckHeatSheetEvent called " + getClass().getSimpleName());
        if (swimmerId == -1L) {
            ActiveLog.e(TAG, "Swimmer ID missing.");
            refreshData();
        } else {
            showSwimmerInfo();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swimmerRepository = new SwimmerRepository(getContext());
        favoriteRepository = new FavoriteService();
        return inflater.inflate(R.layout.v3_fragment_swimmer_details, container, false);
    }

    @Override
    public final void onDestroyView() {
        nameTextView = null;
        detailsTextView = null;
        scoreTextView = null;
        fullScheduleTextView = null;
        nextEventBlock = null;
        eventsListView = null;
        heatSheetLockedLayout = null;
        connectionHeaderView = null;
        eventAdapter = null;
        favMenuItem = null;
        subscribeDialog = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActiveLog.d(TAG, "SwimmerDetailsFragment onResume");
        setTitleRes(R.string.action_bar_title_swimmer);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong(PENDING_HEAT_ENTRY_ID, pendingHeatEntryId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uniqueSwimmerId = getArguments().getLong(ARGS_UNIQUE_SWIMMER_ID, -1L);
        swimmerId = getArguments().getLong(ARGS_SWIMMER_ID, -1L);
        if (swimmerId < 0) {
            swimmerId = resolveSwimmerId();
        }
        if (swimmerId != -1L) {
            FirebaseCrashlytics.getInstance().setCustomKey("swimmer_id", swimmerId);
        }
        // Created here, before any showSwimmerInfo or addSyncTasks call clears or reads it.
        inProgressRoundIds = new ArrayList();

        // Swimmer info and header.
        nameTextView = (TextView) getView().findViewById(R.id.textViewSwimmerName);
        // The name text auto-sizes from 14 dp to 24 dp in steps of 1 dp.
        nameTextView.setAutoSizeTextTypeUniformWithConfiguration(14, 24, 1, TypedValue.COMPLEX_UNIT_DIP);
        detailsTextView = (TextView) getView().findViewById(R.id.textViewSwimmerDetails);
        scoreTextView = (TextView) getView().findViewById(R.id.textViewSwimmerScoreValue);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params come from the ListView it is added to as a
        // header.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.v3_view_swimmer_details_header, (ViewGroup) null);
        fullScheduleTextView = (TextView) header.findViewById(R.id.textViewFullSchedule);
        nextEventBlock = (LinearLayout) header.findViewById(R.id.layoutNextEventBlock);
        LinearLayout nextEventCell = (LinearLayout) header.findViewById(R.id.layoutNextEventCell);
        nextEventCell.setOnClickListener(new androidx.appcompat.widget.c_2(this, 13));

        eventsListView = (ListView) getView().findViewById(R.id.listViewEvents);
        eventsListView.addHeaderView(header);
        eventsListView.setHeaderDividersEnabled(false);
        eventsListView.setEmptyView(getView().findViewById(R.id.textViewNoEvent));
        // The superclass restores the saved scroll position and keeps this list in its listView
        // field.
        restoreScrollState(eventsListView, 0);
        listView = eventsListView;

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.top_bar);
        MenuItem favoriteItem = toolbar.getMenu().findItem(R.id.action_fav);
        favMenuItem = favoriteItem;
        if (favMenuItem != null) {
            updateFavoriteIcon(favMenuItem);
        }
        MenuItem shareItem = toolbar.getMenu().findItem(R.id.action_share);
        shareItem.setVisible(false);

        connectionHeaderView = view.findViewById(R.id.feedback_connection_header);

        if (savedInstanceState != null) {
            pendingHeatEntryId = savedInstanceState.getLong(PENDING_HEAT_ENTRY_ID, -1L);
        }
        // A dialog still held by the fragment manager is given the meet products again, with a
        // callback bound to the saved heat entry id.
        if (pendingHeatEntryId != -1L) {
            Fragment fragment = getParentFragmentManager().findFragmentByTag("SubscriberPopup");
            if (fragment instanceof SubscribeDialogFragment) {
                ActiveLog.d(TAG, "Reattaching SubscriberPopup presenter after rotation");
                this.subscribeDialog = (SubscribeDialogFragment) fragment;
                Meet.MeetProduct[] products = meetProducts;
                long heatEntryId = pendingHeatEntryId;
                subscribeDialog.showProducts(products, new androidx.recyclerview.widget.h_2(this, heatEntryId));
            }
        }
    }

    @Override
    public final void onSyncStart() {
        syncSwimmerInfo(false);
    }
}
