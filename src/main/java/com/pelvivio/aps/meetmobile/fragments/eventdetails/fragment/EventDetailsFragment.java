/*
 * Drives the event screen for one meet event. It syncs the meet, event or rounds through
 * EventRepository, reads rounds and heat entries through EventDetailsPresenter, and renders one
 * chosen view into a RecyclerView with sticky group headers: psych sheet, heat sheet, results,
 * in-progress results or standards. prepareRoundData loads the rounds and hands off to
 * populateHeatEntries, which queries heat entries asynchronously. showDetailedInfo builds the
 * selectable ActionItems and passes the chosen one to selectActionItem and selectList. Result
 * views require a subscription or a meet purchase, and heat sheets require canViewHeatSheet.
 * RxJava work shares one CompositeSubscription, and selection, scroll and dialog state are carried
 * across recreation in the saved Bundle.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment;

import androidx.emoji2.text.r_2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.c_2;

import access.MeetAccessChecker;

import app.eventdetails.adapter.EventDetailsAdapter;
import app.eventdetails.adapter.ItemDiffCallback;
import app.eventdetails.adapter.SkeletonAdapter;
import app.eventdetails.adapter.StickyHeaderDecoration;
import app.eventdetails.adapter.StickyHeaderTouchListener;

import app.billing.subscription.SubscriptionManager;

import app.util.BusUtils;

import app.callback.CursorMapper;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.event.EventRepository;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.events.CheckHeatSheetEvent;
import com.pelvivio.aps.meetmobile.fragments.BillingFragment;
import com.pelvivio.aps.meetmobile.fragments.GoogleAccountDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SubscribeDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SubscribeFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.userevent.UserEventLogger;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import comparator.HeatEntryComparator;
import comparator.SwimStateComparator;

import dispatch.DispatchCallback;

import app.eventdetails.callbacks.EventDetailsCallback;
import app.eventdetails.callbacks.EventDetailsCallback2;
import app.eventdetails.callbacks.EventDetailsClickListener;
import app.eventdetails.callbacks.EventDetailsPresenter;
import app.eventdetails.callbacks.EventDetailsRunnable;
import app.eventdetails.callbacks.EventDetailsSubscriptionCallback;
import app.eventdetails.callbacks.FragmentActionRunner;
import app.eventdetails.callbacks.CallbackDispatcher;
import app.eventdetails.callbacks.SwimmerSelectListener3;
import app.eventdetails.callbacks.TaskRunnable;
import app.eventdetails.callbacks.ViewAttachStateListener;

import app.format.TimeFormatter;

import app.location2.DispatchFunction;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.model2.EventSessionRecord;
import app.model2.StandardWithCategoryRecord;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.purchase.repo.PurchaseResultRepo;

import query.QueryBuilder2;
import query.QueryParameter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import app.eventdetails.keys.EventInfo;
import app.eventdetails.keys.EventRef;

import app.events.selection.SwimmerSelectParent;

import sync.SyncStatusEvent;


import ui.SingleErrorConsumer;
import app.meet.ui.SubscriptionController;

/**
 * The fragment registers itself as the listener for the favourite-filter checkboxes
 * (onCheckedChanged) and for app-bar offset changes (onOffsetChanged). Most other listeners are
 * small callback objects built from this fragment plus an int selector, so one callback class can
 * stand for several distinct reactions.
 */
