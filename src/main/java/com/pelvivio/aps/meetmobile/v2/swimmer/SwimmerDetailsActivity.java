/*
 * Shows one swimmer's profile for a meet: the name, team and age line, an optional score, a
 * highlighted next-event block and a list of all the swimmer's events. onCreate resolves the
 * swimmer id and builds the list header. onResume and request results call refreshSwimmerInfo,
 * which reads the repository, rebuilds the list adapter and then redraws the next-event block and
 * the heat-sheet lock bar. The syncSwimmerInfo and prepareRefreshCommand methods start repository
 * syncs whose results come back on the main thread. The activity shares state with EventsAdapter,
 * which reads swimmerId, meetId, isLocked and meetProducts to decide which heat, lane, place and
 * improvement details each row may show.
 */
package com.pelvivio.aps.meetmobile.v2.swimmer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.fragments.ProgressDialogFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.LocalDatabase;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.v2.common.view.BillingActivity;
import com.pelvivio.aps.meetmobile.v2.swimmer.repo.ISwimmerService;
import com.pelvivio.logger.ActiveLog;

import callbacks.EventOrderComparator;
import callbacks.NextEventClickListener;
import callbacks.SyncCompleteConsumer;
import callbacks.SyncCompletionAction;
import callbacks.SyncFilter;

import dialogs.DialogHelper;

import billing.LockedSheetTask;
import billing.SubscriptionGate;
import billing.TaskRunner;

import formatting.AgeGroupFormatter;

import results.HeatResultAction;

import navigation.ImprovedTimeHelper;
import access.MeetAccessHelper;

import di.AppComponent;

import assets.AssetLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;

import rx.android.schedulers.AndroidSchedulers;

public class SwimmerDetailsActivity extends BillingActivity {

    public static final int NO_VALUE = 0;


    /**
     * Swimmer name, team/age and score views, found in the activity layout during onCreate.
     */
    public TextView nameView;
    public TextView detailsView;
    public TextView scoreView;
    /**
     * This view and nextEventBlock live in the inflated list header, not in the activity layout,
     * so they are looked up through headerView.
     */
    public TextView fullScheduleView;
    public LinearLayout nextEventBlock;
    public ListView eventsListView;
    public LinearLayout heatSheetLockedView;
    /**
     * Local swimmer id, or -1 when neither the intent nor resolveSwimmerId could supply one;
     * onResume treats -1 as "swimmer unknown".
     */
    public long swimmerId;
    /**
     * Id passed as ARGS_UNIQUE_SWIMMER_ID, used only to look up the local swimmer id when
     * ARGS_SWIMMER_ID is missing or negative.
     */
    public long uniqueSwimmerId;
    public SwimmerWithDetails swimmerWithDetails;
    /**
     * Event and round of the block shown by updateNextEvent; both are set to null when the swimmer
     * has no next event.
     */
    public Long nextEventId;
    public Long nextRoundId;

    /**
     * Round ids of in-progress rounds in which the swimmer already has a valid time.
     * refreshSwimmerInfo rebuilds it, and it is passed to getRefreshDateById and
     * syncFullSwimmerInfo.
     */
    public ArrayList roundIds;
    /**
     * Size of the event list from the last refreshSwimmerInfo; updateHeatSheetLock hides the lock
     * bar when it is zero or less.
     */
    public int eventCount;

    public ProgressDialogFragment dialogFragment;
    /**
     * Result of MeetAccessHelper.isMeetUnlocked, refreshed in onResume and after request 20. Each
     * access check in this class ORs it with hasMeetAccess.
     */
    public boolean isLocked;

    public SwimmerRepository swimmerRepository;

    /**
     * When not null, refreshSwimmerInfo ends by opening the heat entry named by its
     * DATA_HEAT_ENTRY_ID key.
     */
    public Bundle extras = null;

    /**
     * Looks up the swimmer of this meet by uniqueSwimmerId and returns its local id, or -1 when
     * the repository returns null.
     */
    public final long resolveSwimmerId() {
        BaseObject baseObject = swimmerRepository.getSwimmerById(meetId, uniqueSwimmerId);
        if (baseObject != null) {
        	return baseObject.getId();
        }
        return -1;
    }