public class EventDetailsFragment extends BillingFragment implements
        CompoundButton.OnCheckedChangeListener, AppBarLayout.OnOffsetChangedListener, SwimmerSelectParent, SwimmerSelectListener3,
        EventDetailsCallback2 {

    private static final String TAG = "EventDetailsFragment";

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate. Renaming one means
     * state saved under the old key is silently not restored.
     */
    private static final String DATA_SELECTED_SAVED_POSITION = "SELECTED_SAVED_POSITION";
    private static final String DATA_SELECTED_SAVED_OFFSET = "SELECTED_SAVED_OFFSET";
    private static final String DATA_SAVED_POSITION = "SAVED_POSITION";
    private static final String DATA_SAVED_OFFSET = "SAVED_OFFSET";
    private static final String DATA_SAVED_ACTION_ITEM = "SAVED_ACTION_ITEM";
    private static final String DATA_SAVED_PROVIDER = "SAVED_PROVIDER";
    private static final String DATA_SAVED_APPBAR_STATUS = "SAVED_APPBAR_STATUS";
    private static final String DATA_SELECTED_EVENT = "SELECTED_DATA";

    /**
     * Pending-subscription keys. They are saved with the instance state but read back in
     * onViewCreated, where the subscribe popup is reattached.
     */
    private static final String ARGS_PENDING_HEAT_ENTRY_ID = "pending_heat_entry_id";
    private static final String ARGS_PENDING_PLACE = "pending_place";

    /**
     * The meet id is stored twice: as ARGS_MEET_ID and through setMeetIdArgs. onViewCreated reads
     * ARGS_MEET_ID into meetId and reads EXTRA_EVENT_ID and EXTRA_ROUND_ID into the presenter. It
     * throws if either of those two is negative, so callers must pass real event and round ids.
     */
    public static EventDetailsFragment newInstance(long meetId, long eventId, long roundId) {
        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_EVENT_ID", eventId);
        arguments.putLong("EXTRA_ROUND_ID", roundId);
        arguments.putLong("ARGS_MEET_ID", meetId);

        fragment.setMeetIdArgs(arguments, meetId);
        return fragment;
    }

    /**
     * True until showDetailedInfo has chosen an initial ActionItem once. After that,
     * showDetailedInfo re-applies selectedActionItem instead of deriving a default from the round
     * status.
     */
    public boolean firstLoad = true;
    public FrameLayout subscribeFrameLayout;
    public EventDetailsPresenter presenter;
    public AppBarLayout appBarLayout;
    public LinearLayout headerLayout;
    public EventRepository eventRepository;
    public SwimRepository swimRepository;
    public RecyclerView recyclerView;
    public EventDetailsAdapter adapter;
    public StickyHeaderDecoration stickyHeaderDecoration;
    public StickyHeaderTouchListener scrollListener;

    public TextView eventNumberText;
    public TextView eventNameText;
    public TextView weekdayText;
    public TextView dateTimeText;
    public TextView statusText;
    public View statusSeparator;
    public TextView heatsText;
    public TextView swimmersText;
    public LinearLayout heatLayout;
    public LinearLayout dateTimeLayout;
    public LinearLayout statusLayout;
    public TextView bannerDetailsText;
    public TextView noResultsText;
    public View noEventDetailView;
    public View emptyView;
    public TextView typeText;
    public TextView compareText;
    public View messageBanner;
    /**
     * Set by onSubscriptionChanged and passed as the new-subscription flag to the user-event log
     * in showDetailedInfo, which then clears it. Only the first later detail pass that has a
     * selected item logs with it set.
     */
    public boolean resultTrackPending;
    public String eventName;
    /**
     * Chooses the branch in selectActionItem. While false, the list shows a skeleton and a sync of
     * all rounds starts. Once true, the chosen view is built directly from the data already held.
     */
    public boolean roundDataReady;
    /**
     * Current pipeline stage or chosen view. addSyncTasks switches on its ordinal to pick which
     * sync to run, and onCreate restores it from the saved ActionItem.
     */
    public EventDetailsType eventDetailsType;
    public ArrayList<ActionItem> actionItems;
    /**
     * Last list built by selectList, holding GroupHeader or ChildItem objects.
     * showSwimmerSelectDialog reads it, and when it is null calls selectList to build it first.
     */
    public ArrayList itemList;

    public SubscribeDialogFragment subscribeDialog;

    /**
     * Holds DATA_HEAT_ENTRY_ID and DATA_PLACE for a swim-details screen to open later.
     * showPendingSwimDetails consumes it and sets it back to null.
     */
    public Bundle pendingArgs = null;

    /**
     * selectedActionItem is the view on screen and is saved across recreation. pendingActionItem
     * waits for a purchase and is applied in showGoogleDriveDialog. savedActionItem is the
     * restored selection; it wins over the computed default on first load.
     */
    public ActionItem selectedActionItem;
    public ActionItem pendingActionItem;
    public ActionItem savedActionItem = null;

    /**
     * Scroll position of the main list, taken by saveScrollPosition. selectList scrolls back to it
     * only when it is above 0, and it survives recreation through the saved state.
     */
    public int savedPosition;
    public int savedOffset;

    /**
     * Swimmers chosen in the selection dialog, keyed by heat entry id. The two ints below hold
     * that dialog's own scroll position. All three are handed to the dialog and saved across
     * recreation.
     */
    public HashMap<Long, HeatEntryWithDetailsData> selectedEntries;
    public int selectedSavedPosition;
    public int selectedSavedOffset;

    /**
     * Restored from the saved state. When non-null, onResume shows the comparison dialog again
     * unless one is already attached.
     */
    public EventDetailsSwimmerComparisonDataProvider comparisonDataProvider;
    /**
     * Ids of GroupHeaders the user collapsed. setupAdapter marks matching headers collapsed
     * whenever a list is rebuilt. It is cleared when a sync starts or the favourite filters
     * change, since selectList numbers header ids by position in the new list.
     */
    public final HashMap<Long, Boolean> collapsedHeaders = new HashMap<>();
    public final HashMap<Long, Boolean> headerStates = new HashMap<>();
    /**
     * Updated by onOffsetChanged, saved across recreation and reapplied in onResume.
     */
    public boolean appBarExpanded = true;

    /**
     * resetAdapter posts this runnable on the RecyclerView. resetAdapter, onStop and onDestroyView
     * remove it, so a pending run is dropped when the list is reset, stopped or torn down.
     */
    public final Runnable layoutRunnable = new r_2(this, 3);
    /**
     * clear() in onStop and onDestroyView cancels the current work but keeps the container usable.
     * unsubscribe() in onDestroy closes it for good, after which anything added is cancelled at
     * once.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * -1 means no pending swim entry or place. Otherwise onViewCreated rebuilds the subscribe
     * popup's callback with this entry and place after recreation.
     */
    public long pendingHeatEntryId = -1L;
    public int pendingPlace = -1;

    /**
     * Marks the next showDetailedInfo pass to log with the new-subscription flag, then calls
     * refreshData.
     */
    public final void onSubscriptionChanged() {
        resultTrackPending = true;
        refreshData();
    }

    @Override
    public final int getMenuResId() {
        return R.menu.meet_filter_share;
    }

    /**
     * Starts the network sync that matches the current stage. It first swaps in the skeleton
     * adapter and forgets collapsed headers, and treats a null type as the prepare-round stage.
     * Every branch observes on the main thread and passes this fragment to its success and
     * completion callbacks. Each subscription joins subscriptions, so onStop can cancel it.
     */
    @Override
    public final void addSyncTasks() {
        if (eventDetailsType == null) {
            eventDetailsType = EventDetailsType.VIEW_TYPE_PREPARE_ROUND_DATA;
        }

        resetAdapter();
        collapsedHeaders.clear();
        // Read before the switch, so the completion runnables receive the round that was current
        // when the sync began.
        long currentRoundId = presenter.roundId;

        // cases are EventDetailsType ordinals
        switch (eventDetailsType.ordinal()) {
            case 0:
                subscriptions.add(eventRepository.syncMeetById(meetId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new DispatchFunction(27),
                                new EventDetailsCallback(this, 9)::accept,
                                new FragmentActionRunner(this, 0)));
                break;
            // Ordinals 2, 4 and 5 sync only the current round. The completion runnable gets that
            // round id.
            case 2:
            case 5:
            case 4:
                subscriptions.add(eventRepository.syncRound(meetId, currentRoundId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new DispatchFunction(27),
                                new EventDetailsCallback(this, 10)::accept,
                                new EventDetailsRunnable(this, currentRoundId, 2)));
                break;
            // Ordinals 1 and 3 sync the session together with a set of rounds chosen by the
            // selected round's code. Example: the event has rounds P=10, S=11 and F=12. A selected
            // "S" gives [11, 12], "F" gives [12], and "P" gives every round, [10, 11, 12].
            case 3:
            case 1:
                ArrayList<Long> roundByRoundCode = new ArrayList<>();
                if (this.selectedActionItem != null) {
                    RoundEntity roundEntityOfCurrentEvent = this.selectedActionItem.round;
                    if (roundEntityOfCurrentEvent != null) {
                        String currentRoundCode = roundEntityOfCurrentEvent.roundType;
                        long eventId = this.presenter.eventId;
                        List<RoundEntity> allRoundsForEvent = this.eventRepository.getRoundsByEvent(eventId);
                        if (allRoundsForEvent != null && !allRoundsForEvent.isEmpty()) {
                            for (RoundEntity roundEntity : allRoundsForEvent) {
                                String roundCode = roundEntity.roundType;
                                Long roundId = roundEntity.id;
                                // currentRoundCode must be non-null, because a String switch on
                                // null throws. Codes other than F, P or S add nothing here.
                                switch (currentRoundCode) {
                                    case "F":
                                        if ("F".equals(roundCode)) {
                                            roundByRoundCode.add(roundId);
                                        }
                                        break;
                                    case "P":
                                        roundByRoundCode.add(roundId);
                                        break;
                                    case "S":
                                        if ("S".equals(roundCode) || "F".equals(roundCode)) {
                                            roundByRoundCode.add(roundId);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }

                // Falls back to the current round whenever nothing matched, including when no item
                // is selected, so the sync always has at least one round id.
                if (roundByRoundCode.isEmpty()) {
                    roundByRoundCode.add(Long.valueOf(currentRoundId));
                }

                // The session id comes from the presenter's purchaseObserver record. That record
                // must already be loaded (onCheckHeatSheetEvent sets it) before these ordinals
                // run.
                subscriptions.add(eventRepository.syncSessionAndRounds(presenter.purchaseObserver.sessionId, roundByRoundCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchFunction(27),
                                new EventDetailsCallback(this, 1)::accept,
                                new EventDetailsRunnable(this, currentRoundId, 0)));
                break;
            // Ordinal 6 re-syncs the event itself. Its completion runnable gets the event id
            // instead of a round id.
            case 6:
                long currentEventId = this.presenter.eventId;
                subscriptions.add(this.eventRepository.syncEventById(currentEventId, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new DispatchFunction(27),
                                new EventDetailsCallback(this, 8)::accept,
                                new EventDetailsRunnable(this, currentEventId, 1)));
                break;
            default:
                break;
        }
    }

    /**
     * Runs the built query on the activity's ContentResolver on the calling thread. It needs an
     * attached activity, and the caller owns the returned Cursor and must close it.
     */
    @Override
    public final Cursor loadCursor(QueryBuilder2 queryBuilder) {
        QueryParameter qp = queryBuilder.build();

        return getActivity().getContentResolver().query(
                qp.uri,
                qp.projection,
                qp.selection,
                qp.selectionArgs,
                qp.sortOrder);
    }

    /**
     * Mainly applies a selection that was waiting on a purchase. It refreshes the presenter's
     * purchase status, then shows and selects pendingActionItem and clears it. The Google account
     * dialog appears only after such an item was applied, only with the activity attached, and
     * only when AppConfig reports no account available.
     */
    @Override
    public final void showGoogleDriveDialog() {

        ActiveLog.w(TAG, "EventDetailsFragment onHeatSheetPurchased " + pendingActionItem);

        presenter.updatePurchaseStatus();
        if (pendingActionItem != null) {
            updateTypeText(pendingActionItem);
            selectActionItem(pendingActionItem);
            pendingActionItem = null;
            if (getActivity() != null) {
                Context context = requireContext();
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                if (!AppConfig.getContextInstance(context).isAccountAvailable()) {
                    new GoogleAccountDialogFragment().show(supportFragmentManager, "GoogleDriveRequest");
                }
            }
        }
    }

    /**
     * Returns "" instead of throwing when detached. List builders that run after the fragment
     * leaves its activity still produce headers, just with empty text.
     */
    public final String getStringOrEmpty(@StringRes int id) {
        return getActivity() != null ? getActivity().getString(id) : "";
    }

    /**
     * Heat sheets are viewable when the presenter reports them purchased, or when
     * MeetAccessChecker grants access for this meet and its products.
     */
    public final boolean canViewHeatSheet() {
        boolean isEventManager = MeetAccessChecker.checkAccess(
                getActivity(),
                meetId,
                meetProducts
        );

        return presenter.hasPurchasedHeatSheets || isEventManager;
    }

    /**
     * When againstSavedSubscription is true, returns the presenter's unfiltered entries for the
     * round. Otherwise filters presenter.heatEntries by round and by the favourite checkboxes. A
     * checkbox counts only when its feature is marked available.
     */
    public final ArrayList<HeatEntryWithDetailsData> getHeatEntries(long roundId, boolean againstSavedSubscription) {
        if (againstSavedSubscription) {
            return presenter.getHeatEntriesForRound(roundId);
        }
        boolean swimmersChecked = favoriteFilter.swimmersAvailable
                && favoriteFilter.favSwimmersCheckBox.isChecked();
        boolean teamsChecked = favoriteFilter.teamsAvailable
                && favoriteFilter.favTeamsCheckBox.isChecked();
        ArrayList<HeatEntryWithDetailsData> result = new ArrayList<>();
        List<HeatEntryWithDetailsData> heatEntries = presenter.heatEntries;
        if (heatEntries != null) {
            for (HeatEntryWithDetailsData data : heatEntries) {
                boolean matchesFilter;
                // Both boxes keep globally tracked or meet-tracked swimmers plus tracked teams.
                // Swimmers only keeps tracked swimmers, and teams only keeps tracked teams.
                // Neither keeps everything, because !teamsChecked is then true. Example: an
                // untracked swimmer on a tracked team survives with both boxes or teams only, but
                // not with swimmers only.
                if (swimmersChecked && teamsChecked) {
                    matchesFilter = (data.swimmerTrackedGlobally.booleanValue() || data.swimmerTrackedInMeet.booleanValue()) || data.teamTracked.booleanValue();
                } else if (swimmersChecked) {
                    matchesFilter = (data.swimmerTrackedGlobally.booleanValue() || data.swimmerTrackedInMeet.booleanValue());
                } else {
                    matchesFilter = !teamsChecked || data.teamTracked.booleanValue();
                }
                // presenter.heatEntries can span several rounds, so each entry is also checked
                // against roundId. The tracking Booleans and roundId must be non-null, or unboxing
                // throws.
                if (data.roundId.longValue() == roundId && matchesFilter) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Rebuilds the lists only when saveFilters returns true. Collapsed headers are dropped
        // because the rebuilt groups get new positional ids.
        if (saveFilters(meetId)) {
            collapsedHeaders.clear();
            prepareRoundData();
        }
    }

    /**
     * Restores the fields written by onSaveInstanceState. No view exists yet, so only fields are
     * set here; onViewCreated and onResume apply them to the screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<HeatEntryWithDetailsData> savedSwimList = savedInstanceState.getParcelableArrayList(
                    DATA_SELECTED_EVENT);

            if (savedSwimList != null) {
                selectedEntries = new HashMap<>();

                // Rebuilds the map keyed by heat entry id. If two saved entries share an id, the
                // later one in the list wins.
                for (HeatEntryWithDetailsData selectedData : savedSwimList) {
                    selectedEntries.put(selectedData.heatEntry.entryId,
                            selectedData);
                }
            }

            selectedSavedPosition = savedInstanceState.getInt(
                    DATA_SELECTED_SAVED_POSITION);
            selectedSavedOffset = savedInstanceState.getInt(
                    DATA_SELECTED_SAVED_OFFSET);

            savedPosition = savedInstanceState.getInt(
                    DATA_SAVED_POSITION);
            savedOffset = savedInstanceState.getInt(
                    DATA_SAVED_OFFSET);

            savedActionItem = savedInstanceState.getParcelable(
                    DATA_SAVED_ACTION_ITEM);
            // The restored item becomes both the current selection and savedActionItem, and its
            // view type becomes the stage. This way the first showDetailedInfo keeps the user's
            // previous view instead of the default.
            selectedActionItem = savedActionItem;

            if (savedActionItem != null) {
                eventDetailsType = savedActionItem.viewType;
            }

            appBarExpanded = savedInstanceState.getBoolean(
                    DATA_SAVED_APPBAR_STATUS);
            comparisonDataProvider = savedInstanceState.getParcelable(
                    DATA_SAVED_PROVIDER,
                    EventDetailsSwimmerComparisonDataProvider.class
            );

        }
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and caches the views. The fragment registers itself for app-bar
        // offset changes, which onDestroyView undoes. The banner starts hidden; showDetailedInfo
        // and setNoEventDetailVisible decide later whether it shows.
        View rootView = inflater.inflate(R.layout.v3_fragment_event_details, container, false);
        appBarLayout = rootView.findViewById(R.id.event_details_appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        headerLayout = rootView.findViewById(R.id.appbarLayoutEventDetailsHeader);
        eventNumberText = rootView.findViewById(R.id.textViewEventDetailsEventNumber);
        eventNameText = rootView.findViewById(R.id.textViewEventDetailsEventName);
        weekdayText = rootView.findViewById(R.id.textViewEventDetailsWeekday);
        dateTimeText = rootView.findViewById(R.id.textViewEventDetailsDateTime);
        statusText = rootView.findViewById(R.id.textViewEventDetailsStatus);
        statusSeparator = rootView.findViewById(R.id.viewEventStatusSeparator);
        heatsText = rootView.findViewById(R.id.textViewEventDetailsHeats);
        swimmersText = rootView.findViewById(R.id.textViewEventDetailsSwimmers);
        dateTimeLayout = rootView.findViewById(R.id.linearLayoutEventDetailsDateTime);
        heatLayout = rootView.findViewById(R.id.linearLayoutEventDetailsHeat);
        statusLayout = rootView.findViewById(R.id.linearLayoutEventDetailsStatus);
        subscribeFrameLayout = rootView.findViewById(R.id.subscribeFrameLayout);
        noEventDetailView = rootView.findViewById(R.id.viewNoEventDetailAvailable);

        messageBanner = rootView.findViewById(R.id.layoutMessageBanner);
        TextView bannerTitleText = rootView.findViewById(R.id.textViewMessageBannerTitle);
        bannerTitleText.setText(R.string.v3_no_results_disclaimer_title);
        bannerDetailsText = rootView.findViewById(R.id.textViewMessageBannerDetails);

        noResultsText = rootView.findViewById(R.id.event_details_no_results);

        View imageCloseBanner = rootView.findViewById(R.id.imageViewMessageBannerClose);

        imageCloseBanner.setOnClickListener(new EventDetailsClickListener(this, 0));
        messageBanner.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The layout manager must stay a LinearLayoutManager, because saveScrollPosition and
        // selectList cast to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.addOnAttachStateChangeListener(new ViewAttachStateListener(this, 0));
        return rootView;
    }

    /**
     * Final teardown: cancels all remaining subscriptions permanently and unregisters from the
     * event bus before the superclass runs.
     */
    @Override
    public final void onDestroy() {
        subscriptions.unsubscribe();
        BusUtils.unregister(this);
        super.onDestroy();
        ActiveLog.d(TAG, "EventDetailsFragment onDestroy");
    }

    /**
     * Loads the event's rounds into the presenter. If any exist, it moves on to
     * populateHeatEntries. If none exist, it calls refreshData once (roundRefreshCount goes from 0
     * to 1) and returns. If rounds are still missing on the next call, it shows the no-data state.
     * onCheckHeatSheetEvent resets the counter, so each check gets one retry.
     */
    public final void prepareRoundData() {
        eventDetailsType = EventDetailsType.VIEW_TYPE_PREPARE_ROUND_DATA;
        EventDetailsPresenter eventDetailsPresenter = presenter;
        EventDetailsFragment fragment = eventDetailsPresenter.fragment;
        List<RoundEntity> roundsByEvent = eventDetailsPresenter.eventRepository.getRoundsByEvent(eventDetailsPresenter.eventId);
        eventDetailsPresenter.rounds = roundsByEvent;
        if (roundsByEvent != null && !roundsByEvent.isEmpty()) {
            ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter prepareRoundData isEmptyResultSet");
            fragment.populateHeatEntries();
            return;
        }

        if (eventDetailsPresenter.roundRefreshCount < 1) {
            ActiveLog.d("EventDetailsPresenter",
                    "EventDetailsPresenter prepareRoundData refresh the round date for "
                            + eventDetailsPresenter.roundRefreshCount + " times");
            fragment.refreshData();
            eventDetailsPresenter.roundRefreshCount++;
            return;
        }

        ActiveLog.d("EventDetailsPresenter",
                "EventDetailsPresenter prepareRoundData No round found for this event, eventId =  "
                        + eventDetailsPresenter.eventId);
        fragment.showNoData();
    }


    /**
     * Walks actionItems until one is a result or in-progress view. An empty list returns false; a
     * null actionItems throws.
     */
    public final boolean hasResultItems() {
        EventDetailsType viewType;
        Iterator<ActionItem> iterator = actionItems.iterator();

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            ActionItem item = iterator.next();
            viewType = item.viewType;
        } while (viewType != EventDetailsType.VIEW_TYPE_RESULT && viewType != EventDetailsType.VIEW_TYPE_IN_PROGRESS);

        return true;
    }

    /**
     * Returns the event's isRelay flag from the presenter's record, or false when the record or
     * its event is missing.
     */
    public final boolean isEventPublished() {
        EventSessionRecord eventObserver = this.presenter.purchaseObserver;
        if (eventObserver == null) {
            return false;
        } else {
            EventEntity event = eventObserver.event;
            return event == null ? false : (boolean) event.isRelay;
        }
    }

    /**
     * Does nothing when isUnavailable() is true. Otherwise it starts the spinner, replaces the
     * inherited items with an empty list and fetches refresh dates for the given rounds. Results
     * arrive on the main thread in an EventDetailsCallback, and errors go to a CursorMapper.
     */
    public final void refreshRoundDates(long meetId, long eventId, List<Long> roundIds) {
        if (isUnavailable()) {
            return;
        }

        startRotating();
        items = new ArrayList();
        Subscription observable = eventRepository.getRefreshDateByIdAsync(meetId, eventId, roundIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventDetailsCallback(this, 4)::accept, new CursorMapper(10)::call);
        subscriptions.add(observable);
    }

    /**
     * Handles the getRoundProgressById sync result by rebuilding heat entries, but only while the
     * fragment is available.
     */
    public final void onRoundProgressReceived() {
        if (isUnavailable()) {
            return;
        }

        populateHeatEntries();
        ActiveLog.d(TAG, "EventDetailsFragment onReceiveResult populateHeatEntryData");

    }

    /**
     * Queries heat entries for the event's final, semi and prelim rounds in a single call, with
     * ids joined by commas in that order. Example: final 12 and prelim 10 with no semi leave
     * ",12,10" in the builder, and substring(1) gives "12,10". With no such rounds it skips the
     * query and goes straight to showDetailedInfo.
     */
    public final void populateHeatEntries() {
        eventDetailsType = EventDetailsType.VIEW_TYPE_PREPARE_HEAT_ENTRY_DATA;
        EventDetailsPresenter eventDetailsPresenter = presenter;
        StringBuilder builder = new StringBuilder();
        RoundEntity finalRound = eventDetailsPresenter.findRoundByCode("F");
        if (finalRound != null) {
            builder.append(",");
            builder.append(finalRound.id);
        }
        RoundEntity semiRound = eventDetailsPresenter.findRoundByCode("S");
        if (semiRound != null) {
            builder.append(",");
            builder.append(semiRound.id);
        }
        RoundEntity prelimRound = eventDetailsPresenter.findRoundByCode("P");
        if (prelimRound != null) {
            builder.append(",");
            builder.append(prelimRound.id);
        }
        String roundIds = builder.length() > 0 ? builder.substring(1) : "";
        if (TextUtils.isEmpty(roundIds)) {
            eventDetailsPresenter.fragment.showDetailedInfo();
            return;
        }

        // Only one heat-entry query stays live. A still-running earlier one is disposed, so its
        // late result cannot land after this one.
        Disposable disposable = eventDetailsPresenter.observer;
        if (disposable != null && !disposable.isDisposed()) {
            eventDetailsPresenter.observer.dispose();
        }

        EventSessionRecord record = eventDetailsPresenter.purchaseObserver;
        // Relay mode is assumed when no event record has been loaded yet.
        boolean isRelay = record == null || record.event.isRelay.booleanValue();
        Single<List<HeatEntryWithDetailsData>> heatEntriesByRound =
                eventDetailsPresenter.eventRepository.getHeatEntriesByRound(roundIds, isRelay);
        // The success consumer is bound to the presenter, which receives the entries. The observer
        // is stored on the presenter so onStop and the next call can dispose it.
        CallbackDispatcher onSuccess = new CallbackDispatcher(eventDetailsPresenter, 0);
        SingleErrorConsumer onError = new SingleErrorConsumer(0);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        heatEntriesByRound.subscribe(observer);
        eventDetailsPresenter.observer = observer;
    }

    /**
     * Hides the list placeholder and the type selector, and shows the no-detail view, which also
     * hides the banner. Round status is still filled in when the fragment is available, so the
     * header keeps its date and status without entries.
     */
    public final void showNoData() {
        ActiveLog.d(TAG, "EventDetailsFragment noDataFound " + actionItems);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        setNoEventDetailVisible(true);
        setSelectorVisibility(View.GONE);
        if (isUnavailable()) {
            return;
        }
        populateRoundStatus();
    }

    /**
     * Acts only on result code 3 carrying an action in EXTRA_RESULT_ACTION. A meet sync reruns
     * prepareRoundData, round progress rebuilds heat entries, and standards rebuild the standards
     * list. resultData must be non-null.
     */
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        ActiveLog.d(TAG, "EventDetailsFragment onReceiveResult");
        if (isUnavailable()) {
            return;
        }

        SyncServiceCommand.Action reqAction = resultData.getParcelable(
                "EXTRA_RESULT_ACTION");
        if ((resultCode == 3)
                && (reqAction != null)) {
            String actionName = reqAction.name;
            if ("getMeetById".equals(actionName)) {
                if (isUnavailable()) {
                    return;
                }

                prepareRoundData();
                ActiveLog.d(TAG, "EventDetailsFragment onReceiveResult prepareRoundData");

            } else if ("getRoundProgressById".equals(actionName)) {
                onRoundProgressReceived();
            } else if ("getStandardsForEvent".equals(actionName)) {
                if (isUnavailable()) {
                    return;
                }

                populateStandards();
                ActiveLog.d(TAG, "EventDetailsFragment onReceiveResult populateRecordsAndStandardsList");
            }
        }
    }

    /**
     * Builds a new EventDetailsAdapter on every call. Collapsed state is reapplied before
     * submitList by matching GroupHeader ids against collapsedHeaders. The previous sticky-header
     * decoration and touch listener are always removed first, so repeated calls do not stack them.
     * New ones are added only when headerVisible is true.
     */
    public final void setupAdapter(String eventType,
                                   boolean withData,
                                   ArrayList<Object> items,
                                   boolean headerVisible,
                                   EventDetailsCallback eventDetailsCallback,
                                   EventDetailsCallback swimmerSelectListener) {
        adapter = new EventDetailsAdapter(
                withData,
                eventType,
                new ItemDiffCallback(0),
                eventDetailsCallback,
                swimmerSelectListener,
                this);
        recyclerView.setAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof GroupHeader) {
                GroupHeader header = (GroupHeader) item;
                // Boolean.TRUE.equals tolerates ids that are not in the map. Headers are only
                // collapsed here, never expanded; the rest keep whatever state their builder gave
                // them.
                if (Boolean.TRUE.equals(collapsedHeaders.get(header.id))) {
                    header.expanded = false;
                }
            }
        }
        adapter.submitList(items);

        if (stickyHeaderDecoration != null) {
            recyclerView.removeItemDecoration(stickyHeaderDecoration);
        }

        if (scrollListener != null) {
            recyclerView.removeOnItemTouchListener(scrollListener);
        }

        if (headerVisible) {
            this.stickyHeaderDecoration = new StickyHeaderDecoration(adapter, recyclerView);
            recyclerView.addItemDecoration(stickyHeaderDecoration);

            scrollListener = new StickyHeaderTouchListener(stickyHeaderDecoration);
            recyclerView.addOnItemTouchListener(scrollListener);
        }

        recyclerView.invalidate();
    }

    /**
     * Swaps the title at half the header height and flattens the app bar until the header has
     * scrolled away completely. Example with a 200 px header: offset -80 keeps the event-details
     * title, elevation 0, expanded. Offset -150 shows eventName, still elevation 0 and expanded.
     * Offset -200 shows eventName with elevation 8, and appBarExpanded becomes false.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (!isAdded()) {
            return;
        }

        int headerHeight = headerLayout.getHeight();
        if (Math.abs(verticalOffset) < (headerHeight / 2)) {
            setTitleRes(R.string.v3_event_details);
        } else {
            setTitle2(eventName);
        }

        if (Math.abs(verticalOffset) < headerHeight) {
            this.appBarLayout.setElevation(0);
            appBarExpanded = true;
            return;
        }

        this.appBarLayout.setElevation(8);
        appBarExpanded = false;
    }

    /**
     * Opens swim details for the swim held in pendingArgs, closing the subscribe dialog first if
     * it is showing. A place above -1 is passed through; otherwise -1 is passed. pendingArgs is
     * cleared before the push, so a later call does not open the same screen again.
     */
    public final void showPendingSwimDetails() {
        if (pendingArgs != null) {
            if ((subscribeDialog != null) && (subscribeDialog.getDialog() != null) && subscribeDialog.getDialog().isShowing()) {
                subscribeDialog.dismiss();
            }

            long entryId = pendingArgs.getLong("DATA_HEAT_ENTRY_ID", -1L);
            int place = pendingArgs.getInt("DATA_PLACE", -1);

            SwimDetailsFragment swimDetailsFragment;
            if (place > -1) {
                swimDetailsFragment = SwimDetailsFragment.newInstance(
                        meetId, entryId, place);
            } else {
                swimDetailsFragment = SwimDetailsFragment.newInstance(
                        meetId, entryId, -1L);
            }

            pendingArgs = null;
            pushFragment(swimDetailsFragment);
        }
    }

    /**
     * Builds the item list for one view type and round, then installs it. Result and in-progress
     * views need a valid subscription or a purchase of this meet; without either, a
     * SubscribeFragment fills subscribeFrameLayout and the method returns with itemList untouched.
     * Psych sheets and results group by age group, heat sheets by heat, in-progress into result
     * and still-to-swim pairs. Any other type yields an empty list.
     */
    public final void selectList(final EventDetailsType viewType, final RoundEntity round) {
        //如果没有有效的订阅并且没有购买当前meet的情况下，显示SubscribeFragment
        boolean hasValidSubscription =
                SubscriptionManager.getInstance().hasValidSubscription();

        if (!hasValidSubscription
                && !PurchaseResultRepo.hasMeetResultPurchase(requireContext().getContentResolver(), meetId)
                && (viewType == EventDetailsType.VIEW_TYPE_RESULT
                || viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS)) {
            subscribeFrameLayout.setVisibility(View.VISIBLE);
            ActiveLog.d(TAG, "EventDetailsFragment loadSubscribeView");
            FragmentManager fragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            com.bumptech.glide.d_2.H(requireContext(), meetId);
            Meet.MeetProduct[] products = meetProducts;
            DispatchCallback subscribedCallback = new DispatchCallback(this, 13);

            SubscribeFragment subsFragment = new SubscribeFragment();
            subsFragment.presenter = SubscriptionController.create(products, subscribedCallback, subsFragment);
            ActiveLog.d(
                    TAG,
                    "EventDetailsFragment loadSubscribeView find subsFragment "
                            + getView().findViewById(R.id.subscribeFragment));
            fragmentTransaction.replace(
                    R.id.subscribeFrameLayout,
                    subsFragment, "TagSubscribeFragment");
            // commitAllowingStateLoss lets the swap run even after state has been saved, at the
            // cost of the transaction being lost if the activity is then recreated.
            fragmentTransaction.commitAllowingStateLoss();
            setSelectorVisibility(View.VISIBLE);
            return;
        }

        subscribeFrameLayout.setVisibility(View.GONE);
        // The displayed list is filtered by the favourite checkboxes. The empty check near the end
        // uses the unfiltered list instead.
        List<HeatEntryWithDetailsData> dataList = getHeatEntries(round.id, false);
        if (viewType == EventDetailsType.VIEW_TYPE_PSYCH_SHEET) {
            dataList.sort(new HeatEntryComparator(0));
            Iterator<HeatEntryWithDetailsData> dataIterator = dataList.iterator();
            ArrayList<ChildItem> groupItemList0 = new ArrayList<>();
            // Grouping depends only on the first entry after sorting. If it has a non-empty
            // category name, every entry is grouped by formatted age group; otherwise the list is
            // flat.
            boolean hasAgeGroup = !dataList.isEmpty()
                    && dataList.get(0).categoryName != null
                    && !dataList.get(0).categoryName.isEmpty();
            if (!hasAgeGroup) {
                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    groupItemList0.add(new ChildItem(data.heatEntry.entryId,
                            data,
                            EventDetailsType.VIEW_TYPE_PSYCH_SHEET));
                }

                groupItemList0.sort(new c_2(4));
                itemList = (ArrayList) groupItemList0.clone();
            } else {
                ArrayList<GroupHeader> groupItemList = new ArrayList<>();
                int groupHeaderPosition = 0;
                ArrayList<ChildItem> groupChildren = null;
                String lastAgeGroup = null;
                // A group is a run of equal formatted age groups in sorted order. A new header
                // starts whenever the value differs from the previous entry's, so an age group
                // that reappears later gets a second header with a new id.
                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    String currentAgeGroup = TimeFormatter.formatAgeGroup(data.categoryName);
                    if (!currentAgeGroup.equals(lastAgeGroup)) {
                        groupChildren = new ArrayList<>();
                        groupItemList.add(new GroupHeader(groupHeaderPosition++,
                                currentAgeGroup,
                                null,
                                false,
                                groupChildren));
                        lastAgeGroup = currentAgeGroup;
                    }

                    //put current item fall into current group
                    groupChildren.add(new ChildItem(data.heatEntry.entryId,
                            data,
                            EventDetailsType.VIEW_TYPE_PSYCH_SHEET));
                    // Sorting the current group after each insertion leaves every group sorted
                    // when the loop ends.
                    groupChildren.sort(new c_2(4));
                }

                itemList = (ArrayList) groupItemList.clone();
            }

        } else if (viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET) {
            // Sorted with comparator 1, entries are cut into one group per heat number. Example:
            // heat numbers 1,1,2,3,3 give three headers with ids 0, 1 and 2, holding 2, 1 and 2
            // children. Each header carries its heat's name, start time and done flag.
            // getHeatNumberValue must be non-null.
            dataList.sort(new HeatEntryComparator(1));
            Iterator<HeatEntryWithDetailsData> dataIterator = dataList.iterator();
            ArrayList<GroupHeader> groupItemList = new ArrayList<>();

            int groupHeaderIdPos = 0;
            int lastSeq = -1;
            ArrayList<ChildItem> groupChildren = new ArrayList<>();
            while (dataIterator.hasNext()) {
                HeatEntryWithDetailsData d = dataIterator.next();
                if (lastSeq != d.getHeatNumberValue().intValue()) {
                    lastSeq = d.getHeatNumberValue();
                    groupChildren = new ArrayList<>();
                    groupItemList.add(new GroupHeader(groupHeaderIdPos++,
                            d.heatName,
                            d.heatStartTime,
                            d.isHeatDone,
                            groupChildren));
                }

                //put current item fall into current group
                groupChildren.add(new ChildItem(d.heatEntry.entryId,
                        d,
                        EventDetailsType.VIEW_TYPE_HEAT_SHEET));
            }

            itemList = (ArrayList) groupItemList.clone();
        } else if (viewType == EventDetailsType.VIEW_TYPE_RESULT) {
            // Results group the same way as the psych sheet, but keep comparator order within each
            // group with no extra sort.
            dataList.sort(new HeatEntryComparator(0));
            Iterator<HeatEntryWithDetailsData> dataIterator = dataList.iterator();
            ArrayList<ChildItem> groupItemList0 = new ArrayList<>();

            //若年龄小组信息为空
            boolean hasAgeGroup = !dataList.isEmpty()
                    && dataList.get(0).categoryName != null
                    && !dataList.get(0).categoryName.isEmpty();
            if (!hasAgeGroup) {
                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    groupItemList0.add(new ChildItem(data.heatEntry.entryId,
                            data,
                            EventDetailsType.VIEW_TYPE_RESULT));
                }

                itemList = (ArrayList) groupItemList0.clone();
            } else {
                ArrayList<GroupHeader> groupItemList = new ArrayList<>();
                int groupHeaderPosition = 0;
                ArrayList<ChildItem> groupChildren = null;
                String lastAgeGroup = null;

                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    String currentAgeGroup = TimeFormatter.formatAgeGroup(data.categoryName);
                    if (!currentAgeGroup.equals(lastAgeGroup)) {
                        groupChildren = new ArrayList<>();
                        groupItemList.add(new GroupHeader(groupHeaderPosition++,
                                currentAgeGroup,
                                null,
                                false,
                                groupChildren));
                        lastAgeGroup = currentAgeGroup;
                    }

                    //put current to current group
                    groupChildren.add(new ChildItem(data.heatEntry.entryId,
                            data,
                            EventDetailsType.VIEW_TYPE_RESULT));
                }

                itemList = (ArrayList) groupItemList.clone();
            }
        } else if (viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS) {
            EventDetailsPresenter eventDetailsPresenter = presenter;
            EventDetailsFragment fragment = eventDetailsPresenter.fragment;
            ArrayList headers = new ArrayList<>();
            ArrayList groups = new ArrayList<>();
            dataList.sort(new HeatEntryComparator(0));
            Iterator<HeatEntryWithDetailsData> dataIterator = dataList.iterator();
            // each age group has a "result" list followed by a "still to swim" list
            int groupIndex = -1;
            // Unlike the other views, an empty category name still counts as grouped here. An
            // empty formatted age group gets no " - " prefix, so its headers show the bare section
            // text.
            if (!dataList.isEmpty() && dataList.get(0).categoryName != null) {
                String lastAgeGroup = null;
                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    String currentAgeGroup = TimeFormatter.formatAgeGroup(data.categoryName);
                    if (!currentAgeGroup.equals(lastAgeGroup)) {
                        lastAgeGroup = currentAgeGroup;
                        String prefix;
                        if (!lastAgeGroup.isEmpty()) {
                            prefix = lastAgeGroup.concat(" - ");
                        } else {
                            prefix = "";
                        }
                        long headerId = groupIndex;
                        headers.add(new GroupHeader(headerId,
                                new StringBuilder(prefix)
                                        .append(fragment.getStringOrEmpty(R.string.section_header_result))
                                        .toString(), null, false, null));
                        headers.add(new GroupHeader(groupIndex + 1,
                                new StringBuilder(prefix)
                                        .append(fragment.getStringOrEmpty(eventDetailsPresenter.isRefreshing
                                                ? R.string.section_header_still_to_compete
                                                : R.string.section_header_still_to_swim)).toString(),
                                null, false, null));
                        groups.add(new ArrayList());
                        groups.add(new ArrayList());
                        groupIndex += 2;
                    }
                    if (!data.heatEntry.hasTime()) {
                        ((ArrayList) groups.get(groupIndex)).add(data);
                    } else {
                        ((ArrayList) groups.get(groupIndex - 1)).add(data);
                    }
                }
                // Stepping i1 by two while i1 < groupIndex visits the first list of each pair and
                // sorts both lists. With groupIndex 3, i1 takes 0 and 2, which covers groups 0 to
                // 3.
                for (int i1 = 0; i1 < groupIndex; i1 += 2) {
                    ((ArrayList) groups.get(i1)).sort(new SwimStateComparator(eventDetailsPresenter.isRefreshing));
                    ((ArrayList) groups.get(i1 + 1)).sort(new SwimStateComparator(eventDetailsPresenter.isRefreshing));
                }
            } else {
                // Without categories there is one fixed pair of lists. Headers are added only when
                // entries exist, and the final loop walks headers, so an empty round produces no
                // groups at all.
                if (!dataList.isEmpty()) {
                    headers.add(new GroupHeader(0L, fragment.getStringOrEmpty(R.string.section_header_result),
                            null, false, null));
                    headers.add(new GroupHeader(1L,
                            fragment.getStringOrEmpty(eventDetailsPresenter.isRefreshing
                                    ? R.string.section_header_still_to_compete
                                    : R.string.section_header_still_to_swim), null, false, null));
                }
                ArrayList finishedEntries = new ArrayList<>();
                ArrayList pendingEntries = new ArrayList<>();
                groups.add(finishedEntries);
                groups.add(pendingEntries);
                while (dataIterator.hasNext()) {
                    HeatEntryWithDetailsData data = dataIterator.next();
                    if (!data.heatEntry.hasTime()) {
                        pendingEntries.add(data);
                        continue;
                    }
                    finishedEntries.add(data);
                }
                finishedEntries.sort(new SwimStateComparator(eventDetailsPresenter.isRefreshing));
                pendingEntries.sort(new SwimStateComparator(eventDetailsPresenter.isRefreshing));
            }

            // Pairs headers[i] with groups[i] by index and rebuilds each header with ChildItem
            // children. Here itemList is assigned directly instead of cloned.
            ArrayList groupItemList = new ArrayList<>();
            for (int i1 = 0; i1 < headers.size(); i1++) {
                GroupHeader header = (GroupHeader) headers.get(i1);
                List entries = (List) groups.get(i1);
                ArrayList groupChildren = new ArrayList<>();
                for (int i2 = 0; i2 < entries.size(); i2++) {
                    groupChildren.add(new ChildItem(((HeatEntryWithDetailsData) entries.get(i2)).heatEntry.entryId.longValue(),
                            (HeatEntryWithDetailsData) entries.get(i2), EventDetailsType.VIEW_TYPE_IN_PROGRESS));
                }
                groupItemList.add(new GroupHeader(header.id, header.title, header.subtitle, header.pinned,
                        groupChildren));
            }
            itemList = groupItemList;
        } else {
            itemList = new ArrayList();
        }

        // Passes the round type and subscription state to the adapter, with two
        // EventDetailsCallback instances as item and swimmer-select handlers. Sticky headers are
        // always on for these views.
        setupAdapter(round.roundType,
                hasValidSubscription,
                itemList,
                true,
                new EventDetailsCallback(this, 5),
                new EventDetailsCallback(this, 7));

        // Restores the saved scroll after the new list is submitted. Position 0, and the -1 an
        // empty list reports, are skipped.
        if (savedPosition > 0) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
            }
        }

        // Emptiness is judged on the unfiltered round entries. If the favourite filters remove
        // every entry, the list is empty but the no-detail view stays hidden.
        List<HeatEntryWithDetailsData> dataList2 = getHeatEntries(round.id, true);
        if (dataList2.isEmpty()) {
            setNoEventDetailVisible(true);
            setSelectorVisibility(View.GONE);
            stopRefresh();

            ActiveLog.d(TAG, "EventDetailsFragment selectList no event detail 2");
        } else {
            if (noEventDetailView.getVisibility() == View.VISIBLE) {
                ActiveLog.d(TAG, "EventDetailsFragment selectList disappear noEventDetail");
            } else {
                ActiveLog.d(TAG, "EventDetailsFragment selectList no event detail 1");
            }

            setSelectorVisibility(View.VISIBLE);
            setNoEventDetailVisible(false);
        }
    }

    /**
     * Builds the standards view from a map of category key to records. The key's first character
     * chooses the type title, and the rest becomes the section title. A type title appears only on
     * the first key of a run with the same type, in map iteration order. Example: keys "TA", "TB"
     * and "RC" with 2, 1 and 1 records give titles Standards, null and Records, at positions 0, 3
     * and 5.
     */
    public final void populateStandards() {
        subscribeFrameLayout.setVisibility(View.GONE);

        EventDetailsPresenter eventDetailsPresenter = presenter;
        EventDetailsFragment fragment = eventDetailsPresenter.fragment;
        Map<String, List<StandardWithCategoryRecord>> categoryMap =
                eventDetailsPresenter.eventRepository.getCategoryMap(eventDetailsPresenter.eventId);
        // Requests a refresh once per check (standardsRefreshCount goes from 0 to 1) but still
        // renders whatever the map holds now. categoryMap must be non-null.
        if (eventDetailsPresenter.standardsRefreshCount < 1) {
            ActiveLog.d("EventDetailsPresenter", "refresh the record and standard for "
                    + eventDetailsPresenter.standardsRefreshCount + " times");
            fragment.refreshData();
            eventDetailsPresenter.standardsRefreshCount++;
        }

        ArrayList standardItems = new ArrayList<>();
        String lastType = "";
        int position = 0;
        for (String category : categoryMap.keySet()) {
            // the first character of the key tells standards ("T") from records
            String type = category.substring(0, 1);
            String typeTitle;
            if (!lastType.equals(type)) {
                typeTitle = type.equals("T") ? fragment.getStringOrEmpty(R.string.standard_type_standards)
                        : fragment.getStringOrEmpty(R.string.standard_type_records);
                lastType = type;
            } else {
                typeTitle = null;
            }
            ArrayList children = new ArrayList<>();
            standardItems.add(new EventInfo(position, typeTitle, category.substring(1), children));
            position++;
            List<StandardWithCategoryRecord> records = categoryMap.get(category);
            if (records != null) {
                for (int i1 = 0; i1 < records.size(); i1++) {
                    // Headers and children share one running position counter, so each item gets a
                    // distinct id across the whole list.
                    children.add(new EventRef(position, records.get(i1)));
                    position++;
                }
            }
        }
        // No round type, no subscription flag, no sticky headers and no item callbacks for this
        // view.
        setupAdapter(null, false, standardItems, false, null, null);
        setNoEventDetailVisible(false);
    }

    /**
     * The offset is the first visible row's top minus the list's top padding, which is what
     * scrollToPositionWithOffset needs to put the row back in the same place. It is 0 when that
     * row has no view.
     */
    public final void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            savedPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(savedPosition);
            savedOffset = firstView != null ? firstView.getTop() - recyclerView.getPaddingTop() : 0;
        }
    }

    /**
     * Also re-evaluates the compare button on every call. Does nothing once the view is gone.
     */
    public final void setSelectorVisibility(int visibility) {
        if (getView() != null) {
            getView().findViewById(
                    R.id.eventDetailsTypeSelectorLayout).setVisibility(visibility);
            updateCompareVisibility(selectedActionItem);
        }
    }

    /**
     * Compare shows only for result or in-progress views, and never while isRefreshing is set.
     */
    public final void updateCompareVisibility(ActionItem selectedActionItem) {
        boolean compareEnabled =
                selectedActionItem != null && !presenter.isRefreshing
                        && (selectedActionItem.viewType == EventDetailsType.VIEW_TYPE_RESULT
                        || selectedActionItem.viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS);
        compareText.setVisibility(compareEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the action items, sets the results banner, then picks the view to show. On first load
     * the default follows the current round's status, unless a restored item exists. Later calls
     * keep the current selection and log a user event.
     */
    public final void showDetailedInfo() {
        EventDetailsPresenter eventDetailsPresenter = presenter;
        Meet.MeetProduct[] products = meetProducts;
        boolean hasHeatSheetProduct = false;
        // hasHeatSheetProduct tells addRoundActions whether this meet offers a heat-sheet product.
        // meetProducts must be non-null.
        for (Meet.MeetProduct product : products) {
            if ("HEAT_SHEET".equals(product.getProductType())) {
                hasHeatSheetProduct = true;
                break;
            }
        }

        eventDetailsPresenter.actionItems = new ArrayList<>();
        RoundEntity finalRound = eventDetailsPresenter.findRoundByCode("F");
        RoundEntity semiRound = eventDetailsPresenter.findRoundByCode("S");
        RoundEntity prelimRound = eventDetailsPresenter.findRoundByCode("P");
        // && binds tighter than ||, so the final gets actions when it exists and either the semi
        // is completed, the prelim is completed, or there is no prelim. Example: a final with a
        // prelim still in progress and no semi gets no final actions yet.
        if (finalRound != null && (semiRound != null && "completed".equalsIgnoreCase(semiRound.status)
                || prelimRound != null && "completed".equalsIgnoreCase(prelimRound.status) || prelimRound == null)) {
            eventDetailsPresenter.addRoundActions(finalRound, "F", hasHeatSheetProduct);
        }
        // Semi actions need a completed prelim. Prelim actions are added whenever a prelim exists.
        if (semiRound != null && prelimRound != null && "completed".equalsIgnoreCase(prelimRound.status)) {
            eventDetailsPresenter.addRoundActions(semiRound, "S", hasHeatSheetProduct);
        }
        if (prelimRound != null) {
            eventDetailsPresenter.addRoundActions(prelimRound, "P", hasHeatSheetProduct);
        }

        ActionItem actionItem = null;
        // The psych sheet reads the prelim's entries, or the final's when there is no prelim. It
        // is left out only when both the first and last entries lack a seed rank; an empty list
        // still offers it.
        RoundEntity psychRound = prelimRound != null ? prelimRound : finalRound;
        List psychEntries;
        if (psychRound == null) {
            psychEntries = new ArrayList<>();
        } else {
            psychEntries = eventDetailsPresenter.getHeatEntriesForRound(psychRound.id);
        }
        if (!psychEntries.isEmpty() && ((HeatEntryWithDetailsData) psychEntries.get(0)).heatEntry.hasNoSeedRank()
                && ((HeatEntryWithDetailsData) psychEntries.get(psychEntries.size() - 1)).heatEntry.hasNoSeedRank()) {
            ActiveLog.i("EventDetailsPresenter", "Not showing psych sheet option - no psych data available");
        } else {
            ActionItem psychItem = new ActionItem(eventDetailsPresenter.getStringResource(R.string.view_psych_sheet),
                    EventDetailsType.VIEW_TYPE_PSYCH_SHEET, psychRound);
            eventDetailsPresenter.actionItems.add(psychItem);
        }
        // Standards is always offered, as the last item.
        String standardsLabel = eventDetailsPresenter.getStringResource(R.string.view_standards);
        ActionItem standardsItem = new ActionItem(standardsLabel, EventDetailsType.VIEW_TYPE_STANDARDS, null);
        eventDetailsPresenter.actionItems.add(standardsItem);
        actionItems = eventDetailsPresenter.actionItems;

        boolean hasResultItems = hasResultItems();
        // The results banner shows at most once per stretch without results. The preference for
        // this meet id defaults to true and is read only when details are visible, no item has
        // results and a subscription is valid. Showing the banner sets it false. Once results
        // exist, the key is removed, so the banner can appear again if results later vanish.
        boolean verifyDisclaimer =
                (noEventDetailView.getVisibility() != View.VISIBLE)
                        && !hasResultItems
                        && SubscriptionManager.getInstance().hasValidSubscription()
                        && MeetMobileApplication.instance.getSharedPreferences(
                        "PREFERENCE_NOT_SEEING_RESULTS",
                        Context.MODE_PRIVATE)
                        .getBoolean(String.valueOf(meetId), true);
        if (verifyDisclaimer) {
            messageBanner.setVisibility(View.VISIBLE);
            MeetMobileApplication.instance.getSharedPreferences(
                            "PREFERENCE_NOT_SEEING_RESULTS",
                            Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(String.valueOf(meetId), false)
                    .apply();
        } else {
            if (hasResultItems
                    && !MeetMobileApplication.instance.getSharedPreferences(
                    "PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE)
                    .getBoolean(String.valueOf(meetId), true)) {
                MeetMobileApplication.instance.getSharedPreferences(
                                "PREFERENCE_NOT_SEEING_RESULTS", Context.MODE_PRIVATE)
                        .edit()
                        .remove(String.valueOf(meetId))
                        .apply();
            }
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // On first load the view follows the current round's status: completed gives results, in
        // progress gives in-progress results. Otherwise the round's entries and heat-sheet access
        // decide. The round's status must be non-null.
        if (firstLoad) {
            EventDetailsPresenter detailsPresenter = this.presenter;
            RoundEntity currentRound = detailsPresenter.findRoundById(detailsPresenter.roundId);
            if (currentRound != null) {
                String status = currentRound.status;
                String roundCode = currentRound.roundType;
                if (status.equalsIgnoreCase("completed")) {
                    actionItem = new ActionItem(detailsPresenter.getStringResource(currentRound.getRoundTypeLabelRes()) + " - "
                            + detailsPresenter.getStringResource(R.string.view_results), EventDetailsType.VIEW_TYPE_RESULT,
                            currentRound);
                } else if (status.equalsIgnoreCase("in_progress")) {
                    actionItem = new ActionItem(detailsPresenter.getStringResource(currentRound.getRoundTypeLabelRes()) + " - "
                            + detailsPresenter.getStringResource(R.string.view_results),
                            EventDetailsType.VIEW_TYPE_IN_PROGRESS, currentRound);
                } else {
                    ArrayList roundEntries = detailsPresenter.getHeatEntriesForRound(currentRound.id);
                    // With entries and heat-sheet access, a first heat number of -1 means no heat
                    // sheet is offered. A prelim shows its psych sheet, a final prefers semi then
                    // prelim results, and other rounds show prelim results, each falling back to
                    // the psych sheet. Any other heat number gives the heat sheet.
                    if (!roundEntries.isEmpty() && detailsPresenter.fragment.canViewHeatSheet()) {
                        if (((HeatEntryWithDetailsData) roundEntries.get(0)).getHeatNumberValue().intValue() == -1) {
                            if ("P".equals(roundCode)) {
                                actionItem = new ActionItem(detailsPresenter.getStringResource(R.string.view_psych_sheet),
                                        EventDetailsType.VIEW_TYPE_PSYCH_SHEET, currentRound);
                            } else if ("F".equals(roundCode)) {
                                RoundEntity semi = detailsPresenter.findRoundByCode("S");
                                RoundEntity prelim = detailsPresenter.findRoundByCode("P");
                                if (semi != null) {
                                    actionItem = new ActionItem(detailsPresenter.getStringResource(semi.getRoundTypeLabelRes())
                                            + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                            EventDetailsType.VIEW_TYPE_RESULT, semi);
                                } else if (prelim != null) {
                                    actionItem = new ActionItem(detailsPresenter.getStringResource(prelim.getRoundTypeLabelRes())
                                            + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                            EventDetailsType.VIEW_TYPE_RESULT, prelim);
                                } else {
                                    actionItem = new ActionItem(detailsPresenter.getStringResource(R.string.view_psych_sheet),
                                            EventDetailsType.VIEW_TYPE_PSYCH_SHEET, currentRound);
                                }
                            } else {
                                RoundEntity prelim = detailsPresenter.findRoundByCode("P");
                                if (prelim != null) {
                                    actionItem = new ActionItem(detailsPresenter.getStringResource(prelim.getRoundTypeLabelRes())
                                            + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                            EventDetailsType.VIEW_TYPE_RESULT, prelim);
                                } else {
                                    actionItem = new ActionItem(detailsPresenter.getStringResource(R.string.view_psych_sheet),
                                            EventDetailsType.VIEW_TYPE_PSYCH_SHEET, currentRound);
                                }
                            }
                        } else {
                            actionItem = new ActionItem(detailsPresenter.getStringResource(currentRound.getRoundTypeLabelRes())
                                    + " - " + detailsPresenter.getStringResource(R.string.view_heat_sheet),
                                    EventDetailsType.VIEW_TYPE_HEAT_SHEET, currentRound);
                        }
                    } else if ("P".equals(roundCode)) {
                        actionItem = new ActionItem(detailsPresenter.getStringResource(R.string.view_psych_sheet),
                                EventDetailsType.VIEW_TYPE_PSYCH_SHEET, currentRound);
                    } else if ("F".equals(roundCode)) {
                        RoundEntity semi = detailsPresenter.findRoundByCode("S");
                        RoundEntity prelim = detailsPresenter.findRoundByCode("P");
                        if (semi != null) {
                            if ("completed".equalsIgnoreCase(semi.status)) {
                                actionItem = new ActionItem(detailsPresenter.getStringResource(semi.getRoundTypeLabelRes())
                                        + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                        EventDetailsType.VIEW_TYPE_RESULT, semi);
                            }
                        } else if (prelim != null) {
                            if ("completed".equalsIgnoreCase(prelim.status)) {
                                actionItem = new ActionItem(detailsPresenter.getStringResource(prelim.getRoundTypeLabelRes())
                                        + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                        EventDetailsType.VIEW_TYPE_RESULT, prelim);
                            }
                        } else {
                            actionItem = new ActionItem(detailsPresenter.getStringResource(R.string.view_psych_sheet),
                                    EventDetailsType.VIEW_TYPE_PSYCH_SHEET, currentRound);
                        }
                    } else {
                        RoundEntity prelim = detailsPresenter.findRoundByCode("P");
                        if (prelim != null && "completed".equalsIgnoreCase(prelim.status)) {
                            actionItem = new ActionItem(detailsPresenter.getStringResource(prelim.getRoundTypeLabelRes())
                                    + " - " + detailsPresenter.getStringResource(R.string.view_results),
                                    EventDetailsType.VIEW_TYPE_RESULT, prelim);
                        }
                    }
                }
            }

            if (actionItem == null) {
                showNoData();
            } else {
                ActiveLog.d(TAG, "EventDetailsFragment showDetailedInfo type text: "
                        + actionItem.label);
                // A restored savedActionItem wins over the computed default, so a recreated
                // fragment keeps the user's earlier view.
                this.selectedActionItem = Objects.requireNonNullElse(
                        savedActionItem, actionItem);
                updateTypeText(this.selectedActionItem);
                selectActionItem(this.selectedActionItem);
                updateCompareVisibility(this.selectedActionItem);
            }
            firstLoad = false;
            return;
        }

        // On later loads, a user on a heat sheet is moved to the first openable item when that
        // item is a result or in-progress view. findDefaultFreeItem returns the first listed item
        // of a known type, skipping heat sheets without access.
        if (selectedActionItem != null) {
            ActiveLog.d(TAG, "EventDetailsFragment showDetailedInfo selectedActionItem text: "
                    + selectedActionItem.label
                    + ", DefaultFreeActionItem=" + findDefaultFreeItem());
            if (selectedActionItem.viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET) {
                EventDetailsType defaultType = findDefaultFreeItem().viewType;
                if (defaultType == EventDetailsType.VIEW_TYPE_RESULT
                        || defaultType == EventDetailsType.VIEW_TYPE_IN_PROGRESS) {
                    selectedActionItem = findDefaultFreeItem();
                }
            }

            updateTypeText(selectedActionItem);
            selectActionItem(selectedActionItem);

            EventDetailsPresenter detailsPresenter = this.presenter;
            final long roundId = detailsPresenter.roundId;
            // Read before logging and cleared afterwards, so only one logged event per
            // subscription change carries the flag. Logging needs a context and a known round.
            boolean isNewSub = resultTrackPending;
            RoundEntity round = detailsPresenter.findRoundById(roundId);
            if (getContext() != null && round != null) {
                long eventId = presenter.eventId;
                String roundStatus = round.status;
                List<HeatEntryWithDetailsData> heatEntries = presenter.getHeatEntriesForRound(roundId);
                boolean hasSwimmerAssigned = !heatEntries.isEmpty();
                UserEventLogger.Companion.getEventLogger(getContext())
                        .logEvent(meetId, eventId, roundId, roundStatus,
                                hasSwimmerAssigned, isNewSub);
            }

            resultTrackPending = false;
        }
    }

    /**
     * Creates the repositories and the presenter only when they are null, so they outlive view
     * recreation. It also wires the type selector and compare button to EventDetailsClickListener
     * instances 1 and 2.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            meetId = getArguments().getLong("ARGS_MEET_ID", -1L);
        }

        if (eventRepository == null) {
            eventRepository = new EventRepository(meetId);
        }

        if (swimRepository == null) {
            swimRepository = new SwimRepository(getContext(), meetId);
        }

        if (presenter == null) {
            EventDetailsPresenter detailsPresenter = new EventDetailsPresenter(this, eventRepository);
            presenter = detailsPresenter;
            Bundle arguments = getArguments();
            if (arguments != null) {
                detailsPresenter.eventId = arguments.getLong("EXTRA_EVENT_ID", -1L);
                detailsPresenter.roundId = arguments.getLong("EXTRA_ROUND_ID", -1L);
                detailsPresenter.meetId = arguments.getLong("ARGS_MEET_ID", -1L);
                if (detailsPresenter.eventId != -1L) {
                    FirebaseCrashlytics.getInstance().setCustomKey("event_id", detailsPresenter.eventId);
                }
                if (detailsPresenter.roundId != -1L) {
                    FirebaseCrashlytics.getInstance().setCustomKey("round_id", detailsPresenter.roundId);
                }
                if (detailsPresenter.meetId != -1L) {
                    FirebaseCrashlytics.getInstance().setCustomKey("meet_id", detailsPresenter.meetId);
                }
            }
            ActiveLog.d("EventDetailsPresenter",
                    "EventDetailsPresenter     private void initArguments() {\n mMeetId = " + detailsPresenter.meetId
                            + ", eventId = " + detailsPresenter.eventId + ", roundId = " + detailsPresenter.roundId);
            // Missing event or round ids fail hard here instead of showing a no-data state.
            if (detailsPresenter.eventId < 0L || detailsPresenter.roundId < 0L) {
                ActiveLog.e("EventDetailsPresenter",
                        "EventDetailsPresenter initArguments event ID or round Id is missing");
                throw new RuntimeException("EventDetailsPresenter initArguments event ID or round Id is missing");
            }
        }


        LinearLayout selectEventType = view.findViewById(R.id.eventDetailsTypeSelector);
        typeText = view.findViewById(R.id.eventDetailsTypeText);
        selectEventType.setOnClickListener(new EventDetailsClickListener(this, 1));

        compareText = view.findViewById(R.id.eventDetailsCompare);
        compareText.setOnClickListener(new EventDetailsClickListener(this, 2));

        // The pending entry and place are restored here instead of in onCreate, because
        // reattaching the popup below needs them together with the fragment manager.
        if (savedInstanceState != null) {
            pendingHeatEntryId = savedInstanceState.getLong(
                    ARGS_PENDING_HEAT_ENTRY_ID, -1L);
            pendingPlace = savedInstanceState.getInt(
                    ARGS_PENDING_PLACE, -1);
        }

        // After recreation the subscribe popup may still be attached under the SubscriberPopup
        // tag. Its product callback is rebuilt around this new fragment with the pending entry id
        // and place.
        if (pendingHeatEntryId != -1L) {
            Fragment dialogFragment =
                    getParentFragmentManager().findFragmentByTag("SubscriberPopup");
            if (dialogFragment instanceof SubscribeDialogFragment) {
                ActiveLog.d(TAG, "Reattaching SubscriberPopup presenter after rotation");
                SubscribeDialogFragment popup =
                        (SubscribeDialogFragment) dialogFragment;
                subscribeDialog = popup;
                popup.showProducts(meetProducts, new EventDetailsSubscriptionCallback(
                        this,
                        pendingHeatEntryId,
                        pendingPlace));
            }
        }
    }

    /**
     * Cancels all rx work and any running heat-entry query every time the fragment stops. onResume
     * does not restart them.
     */
    @Override
    public final void onStop() {
        subscriptions.clear();
        super.onStop();

        EventDetailsPresenter eventDetailsPresenter = presenter;
        if (eventDetailsPresenter != null) {
            Disposable disposable = eventDetailsPresenter.observer;
            if (disposable != null && !disposable.isDisposed()) {
                eventDetailsPresenter.observer.dispose();
            }
        }

        if (recyclerView != null) {
            recyclerView.removeCallbacks(layoutRunnable);
            com.bumptech.glide.e_2.E(recyclerView);
        }
    }

    /**
     * Writes every key that onCreate and onViewCreated read back. Selected swimmers are saved as a
     * list of values and re-keyed by entry id on restore, and their scroll position is saved only
     * together with them.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        if (selectedEntries != null) {
            ArrayList<HeatEntryWithDetailsData> data =
                    new ArrayList<>(selectedEntries.values());
            outState.putParcelableArrayList(DATA_SELECTED_EVENT, data);
            outState.putInt(DATA_SELECTED_SAVED_POSITION, selectedSavedPosition);
            outState.putInt(DATA_SELECTED_SAVED_OFFSET, selectedSavedOffset);
        }

        outState.putInt(DATA_SAVED_POSITION, savedPosition);
        outState.putInt(DATA_SAVED_OFFSET, savedOffset);
        outState.putParcelable(DATA_SAVED_ACTION_ITEM, selectedActionItem);
        outState.putBoolean(DATA_SAVED_APPBAR_STATUS, appBarExpanded);
        outState.putParcelable(DATA_SAVED_PROVIDER, comparisonDataProvider);
        outState.putLong(ARGS_PENDING_HEAT_ENTRY_ID, pendingHeatEntryId);
        outState.putInt(ARGS_PENDING_PLACE, pendingPlace);
    }

    /**
     * Showing the no-detail view also hides the banner. Hiding it leaves the banner as it is.
     */
    public final void setNoEventDetailVisible(boolean isVisible) {
        if (isVisible) {
            noEventDetailView.setVisibility(View.VISIBLE);
            messageBanner.setVisibility(View.GONE);
        } else {
            noEventDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the item the selection and, when it has a round, the presenter's current round. Before
     * round data is ready, it shows the skeleton and, unless a refresh is already running, syncs
     * every round of the event and filters the results through an EventDetailsCallback. Once data
     * is ready and the fragment is available, it renders status plus standards or the item's list.
     */
    public final void selectActionItem(ActionItem item) {
        eventDetailsType = item.viewType;

        selectedActionItem = item;
        RoundEntity round = item.round;
        if (round != null) {
            presenter.roundId = round.id;
        }

        List<Long> rounds;
        if (!roundDataReady) {
            resetAdapter();
            if (!refreshing) {
                startRefresh();
                // Maps the presenter's round entities to the Long list that syncRound expects.
                // presenter.rounds must already be loaded by prepareRoundData.
                rounds = Utility.map(presenter.rounds, new CursorMapper(9)::call);
                Subscription observable =
                        eventRepository.syncRound(meetId,
                                        rounds,
                                        true)
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(new EventDetailsCallback(this, 2))
                                .subscribe(
                                        new DispatchFunction(27),
                                        new EventDetailsCallback(this, 3)::accept,
                                        new TaskRunnable(0, this, rounds));
                subscriptions.add(observable);
            }
        } else {
            if (!isUnavailable()) {
                populateRoundStatus();

                if (item.viewType == EventDetailsType.VIEW_TYPE_STANDARDS) {
                    populateStandards();
                } else {
                    selectList(eventDetailsType, round);
                }
            }
        }
    }

    /**
     * Fills the header with the round's date and a status badge, sets the no-results text and
     * loads the heat count. A start date of 0 leaves the date row untouched, and startDate must be
     * non-null. Status strings outside the four known ones hide the badge.
     */
    public final void populateRoundStatus() {
        if (getContext() == null) {
            return;
        }

        EventDetailsPresenter eventDetailsPresenter = presenter;
        long roundId = eventDetailsPresenter.roundId;
        RoundEntity round = eventDetailsPresenter.findRoundById(roundId);

        if (round != null) {
            String status = round.status;
            Long date = round.startDate;
            if (date != 0) {
                String weekdayString = TimeFormatter.formatWeekday(
                        date);
                weekdayText.setText(weekdayString);
                String dateAndTimeString = TimeFormatter.formatDateTime(
                        getContext(),
                        date);
                dateTimeText.setText(dateAndTimeString);
                dateTimeLayout.setVisibility(View.VISIBLE);
            }

            Context context = getContext();
            String statusString;
            switch (status) {
                case "completed":
                    statusString = context.getString(R.string.status_completed);
                    break;
                case "in_progress":
                    statusString = context.getString(R.string.status_in_progress);
                    break;
                case "not_started":
                    statusString = context.getString(R.string.status_not_started);
                    break;
                case "pending_result":
                    statusString = context.getString(R.string.pending_results);
                    break;
                default:
                    statusString = "";
                    break;
            }

            if (!statusString.isEmpty()) {
                statusText.setText(statusString);
                statusText.setAutoSizeTextTypeUniformWithConfiguration(
                        8, 11, 1, 1);
                statusSeparator.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                // In-progress rounds get white text on the blue badge; every other known status
                // gets dark text on orange.
                if (status.equals("in_progress")) {
                    statusText.setTextColor(
                            getResources()
                                    .getColor(R.color.white, null));
                    statusLayout.setBackgroundResource(
                            R.drawable.bg_round_rect_blue);
                } else {
                    statusText.setTextColor(
                            getResources().getColor(R.color.v3_dark, null));
                    statusLayout.setBackgroundResource(
                            R.drawable.bg_round_rect_orange);
                }
            } else {
                statusSeparator.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
            }
        }

        // pending_result rounds get the not-submitted text in both the banner and the empty-list
        // label. Every other case, including no round, gets the disclaimer text.
        boolean pendingResult = round != null && IRoundTable.RoundStatus.PENDING_RESULT.equals(
                IRoundTable.RoundStatus.asRoundStatus(round.status));
        int infoStr = pendingResult ? R.string.v3_no_results_not_submitted_details :
                R.string.v3_no_results_disclaimer_details;
        if (bannerDetailsText != null) {
            bannerDetailsText.setText(infoStr);
        }

        if (noResultsText != null) {
            noResultsText.setText(infoStr);
        }

        EventDetailsPresenter detailsPresenter = presenter;
        // The heat count is flat-mapped through EventDetailsCallback 0 before switching to the
        // main thread, so that step runs wherever getHeatCount emits. The result is applied by
        // EventDetailsCallback 6.
        subscriptions.add(detailsPresenter.eventRepository.getHeatCount(detailsPresenter.roundId)
                .flatMap(new EventDetailsCallback(this, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new EventDetailsCallback(this, 6)::accept,
                        new CursorMapper(12)::call));
    }

    /**
     * Releases every reference and listener tied to this view. The fragment instance, presenter
     * and repositories stay for the next onCreateView. super runs last, so the views still exist
     * while their listeners are removed.
     */
    @Override
    public final void onDestroyView() {
        subscriptions.clear();

        subscribeDialog = null;

        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnItemTouchListener(scrollListener);
        }

        if (recyclerView != null) {
            recyclerView.removeCallbacks(layoutRunnable);
            com.bumptech.glide.e_2.E(recyclerView);
        }

        scrollListener = null;
        stickyHeaderDecoration = null;
        adapter = null;
        recyclerView = null;

        if (appBarLayout != null) {
            AppBarLayout appBarLayout = this.appBarLayout;
            appBarLayout.removeOnOffsetChangedListener(this);
            this.appBarLayout = null;
        }

        headerLayout = null;
        eventNumberText = null;
        eventNameText = null;
        weekdayText = null;
        dateTimeText = null;
        statusText = null;
        statusSeparator = null;
        heatsText = null;
        swimmersText = null;
        dateTimeLayout = null;
        heatLayout = null;
        statusLayout = null;
        subscribeFrameLayout = null;
        bannerDetailsText = null;
        noResultsText = null;
        noEventDetailView = null;
        typeText = null;
        compareText = null;
        messageBanner = null;

        super.onDestroyView();
    }

    /**
     * Only a finished sync (running false) reruns prepareRoundData; events that report a sync
     * still running are ignored.
     */
    @Subscribe
    public void onEventMainThread(SyncStatusEvent event) {
        if (!event.running) {
            prepareRoundData();
        }
    }

    /**
     * Reapplies the title and app-bar state. appBarLayout must be set, so onCreateView must have
     * run.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ActiveLog.d(TAG, "EventDetailsFragment onResume");

        setTitleRes(R.string.v3_event_details);
        appBarLayout.setExpanded(appBarExpanded);

        // Reopens the comparison dialog when a provider was restored and no dialog is attached
        // under its tag, passing the provider through DATA_PROVIDER.
        if (comparisonDataProvider != null) {
            Fragment fragment =
                    getChildFragmentManager()
                            .findFragmentByTag("EventDetailsSwimmerComparisonDialog");
            boolean fragmentNotShowing = (fragment == null || !fragment.isAdded());
            if (fragmentNotShowing) {
                EventDetailsSwimmerComparisonDataProvider provider = comparisonDataProvider;
                EventDetailsSwimmerComparisonDialogFragment dialog =
                        new EventDetailsSwimmerComparisonDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("DATA_PROVIDER", provider);
                dialog.setArguments(arguments);
                dialog.show(getChildFragmentManager(),
                        "EventDetailsSwimmerComparisonDialog");
            }
        }
    }

    /**
     * Returns the first item, in actionItems order, whose type is one of the five listed, skipping
     * heat sheets when canViewHeatSheet is false. Returns null when nothing qualifies.
     */
    public final ActionItem findDefaultFreeItem() {
        for (ActionItem actionItem : actionItems) {
            EventDetailsType viewType = actionItem.viewType;

            if (viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET
                    && !canViewHeatSheet()) {
                continue;
            }

            if (viewType == EventDetailsType.VIEW_TYPE_PSYCH_SHEET
                    || viewType == EventDetailsType.VIEW_TYPE_STANDARDS
                    || viewType == EventDetailsType.VIEW_TYPE_RESULT
                    || viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS
                    || viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET
            ) {

                return actionItem;
            }
        }

        return null;
    }

    /**
     * Shows the loading skeleton in place of the real list and drops the sticky decoration so its
     * headers are not drawn over the skeleton. The layout runnable is removed before posting, so
     * at most one copy is queued.
     */
    public final void resetAdapter() {
        SkeletonAdapter skeletonAdapter = new SkeletonAdapter();

        if (stickyHeaderDecoration != null) {
            recyclerView.removeItemDecoration(stickyHeaderDecoration);
        }

        recyclerView.setAdapter(skeletonAdapter);
        recyclerView.removeCallbacks(layoutRunnable);
        recyclerView.post(layoutRunnable);
    }

    /**
     * Opens the swimmer-selection dialog for the selected round. With resetSavedPosition it starts
     * from an empty selection and scroll. When itemList is null it calls selectList to build it
     * first. The dialog gets the items and their kinds as parallel lists, plus the current
     * selection and scroll position.
     */
    public final void showSwimmerSelectDialog(boolean resetSavedPosition) {
        int size = 0;

        if (resetSavedPosition) {
            selectedEntries = new HashMap<>();
            selectedSavedPosition = 0;
            selectedSavedOffset = 0;
        }

        if (itemList == null) {
            ActionItem actionItem = selectedActionItem;
            if (actionItem == null) {
                ActiveLog.e(TAG, "Cannot show swimmer selection - no data available");
                return;
            }

            RoundEntity round = actionItem.round;
            if (round == null) {
                ActiveLog.e(TAG, "Cannot show swimmer selection - no data available");
                return;
            }

            selectList(actionItem.viewType, round);
        }

        ArrayList<Object> swimmerList = new ArrayList<>();
        // Keeps only swims that have split times, and marks each kept item unselected.
        // Still-to-swim headers are dropped by matching their localised title. A header is kept
        // only if at least one child remains after filtering.
        for (Object object : itemList) {
            if (object instanceof GroupHeader) {
                GroupHeader originalHeader = (GroupHeader) object;
                if (Objects.equals(originalHeader.title,
                        getStringOrEmpty(R.string.section_header_still_to_swim))) {
                    continue;
                }
                GroupHeader copiedHeader = originalHeader.clone();
                copiedHeader.expanded = true;
                copiedHeader.children.clear();
                for (ChildItem item : (List<ChildItem>) originalHeader.children) {
                    HeatEntryWithDetailsData d = item.heatEntry;
                    if (!swimRepository.getSplitTimes(d.heatEntry.entryId.longValue()).isEmpty()) {
                        item.selected = false;
                        copiedHeader.children.add(item);
                    }
                }

                if (!copiedHeader.children.isEmpty()) {
                    swimmerList.add(copiedHeader);
                }
                continue;
            }

            if (object instanceof ChildItem) {
                ChildItem childItem = (ChildItem) object;
                HeatEntryWithDetailsData d = childItem.heatEntry;
                if (!swimRepository.getSplitTimes(d.heatEntry.entryId.longValue()).isEmpty()) {
                    childItem.selected = false;
                    swimmerList.add(object);
                }
            }
        }

        ActionItem actionItem = this.selectedActionItem;
        if (actionItem != null) {
            RoundEntity round = actionItem.round;
            if (round != null) {
                String roundCode = round.roundType;
                HashMap<Long, HeatEntryWithDetailsData> selectedItem = selectedEntries;
                int selSavedPos = selectedSavedPosition;
                int selSavedOff = selectedSavedOffset;
                EventDetailsSwimmerSelectDialogFragment fragment = new EventDetailsSwimmerSelectDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putString("ARG_ROUND_TYPE", roundCode);
                // The dialog is always told the user is subscribed.
                arguments.putBoolean("ARG_IS_SUBSCRIBED", true);
                ArrayList dataItems = new ArrayList<>();
                ArrayList<String> types = new ArrayList<>();

                for (Object item : swimmerList) {
                    if (item instanceof GroupHeader) {
                        dataItems.add((GroupHeader) item);
                        types.add("GROUP");
                        continue;
                    }
                    if (item instanceof ChildItem) {
                        dataItems.add((ChildItem) item);
                        types.add("CHILD");
                    }
                }

                arguments.putParcelableArrayList("ARG_DATA_LIST_ITEMS", dataItems);
                arguments.putStringArrayList("ARG_DATA_LIST_TYPES", types);
                // Keys and values are written in the same entry order, so index i of
                // ARG_SELECTED_KEYS matches index i of ARG_SELECTED_VALUES. size counts the next
                // slot. selectedEntries must be non-null here.
                long[] keys = new long[selectedItem.size()];
                ArrayList<HeatEntryWithDetailsData> values = new ArrayList<>(selectedItem.size());
                for (Map.Entry<Long, HeatEntryWithDetailsData> entry : selectedItem.entrySet()) {
                    keys[size] = entry.getKey();
                    values.add(entry.getValue());
                    size++;
                }

                arguments.putLongArray("ARG_SELECTED_KEYS", keys);
                arguments.putParcelableArrayList("ARG_SELECTED_VALUES", values);
                arguments.putInt("ARG_SAVED_POSITION", selSavedPos);
                arguments.putInt("ARG_SAVED_OFFSET", selSavedOff);
                fragment.setArguments(arguments);
                new CursorMapper(this);
                fragment.show(getChildFragmentManager(), null);
                return;
            }
        }

        ActiveLog.e(TAG, "Cannot show swimmer selection - no action item available");
    }

    /**
     * Runs on the main thread and restarts the whole pipeline. It reapplies filter listeners,
     * resets all three retry counters so each retry-once path gets a new attempt, and refreshes
     * purchase status. It then loads event info into the header and calls prepareRoundData,
     * re-enables both filters and opens any pending swim details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckHeatSheetEvent(CheckHeatSheetEvent event) {
        ActiveLog.d(TAG,
                "EventDetailsFragment onCheckHeatSheetEvent called ".concat(getClass().getSimpleName()));
        if (favoriteFilter != null) {
            applyTrackingFilters();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        EventDetailsPresenter eventDetailsPresenter = presenter;
        eventDetailsPresenter.roundRefreshCount = 0;
        eventDetailsPresenter.refreshCount = 0;
        eventDetailsPresenter.standardsRefreshCount = 0;
        eventDetailsPresenter.updatePurchaseStatus();
        ActiveLog.d("EventDetailsPresenter", "EventDetailsPresenter populateEventInfo");
        EventSessionRecord record = eventDetailsPresenter.eventRepository
                .getEventByEventAndRoundIds(eventDetailsPresenter.eventId, eventDetailsPresenter.roundId);
        if (record != null) {
            ActiveLog.d("EventDetailsPresenter",
                    "EventDetailsPresenter populateEventInfo we have found the event, update the labels");
            eventDetailsPresenter.purchaseObserver = record;
            // Diving and platform events set isRefreshing, which switches the still-to-swim
            // wording, drives the comparators and hides compare.
            eventDetailsPresenter.isRefreshing = record.event.isDivingOrPlatform();
            EventDetailsFragment fragment = eventDetailsPresenter.fragment;
            EventSessionRecord eventInfo = eventDetailsPresenter.purchaseObserver;
            ActiveLog.d(TAG, "EventDetailsFragment populateEventInfo");
            fragment.eventNumberText.setText(String.valueOf(eventInfo.event.eventNumber));
            TextView nameText = fragment.eventNameText;
            EventEntity eventEntity = eventInfo.event;
            nameText.setText(eventEntity.eventName);
            fragment.eventName = eventEntity.eventName;
        } else {
            ActiveLog.e("EventDetailsPresenter",
                    "EventDetailsPresenter populateEventInfo we have not found the event");
        }

        prepareRoundData();

        if (favoriteFilter != null) {
            favoriteFilter.setFavSwimmerAvailable(true);
            favoriteFilter.setFavTeamAvailable(true);
            applyTrackingFilters();
        }
        showPendingSwimDetails();
    }

    /**
     * Sets the selector label. Non-psych items are wrapped as unofficial results, except a heat
     * sheet whose round exists and is not in progress. An in-progress view with a round always
     * ends with the in-progress wording. Example: a completed round's heat sheet shows its plain
     * label, while the same heat sheet on an in-progress round shows the unofficial-results
     * wording.
     */
    public final void updateTypeText(ActionItem item) {
        if (isAdded()) {
            EventDetailsType type = item.viewType;
            String typeString = item.label;
            EventDetailsType viewType = item.viewType;
            RoundEntity round = item.round;
            if (type != EventDetailsType.VIEW_TYPE_PSYCH_SHEET) {
                if ((round == null)
                        || round.status.equalsIgnoreCase(
                        "in_progress")
                        || (viewType != EventDetailsType.VIEW_TYPE_HEAT_SHEET)) {
                    typeText.setText(getString(
                            R.string.event_details_type_unofficial_results,
                            typeString));
                } else {
                    typeText.setText(typeString);
                }
            } else {
                typeText.setText(typeString);
            }

            if ((round != null)
                    && (viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS)) {
                String statusString = getString(
                        R.string.event_details_type_in_progress_unofficial_result,
                        getString(round.getRoundTypeLabelRes()));
                typeText.setText(statusString);
            }
        }
    }

}