    /**
     * Shows a bar alerting the user that the heat sheet details shown here are locked/restricted
     */
    public final void updateHeatSheetLock() {
        // The view is looked up again on each call, so the method returns quietly when the layout
        // has no lock bar.
        heatSheetLockedView = (LinearLayout) findViewById(R.id.linearLayoutHeatSheetLocked);
        if (heatSheetLockedView == null) {
            return;
        }
        // Access counts as granted when isLocked is set or hasMeetAccess reports access for this
        // meet's products.
        boolean isMeetUnlocked = isLocked || MeetAccessHelper.hasMeetAccess(this, meetId, meetProducts);
        // The bar is hidden in three cases: access is granted, the swimmer has no events, or the
        // meet has no heat-sheet products. Because it reads eventCount, it must run after
        // refreshSwimmerInfo has rebuilt the list.
        if (isMeetUnlocked || eventCount <= 0 || !MeetAccessHelper.hasHeatSheetProducts(meetProducts)) {
            heatSheetLockedView.setVisibility(View.GONE);
            return;
        }

        heatSheetLockedView.setVisibility(View.VISIBLE);
        heatSheetLockedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener stays attached after the bar is hidden, so taps are ignored while
                // the view is not clickable.
                if (!heatSheetLockedView.isClickable()) {
                    return;
                }
                TaskRunner taskRunner = MeetMobileApplication.appComponent.getTaskRunner();
                // The task runner is handed to the task along with the activity, and the task is
                // posted on that runner.
                taskRunner.post(new LockedSheetTask(SwimmerDetailsActivity.this, taskRunner, 15));
            }
        });
    }

    public final void updateNextEvent() {
        // Asks the repository for the swimmer's next event in this meet. A null result hides the
        // whole block and clears nextEventId and nextRoundId.
        EventForSwimmer nextEvent = swimmerRepository.getNextEvent(swimmerId, meetId);
        final boolean hasNextEvent = nextEvent != null;

        nextEventBlock.setVisibility(hasNextEvent ? View.VISIBLE : View.GONE);

        if (hasNextEvent) {
            Event event = nextEvent.getEvent();
            nextEventId = event.getId();
            nextRoundId = nextEvent.getRoundId();

            // These views sit inside the next-event block of the list header, which is attached to
            // the activity's list, so findViewById on the activity reaches them.
            TextView tvName = (TextView) findViewById(R.id.textViewEventListItemEventName);
            TextView tvMeetName = (TextView) findViewById(R.id.textViewEventListItemMeetName);
            TextView tvInfo = (TextView) findViewById(R.id.textViewEventListItemEventInfo);
            TextView tvNum = (TextView) findViewById(R.id.textViewEventListItemNum);

            TextView tvRoundTypeDetails = (TextView) findViewById(R.id.textViewSwimDetailsRoundType);
            TextView tvEventTimeDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailTime);

            TextView tvEventNumDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailHeatNum);
            TextView tvEventNumLabelDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailHeatLabel);

            findViewById(R.id.relativeLayoutSwimDetailsDetailLaneNum);
            TextView tvLaneNumberDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailLaneNum);
            TextView tvLaneNumberLabelDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailLaneLabel);

            LinearLayout llCheckinDetails = (LinearLayout) findViewById(R.id.linearLayoutSwimDetailsDetailInfo);
            TextView tvCheckinDetails = (TextView) findViewById(R.id.textViewSwimDetailsDetailInfo);

            // When true, the real heat and lane numbers are shown; when false, each number is
            // replaced by the heat_sheet_locked_placeholder string.
            final boolean detailsLocked = isLocked || MeetAccessHelper.hasMeetAccess(this, meetId, meetProducts);

            tvName.setText(event.getName());
            tvMeetName.setText(nextEvent.getMeetName());
            tvMeetName.setVisibility(View.VISIBLE);

            tvNum.setText(String.valueOf(event.getNumber()));

            // Info line: formatted session date, a separator and the session name. The formatted
            // session date-time is appended only when formatDateTime returns something other than
            // null or the literal text "null".
            String info = AgeGroupFormatter.formatDate(nextEvent.getSessionStartDate()) + getString(R.string.separator) + nextEvent.getSessionName();
            String formattedDate = AgeGroupFormatter.formatDateTime(this, nextEvent.getSessionStartDate());
            if(formattedDate != null && !"null".equals(formattedDate)) {
                info += getString(R.string.separator) + formattedDate;
            }
            tvInfo.setText(info);

            tvRoundTypeDetails.setText(Round.getDisplayRoundName(this, nextEvent.getRoundName()));

            // The heat start time is preferred. If it formats to null or an empty string, the
            // round's start date-time is used instead, and if that is also empty the text becomes
            // not_available.
            String heatStartTime = AgeGroupFormatter.formatTime(this, nextEvent.getHeatStartTime());
            if (heatStartTime == null || "".equals(heatStartTime)) {
                heatStartTime = AgeGroupFormatter.formatDateTime(this, nextEvent.getRoundStartDate());
            }
            tvEventTimeDetails.setText(!TextUtils.isEmpty(heatStartTime) ? heatStartTime : getString(R.string.not_available));
            Integer lane = nextEvent.getLaneNumber();
            // A lane of null or -1 means no seeding. With access both fields read not_available,
            // and without access both show the locked placeholder.
            if(lane == null || lane == (-1)){
                tvEventNumDetails.setText(detailsLocked ?
                        getString(R.string.not_available) :
                        getString(R.string.heat_sheet_locked_placeholder));
                tvLaneNumberDetails.setText(detailsLocked ?
                        getString(R.string.not_available) :
                        getString(R.string.heat_sheet_locked_placeholder));
            }else {
                // Example: heat 3, lane 5 with access shows "3" and "5"; without access both
                // fields show the placeholder.
                tvEventNumDetails.setText(detailsLocked ?
                        String.valueOf(nextEvent.getHeatNumber()) :
                        getString(R.string.heat_sheet_locked_placeholder));
                tvLaneNumberDetails.setText(detailsLocked ?
                        String.valueOf(lane) :
                        getString(R.string.heat_sheet_locked_placeholder));

            }
            // For diving events the heat and lane labels are relabelled as flight and position.
            if (event.isDiving()) {
                tvEventNumLabelDetails.setText(R.string.swim_details_flight);
                tvLaneNumberLabelDetails.setText(R.string.swim_details_position);
            }

            // The check-in row is shown only for a non-empty check-in time, formatted as the
            // check-in label, the time, a comma and the session date; otherwise the row is hidden.
            String checkinDetails = nextEvent.getRoundCheckinTime();
            if (checkinDetails != null && !"".equals(checkinDetails)) {
                checkinDetails = String.format("%s %s, %s", getString(R.string.swim_details_check_in),
                        AgeGroupFormatter.formatTime(this, checkinDetails), AgeGroupFormatter.formatDate(nextEvent.getSessionStartDate()));
                tvCheckinDetails.setText(checkinDetails);
                llCheckinDetails.setVisibility(View.VISIBLE);
            }else{
                llCheckinDetails.setVisibility(View.GONE);
            }

        } else {
            nextEventId = null;
            nextRoundId = null;
        }
    }

    /**
     * Reloads everything from the repository and redraws the screen. The last-updated text is
     * computed before roundIds is rebuilt below, so it uses the round ids collected by the
     * previous call, which is an empty list on the first call.
     */
    public final void refreshSwimmerInfo() {
        setLastUpdatedText(swimmerRepository.getRefreshDateById(meetId, swimmerId, roundIds));

        // The swimmer is read by local id; when null, the header views keep their previous text
        // and only an error is logged.
        SwimmerWithDetails swimmerDetails = swimmerRepository.getSwimmerById(swimmerId);
        if (swimmerDetails != null) {
            swimmerWithDetails = swimmerDetails;

            nameView.setText(swimmerDetails.getSwimmer().getDisplayName());

            String age = swimmerWithDetails.getSwimmer().getAge();
            // An age that is null, empty or "0" is left out. Otherwise it is prefixed with the
            // separator, so "12" produces the team text plus separator plus "12".
            if (age == null || age.length() <= 0 || "0".contentEquals(age)) {
                age = "";
            } else {
                age = getString(R.string.separator) + age;
            }
            detailsView.setText(swimmerWithDetails.getTeamAbbreviationAndLsc()+age);
            // The score is written only in the pro version, so in other versions the score view
            // keeps whatever text the layout gave it.
            if(MeetMobileApplication.appComponent.isProVersion()){
                scoreView.setText(swimmerWithDetails.getFormatedScore());
            }
            swimmerWithDetails.isTrackedGlobally();
        } else {
            ActiveLog.e("SwimmerDetailsActivity", "No swimmer info available.");
        }

        // Rebuilt from scratch on every refresh so that rounds which are no longer in progress
        // drop out.
        roundIds.clear();
        List<EventForSwimmer> list = swimmerRepository.getEventsBySwimmer(swimmerId, meetId);
        for (EventForSwimmer event : list) {
            if (event.getRoundStatus().equals(IRoundTable.RoundStatus.IN_PROGRESS.getStatus()) && event.hasValidTime()) {
                roundIds.add(event.getRoundId());
            }
        }

        // Sorting happens after roundIds is filled, so only the display order changes, not which
        // rounds are collected.
        Collections.sort(list, new EventOrderComparator());
        // A new adapter is created on each refresh. It also serves as the item click listener, so
        // clicks always resolve against the current list.
        EventsAdapter adapter = new EventsAdapter(LayoutInflater.from(this), list);
        eventsListView.setAdapter(adapter);
        eventsListView.setOnItemClickListener(adapter);
        eventCount = list.size();
        // This and the next three steps read the new list, so they must stay after the adapter and
        // eventCount are updated.
        fullScheduleView.setVisibility(eventCount > 0 ? View.VISIBLE : View.GONE);  // Hide show full event schedule view if there are no events.

        // Update the next event view that is separated from the event list
        updateNextEvent();

        handleEmptyList(list);

        updateHeatSheetLock();

        // The saved scroll position is reapplied after the new adapter has replaced the list
        // contents.
        restoreScrollPosition();
        if(extras != null) {
            // The progress dialog is dismissed only when it exists and is currently showing,
            // before the heat entry is opened on top of this screen.
            if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
            // A missing DATA_HEAT_ENTRY_ID key yields -1, and that value is still passed to
            // openHeatEntry.
            long heatEntryId = extras.getLong("DATA_HEAT_ENTRY_ID", -1);
            ImprovedTimeHelper.openHeatEntry(
                    SwimmerDetailsActivity.this,
                    meetId,
                    heatEntryId);
        }
     }

    /**
     * Quick sync of this swimmer's data. The refreshing flag makes a second call a no-op while a
     * refresh is running, and beginRefresh marks the refresh as started.
     */
    public final void syncSwimmerInfo() {
        if (refreshing) {
            return;
        }
        beginRefresh();
        // The result is moved to the main thread and filtered through SyncFilter. The three
        // subscribe arguments handle each item, errors and completion, in that order.
        swimmerRepository
                .syncSwimmerInfo(meetId, swimmerId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new SyncFilter(this, 1))
                .subscribe(
                        new SyncCompleteConsumer(2),
                        new SyncFilter(this, 2),
                        new SyncCompletionAction(this, 1));
    }

    @Override
    public final void onRequestResult(int requestCode, Bundle data) {
        super.onRequestResult(requestCode, data);
        // Request 3 triggers a redraw only while the activity is resumed; otherwise onResume will
        // redraw anyway.
        switch (requestCode) {
            case 3:
                if(resumed) {
                    refreshSwimmerInfo();
                }
                break;
        }
    }

    @Override
    public final void onPrepareData() {
        // Data preparation starts with the quick swimmer sync, not the full sync in
        // prepareRefreshCommand.
        syncSwimmerInfo();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_swimmer_details;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActiveLog.d("SwimmerDetailsActivity", "SwimmerDetailsActivity onActivityResult handleActivityResult requestCode=" + requestCode
                + ", resultCode=" + resultCode + ", data=" + data);
        // Request 20 re-reads meet access and redraws the two parts that depend on it: the
        // next-event details and the lock bar. The event list is not rebuilt.
        switch (requestCode) {
            case 20:
                isLocked = MeetAccessHelper.isMeetUnlocked(this, meetId);
                updateNextEvent();
                updateHeatSheetLock();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository must exist before resolveSwimmerId runs below, because that method calls
        // it.
        swimmerRepository = new SwimmerRepository(this);

        AppComponent appComponent = MeetMobileApplication.appComponent.component;
        Retrofit retrofit = appComponent.retrofitProvider.get();
        LocalDatabase database = appComponent.databaseProvider.get();
        AssetLoader firmware = appComponent.assetLoaderProvider.get();
        ISwimmerService service = retrofit.create(ISwimmerService.class);

        Intent intent = getIntent();
        // A missing extra reads as -1. A negative ARGS_SWIMMER_ID is replaced through the unique
        // id, and that lookup can also yield -1.
        uniqueSwimmerId = intent.getLongExtra("ARGS_UNIQUE_SWIMMER_ID", -1);
        swimmerId = intent.getLongExtra("ARGS_SWIMMER_ID", -1);
        if(swimmerId < 0){
            swimmerId = resolveSwimmerId();
        }
        // Created here because refreshSwimmerInfo and prepareRefreshCommand clear and read it.
        roundIds = new ArrayList<>();

        nameView = (TextView) findViewById(R.id.textViewSwimmerName);
        detailsView = (TextView) findViewById(R.id.textViewSwimmerDetails);
        scoreView = (TextView) findViewById(R.id.textViewSwimmerScoreValue);

        // The header is inflated without a parent and added to the list below. It holds the
        // full-schedule link and the next-event block.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.v3_view_swimmer_details_header, null);

        fullScheduleView = (TextView) headerView.findViewById(R.id.textViewFullSchedule);

        nextEventBlock = (LinearLayout) headerView.findViewById(R.id.layoutNextEventBlock);
        LinearLayout nextEventHeader = (LinearLayout) headerView.findViewById(R.id.layoutNextEventCell);
        NextEventClickListener nextEventClickListener =
                new NextEventClickListener(this);

        nextEventHeader.setOnClickListener(nextEventClickListener);
        eventsListView = (ListView) findViewById(R.id.listViewEvents);
        // The header is added before any adapter is set; refreshSwimmerInfo sets the adapter
        // later. ListView position 0 is therefore the header, which is why onItemClick shifts
        // positions by one.
        eventsListView.addHeaderView(headerView);
        eventsListView.setHeaderDividersEnabled(false);
        eventsListView.setEmptyView(findViewById(R.id.textViewNoEvent));
        restoreListState(eventsListView, 0);
        // The list is also stored in the listView field so that the shared scroll and list-state
        // handling works on it.
        listView = eventsListView;

        ActiveLog.d("SwimmerDetailsActivity", "SwimmerDetailsActivity onActivityCreated");
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActiveLog.d("SwimmerDetailsActivity", "SwimmerDetailsActivity onResume");
        // Without a swimmer id nothing can be read locally, so a data refresh is requested instead
        // of redrawing.
        if (swimmerId == -1) {
            ActiveLog.e("SwimmerDetailsActivity", "Swimmer ID missing.");
            refreshData();
            return;
        }

        // Access is re-checked on every resume so the lock state matches any purchase made while
        // the screen was away.
        isLocked = MeetAccessHelper.isMeetUnlocked(this, meetId);
        refreshSwimmerInfo();
    }


    @Override
    public final void prepareRefreshCommand() {
        // The id is resolved again here because the swimmer may have been unknown when the screen
        // opened and may exist after a sync.
        if(swimmerId < 0) {
            swimmerId = resolveSwimmerId();
        }
        if (refreshing) {
            return;
        }
        beginRefresh();
        // Full sync that also receives roundIds, the in-progress rounds collected by the last
        // refreshSwimmerInfo. The result is not passed through a filter, unlike syncSwimmerInfo.
        swimmerRepository.syncFullSwimmerInfo(meetId, swimmerId, roundIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SyncCompleteConsumer(1),
                        new SyncFilter(this, 0),
                        new SyncCompletionAction(this, 0));
    }

    /**
     * A data item containing cached values of view sub-elements.
     */
    public static final class EventItemViewHolder {
        /**
         * The header's root view.
         */
        public View headerView;

        /**
         * Alternative header that replaces headerView while the round is in progress.
         */
        public View headerInProgressView;

        /**
         * The view displaying the name of the event.
         */
        public TextView eventNameView;

        /**
         * The view displaying the name/description of the round type of the event.
         */
        public TextView eventInfoView;

        /**
         * Status text used in place of statusView while the round is in progress.
         */
        public TextView statusInProgressView;

        /**
         * The view displaying the status of the event.
         */
        public TextView statusView;

        /**
         * The view displaying the id/number of the event (#).
         */
        public TextView eventNumberView;

        /**
         * The view corresponding to the results SWIMMER section.
         */
        public TextView swimDetailsView;

        /**
         * The view corresponding to the results INFO section.
         */
        public TextView achievementDetailsView;

        /**
         *  The view displaying the number of the event when event is in Progress
         */
        public TextView eventNumberInProgressView;
    }

    /**
     * The adapter used to represent the data in the list of swimmer's events.
     */
    public final class EventsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * The list is read by position and is not copied, so changes the caller makes to it show
         * through getCount and getView.
         */
        public final LayoutInflater inflater;
        public final List<EventForSwimmer> events;

        /**
         * Construct the adapter.
         *
         * @param inflater The information for the LayoutInflater
         * @param events   The list of events to include in the adapter
         */
        public EventsAdapter(LayoutInflater inflater, List<EventForSwimmer> events) {
            this.events = events;
            this.inflater = inflater;
        }

        @Override
        public final int getCount() {
            return events.size();
        }

        @Override
        public final Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The event id becomes the row id, which onItemClick receives as itemId and uses to
            // open the event.
            return events.get(position).getEvent().getId();
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            EventItemViewHolder viewHolder;
            View view;
            // A row that is not recycled is inflated once. Its child views are cached in a holder
            // kept as the view's tag, and the favourite control and both detail lines start
            // hidden.
            if (convertView == null) {
                viewHolder = new EventItemViewHolder();
                view = inflater.inflate(R.layout.v3_view_event_item, null);
                view.findViewById(R.id.linearLayoutFav).setVisibility(View.GONE);
                viewHolder.headerView = view.findViewById(R.id.linearLayoutEventListItemHeader);
                viewHolder.headerInProgressView = view.findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
                viewHolder.eventNameView = (TextView) view.findViewById(R.id.textViewEventListItemEventName);
                viewHolder.eventInfoView = (TextView) view.findViewById(R.id.textViewEventListItemEventInfo);
                viewHolder.statusInProgressView = (TextView) view.findViewById(R.id.textViewEventListItemStatusTextInProgress);
                viewHolder.statusView = (TextView) view.findViewById(R.id.textViewEventListItemStatusText);
                viewHolder.eventNumberView = (TextView) view.findViewById(R.id.textViewEventListItemNum);
                viewHolder.eventNumberInProgressView = (TextView) view.findViewById(R.id.textViewEventListItemNumInProgress);
                viewHolder.swimDetailsView = (TextView) view.findViewById(R.id.textViewEventListItemCompleteSwimDetails);
                viewHolder.swimDetailsView.setVisibility(View.GONE);
                viewHolder.achievementDetailsView = (TextView) view.findViewById(R.id.textViewEventListItemCompleteAchievementDetails);
                viewHolder.achievementDetailsView.setVisibility(View.GONE);
                view.setTag(viewHolder);
            } else {
                viewHolder = (EventItemViewHolder) convertView.getTag();
                view = convertView;
            }

            final EventForSwimmer event = (EventForSwimmer) getItem(position);

            viewHolder.eventNameView.setText(event.getEvent().getName());
            viewHolder.eventNumberView.setText(String.valueOf(event.getEvent().getNumber()));
            viewHolder.eventNumberInProgressView.setText(String.valueOf(event.getEvent().getNumber()));

            String roundName = Round.getDisplayRoundName(parent.getContext(), event.getRoundName());
            String ageGroup = event.getEvent().getAgeGroupForDisplay();
            if (!"".equals(ageGroup)) {
                roundName += getString(R.string.separator) + ageGroup;
            }
            // Visibility is reset on every bind because a recycled row keeps whatever state the
            // previous item left on it.
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.headerView.setVisibility(View.VISIBLE);
            viewHolder.statusInProgressView.setVisibility(View.GONE);
            viewHolder.headerInProgressView.setVisibility(View.GONE);
            // An unknown status leaves statusView INVISIBLE, which keeps its space. An in-progress
            // round swaps both the header and the status text for their in-progress versions.
            if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()) == null) {
                viewHolder.statusView.setVisibility(View.INVISIBLE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()).equals(IRoundTable.RoundStatus.COMPLETED)) {
                viewHolder.statusView.setText(R.string.status_completed);
            } else if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()).equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.statusInProgressView.setVisibility(View.VISIBLE);
                viewHolder.headerInProgressView.setVisibility(View.VISIBLE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()).equals(IRoundTable.RoundStatus.NOT_STARTED)) {
                viewHolder.statusView.setText(R.string.status_not_started);
            } else if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()).equals(IRoundTable.RoundStatus.PENDING_RESULT)) {
                viewHolder.statusView.setText(R.string.pending_results);
            }
            // The separator is appended only when a status text is VISIBLE after it, so an
            // INVISIBLE status gets no trailing separator.
            if ((viewHolder.statusView.getVisibility() == View.VISIBLE) || (viewHolder.statusInProgressView.getVisibility() == View.VISIBLE)) {
                viewHolder.eventInfoView.setText(roundName + getString(R.string.separator));
            } else {
                viewHolder.eventInfoView.setText(roundName);
            }

            // Pro users with a valid time get a time, place and achievement line. Everyone else
            // gets at most heat and lane info in the else branch.
            if (event.hasValidTime() && MeetMobileApplication.appComponent.isProVersion()) {
                viewHolder.swimDetailsView.setVisibility(View.VISIBLE);
                int place = event.getOverallPlace();
                // A stored overall place of 0 triggers a computed place from this round's heat
                // entries, ranked within each category.
                if (place == 0) {
                    long preliminaryRoundId = event.getRoundId();
                    long swimmerId = SwimmerDetailsActivity.this.swimmerId;
                    List<HeatEntryWithDetails> entiresList = swimmerRepository.getHeatEntriesByRound(preliminaryRoundId);
                    // The place stays 0 unless the swimmer has a valid finish in this round.
                    if (entiresList.size() > 1) {
                        // Entries are sorted so that each category's entries are grouped and
                        // ordered by time. The counter restarts at 1 whenever the category id
                        // changes. Example: A1, A2, B1 where B1 is this swimmer. A1 sets the
                        // counter to 1 and leaves it at 2, A2 leaves it at 3, and B1 changes the
                        // category so the counter resets to 1 and the place is 1.
                        Collections.sort(entiresList, new HeatEntryWithDetails.ComparatorWithCateogoryAndTime());
                        long categoryId = -1;
                        int categoryPlace = 1;
                        for (HeatEntryWithDetails entry : entiresList) {
                            if (entry.getCategoryId() != categoryId) {
                                categoryPlace = 1;
                            }
                            if (entry.getSwimmerId() == swimmerId &&
                                    !entry.swamWithoutValidFinish()) {
                                place = categoryPlace;
                                break;
                            }
                            categoryPlace++;
                            categoryId = entry.getCategoryId();
                        }
                    }
                }
                String swimmerPlace = AgeGroupFormatter.formatPlace(place);
                // A formatted place of "0" means no place could be found, and the no-place text is
                // shown instead.
                if (swimmerPlace.equals("0")) {
                    swimmerPlace = getResources().getString(R.string.swim_details_no_place_text);
                }
                // In-progress rounds label the place as the current place, while every other
                // status uses the plain place label. Both read "time | label place".
                if (IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()).equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
                    viewHolder.swimDetailsView.setText(String.format("%s | %s %s", event.getTimeInSecs(), getResources().getString(R.string.swimmer_details_current_place), swimmerPlace));
                }else{
                    viewHolder.swimDetailsView.setText(String.format("%s | %s %s", event.getTimeInSecs(), getResources().getString(R.string.swimmer_details_place), swimmerPlace));
                }

                String qualifiedPre = "";
                if (event.isDidQualify()) {
                    qualifiedPre = getResources().getString(R.string.swim_details_qualifued);
                }
                String standardPre = "";
                String standard = event.getStandard();
                if (standard != null && standard.length() > 0) {
                    standardPre = String.format("%s %s", standard, getResources().getString(R.string.swim_details_standard));
                }
                boolean isDiving = event.getEvent().isDiving();

                // The value returned here is the time minus the seed time, not the seed time
                // itself. ImprovedTimeHelper.isImprovement decides whether it is shown.
                double seedTime = getSeedTime(event.getTimeInSecs(), event.getEvent().getId());
                // Diving shows a score improvement as "+" with two decimals. Swimming shows the
                // absolute difference with "-", so a difference of -1.5 seconds is formatted from
                // 1.5.
                String qualIfyImprovementText = String.format("%s%s %s", qualifiedPre, standardPre, ImprovedTimeHelper.isImprovement(seedTime, isDiving)
                        ? (isDiving
                        ? getString(R.string.score_improvement) + ": +" + String.format("%.2f", seedTime)
                        : getString(R.string.time_improvement) + ": -" + AgeGroupFormatter.formatTimeDifference(Math.abs(seedTime)))
                        : "");
                // Trimming removes the space the format leaves when only some parts are present,
                // so an all-empty result hides the achievement line.
                qualIfyImprovementText = qualIfyImprovementText.trim();
                if (!"".equals(qualIfyImprovementText.trim())) {
                    viewHolder.achievementDetailsView.setText(qualIfyImprovementText);
                    viewHolder.achievementDetailsView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.achievementDetailsView.setVisibility(View.GONE);
                }
            } else {
                // Heat and lane info is shown only with meet access and only for rounds whose
                // status is NOT_STARTED. In any other case laneInfo stays empty and the line is
                // hidden.
                final boolean isUnlocked = (isLocked || MeetAccessHelper.hasMeetAccess(parent.getContext(), meetId, meetProducts)) && IRoundTable.RoundStatus.NOT_STARTED.equals(IRoundTable.RoundStatus.asRoundStatus(event.getRoundStatus()));
                String laneInfo = "";
                // Lane -1 shows the not_seeded text, and only when unlocked. A real lane is
                // formatted from the heat number and lane number.
                if (event.getLaneNumber() == -1) {
                    if (isUnlocked) {
                        laneInfo = getString(R.string.not_seeded);
                    }
                } else {
                    laneInfo = isUnlocked ? getString(R.string.heat_lane_format, event.getHeatNumber(), event.getLaneNumber()) : "";
                }
                if (TextUtils.isEmpty(laneInfo)) {
                    viewHolder.swimDetailsView.setVisibility(View.GONE);
                } else {
                    viewHolder.swimDetailsView.setText(laneInfo);
                    viewHolder.swimDetailsView.setVisibility(View.VISIBLE);
                }
                viewHolder.achievementDetailsView.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, final View clickedView, int i, long itemId) {
            ActiveLog.d("SwimmerDetailsActivity", "onItemClick: position = " + i + ", id = " + itemId);
            // Position 0 is the header, so data rows are shifted by one: position 3 maps to item
            // 2.
            if(i <= 0) { // Position 0 is the list header.
                return;
            }
            final EventForSwimmer event = (EventForSwimmer) getItem(i - 1);
            final Long heatEntryId = event.getHeatEntryId();

            // A row with a heat entry opens that entry. A null or zero id falls back to opening
            // the event itself, using the row's event id and round.
            if (heatEntryId != null && heatEntryId != 0) {
                // The entry opens directly in the pro version, when it has no heat result yet, or
                // when heat results are already accessible. Otherwise the subscription gate
                // decides.
                if (MeetMobileApplication.appComponent.isProVersion()
                        || !swimmerRepository.hasHeatResult(heatEntryId)
                        || MeetAccessHelper.hasHeatResultAccess(clickedView.getContext(), meetId)) {
                    ImprovedTimeHelper.openHeatEntry(SwimmerDetailsActivity.this,
                            meetId, heatEntryId);
                } else {
                    SubscriptionGate.check(new SubscriptionGate.SubscriptionGateCallback() {
                        @Override
                        public void onResult(boolean supported) {
                            if (supported) {
                                // Inside the callback "this" is the anonymous callback, so the
                                // activity is reached through getSwimmerDetails.
                                ImprovedTimeHelper.openHeatEntry(getSwimmerDetails(),
                                        meetId, heatEntryId);
                            } else {
                                // When subscriptions are not supported, a HeatResultAction is
                                // posted on the app's task runner instead of opening the entry.
                                MeetMobileApplication.appComponent.getTaskRunner()
                                        .post(new HeatResultAction(getSwimmerDetails(), heatEntryId));
                            }
                        }

                        @Override
                        public void onError(int error) {
                            DialogHelper.showError(clickedView.getContext(), error);
                        }
                    });
                }
            } else if (itemId > 0) {
                ImprovedTimeHelper.openEvent(clickedView.getContext(), meetId, itemId,
                        event.getRoundId());
            }
        }

        /**
         * Returns the parsed timeScore minus the seed time of this swimmer's heat entry for the
         * event. It returns 999999 when timeScore itself parses to 999999, when no "P" or "F"
         * round entry exists, or when the seed time is not positive or parses to 999999.
         */
        private double getSeedTime(String timeScore, long eventId) {
            String swimmerTime;

            double result = 999999;
            HeatEntryWithDetails preliminaryResult = null;
            HeatEntryWithDetails finalResult = null;
            if (AgeGroupFormatter.parseTime(timeScore) == result) {
                return result;
            }
            //1) Get the seed time for the primials, if any
            List<HeatEntryWithDetails> seedTimeList = swimmerRepository.getHeatEntries(swimmerId, eventId);

            // If several entries share a round type, the last one wins. The "P" entry's seed time
            // is preferred over the "F" entry's.
            for (HeatEntryWithDetails heatEntry : seedTimeList) {
                if (heatEntry.getRoundType().equalsIgnoreCase("P")) {
                    preliminaryResult = heatEntry;
                } else if (heatEntry.getRoundType().equalsIgnoreCase("F")) {
                    finalResult = heatEntry;
                }
            }
            if (preliminaryResult == null) {
                if (finalResult == null) {
                    return result;
                } else {
                    swimmerTime = finalResult.getHeatEntry().getSeedTimeInSecs();
                }
            } else {
                swimmerTime = preliminaryResult.getHeatEntry().getSeedTimeInSecs();
            }
            double seedTime = AgeGroupFormatter.parseTime(swimmerTime);
            result = 999999;

            if (seedTime > 0 && seedTime != result) { // Without a usable seed time there is nothing to compare.
                // Example: a time of 62.50 against a seed of 64.00 gives -1.50.
                result = AgeGroupFormatter.parseTime(timeScore) - seedTime;
            }

            return result;
        }

        /**
         * Gives the anonymous gate callback in onItemClick access to the enclosing activity.
         */
        final SwimmerDetailsActivity getSwimmerDetails(){
            return SwimmerDetailsActivity.this;
        }
    }

}
