/*
 * Shows one meet's program as a header with the meet's name, dates, location and navigation
 * buttons, followed by the events in progress. The meet id is the superclass field meetId.
 * loadMeet either reuses currentMeet or fetches the meet asynchronously from MeetRepository and
 * observes it on the main thread. showMeet fills the header and calls refreshEventList, which
 * queries in-progress events for meetId and installs a MeetInProgressEventAdapter that both draws
 * the rows and handles taps. In onReceiveResult, a finished getMeetById action re-runs onResume,
 * and error or done results refresh the event list.
 */
package com.pelvivio.aps.meetmobile.v2.meet;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import actions.SessionCompletionAction;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.fragments.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.SyncDataActivity;
import com.pelvivio.logger.ActiveLog;

import consumers.ErrorConsumer;

import handlers.DirectionsClickListener;
import handlers.EventsTeamsClickListener;
import handlers.SwimmersScoresClickListener;

import helpers.MeetHelper;

import loading.MeetDataConsumer;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This class is to create Meet Program view.
 */
public class MeetProgramActivity extends SyncDataActivity
{

    public static final int DEFAULT_INDEX = 0;

    public MeetRepository meetRepository;

    public ListView eventListView;

    /**
     * Cached meet; once it is set, loadMeet shows it again instead of fetching.
     */
    public Meet currentMeet;

    /**
     * Sits inside the list header and is visible only when there are in-progress events.
     */
    public View inProgressView;

    public View eventsButton;

    public View swimmersButton;

    public View teamsButton;

    public View teamScoresButton;

    public TextView titleText;

    public TextView dateText;

    public TextView facilityText;

    public TextView addressText;

    public TextView cityText;

    public View directionsView;


    public final void showMeet(Meet meet)
    {
        // Ends the refresh state first, so a null meet still stops the spinner.
        endRefresh();

        if (meet == null) {
            return;
        }
        // 存入对应的meet
        this.currentMeet = meet;

        // Events and teams share one listener class, and swimmers and team scores share another;
        // each pair is told apart by the second argument, 0 or 1.
        eventsButton.setOnClickListener(new EventsTeamsClickListener(MeetProgramActivity.this, 0));
        swimmersButton.setOnClickListener(new SwimmersScoresClickListener(MeetProgramActivity.this, 0));
        teamsButton.setOnClickListener(new EventsTeamsClickListener(MeetProgramActivity.this, 1));
        teamScoresButton.setOnClickListener(new SwimmersScoresClickListener(MeetProgramActivity.this, 1));

        // 设置相关显示
        titleText.setText(currentMeet.getName());
        long startDate = currentMeet.getStartDate();
        // The range is shown only when both dates are positive; otherwise the text is cleared so a
        // previous meet's dates do not remain.
        if (startDate > 0 && currentMeet.getEndDate() > 0) {
            String startEndDataRange = currentMeet.getStartEndDataRange(getString(R.string.date_range_separator));
            dateText.setText(startEndDataRange);
        } else {
            dateText.setText("");
        }


        facilityText.setText(currentMeet.getFacilityName());

        // With no street address the address line collapses (GONE), but the directions view only
        // turns INVISIBLE and keeps its space in the layout.
        if (!TextUtils.isEmpty(currentMeet.getStreetAddress())) {
            directionsView.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(currentMeet.getStreetAddress());
        } else {
            addressText.setVisibility(View.GONE);
            directionsView.setVisibility(View.INVISIBLE);
        }

        // Address text
        String cityname = currentMeet.getCity();
        String statename = currentMeet.getStateProvince();
        String zip = currentMeet.getPostalCode();
        String countryname = currentMeet.getCountry();
        // Joins city, state, zip and country with separators only between parts that are present:
        // all four gives "Austin, TX 78701, USA", city and country only gives "Austin, USA", and
        // city alone gives "Austin".
        StringBuilder sb = new StringBuilder();
        sb.append(null != cityname ? cityname : "");
        sb.append(null != cityname ? (null != statename || null != zip || null != countryname ? ", " : "") : "");
        sb.append(null != statename ? statename : "");
        sb.append(null != statename ? (null != zip ? " " : "") : "");
        sb.append(null != zip ? zip : "");
        sb.append((null != statename || null != zip) && null != countryname ? ", " : "");
        sb.append(null != countryname ? countryname : "");
        String addressstring = sb.toString();
        cityText.setText(addressstring);

        // 点击方向
        directionsView.setOnClickListener(new DirectionsClickListener(MeetProgramActivity.this));

        // The event list is refreshed on every showMeet so the in-progress section follows the
        // latest repository data.
        refreshEventList();

        // Scroll restoration is only tried once the activity has resumed.
        if (resumed) {
            restoreScrollPosition();
        }
    }

    /**
     * 刷新listview中的event（包含in progress的event）
     */
    public final void refreshEventList()
    {
        if (currentMeet == null) {
            return;
        }

        // Queries by the superclass meetId, not by currentMeet's id.
        List<MeetInProgressEvent> meetInProgressEvents = meetRepository.getMeetsInProgressEvent(this.meetId);
        boolean isInProgress = meetInProgressEvents != null && !meetInProgressEvents.isEmpty();
        // The swipe layout and the header's in-progress label both depend on whether the query
        // returned events; the label uses INVISIBLE so the header keeps its height.
        swipeRefreshLayout.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
        inProgressView.setVisibility(isInProgress ? View.VISIBLE : View.INVISIBLE);

        // A new adapter on each refresh, which also serves as the list's item click listener.
        MeetInProgressEventAdapter adapter = new MeetInProgressEventAdapter(meetInProgressEvents, getLayoutInflater());
        eventListView.setAdapter(adapter);
        eventListView.setOnItemClickListener(adapter);
    }

    /**
     * Loading Meet.<br>
     * If currentMeet is not null, show Meet's Program.
     */
    public final void loadMeet(boolean pollNow)
    {
        // Ignored while a refresh is running, so loads never overlap.
        if (refreshing) {
            return;
        }
        // A cached meet skips the fetch, and this includes pull-to-refresh through
        // prepareRefreshCommand.
        if (currentMeet != null) {
            showMeet(currentMeet);
            return;
        }
        // 设置refresh中
        beginRefresh();

        // The second argument is the inverse of pollNow: a refresh passes false and the initial
        // load passes true.
        Observable<Meet> observable = meetRepository.getMeetByIdAsync(meetId, !pollNow);
        // Observed on the main thread so the handlers can update views.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorConsumer(MeetProgramActivity.this, 7), new MeetDataConsumer(MeetProgramActivity.this, 11), new SessionCompletionAction(MeetProgramActivity.this, 8));

    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle data)
    {
        // The superclass handles the result first; after that, a finished getMeetById action
        // re-runs onResume, when the activity is resumed, to redraw with the new data.
        super.onReceiveResult(resultCode, data);
        if (resultCode == 3) {
            Parcelable actionParcel = data.getParcelable("EXTRA_RESULT_ACTION");
            String str = ((SyncServiceCommand.Action) actionParcel).name;
            if ("getMeetById".equals(str)) {
                if (resumed) {
                    onResume();
                }
            }
        }
        // Codes 2 and 3 are the ones FavorsMeetsActivity treats as error and done; here either one
        // refreshes the in-progress list.
        if (resultCode == 2 || resultCode == 3) {
            refreshEventList();
        }

    }

    @Override
    public final void onPrepareData()
    {
        // The initial load takes the non-polling path.
        loadMeet(false);
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.v3_fragment_meet_program;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        meetRepository = new MeetRepository(this);
        // The header is inflated without a parent, so its buttons and in-progress label are looked
        // up in it rather than through the activity.
        ViewGroup inflate = (ViewGroup) getLayoutInflater().inflate(R.layout.v3_view_meet_program_info, null);
        // These info text views are found in the activity layout, not in the inflated header.
        titleText = (TextView) findViewById(R.id.textViewMeetProgramTitle);
        dateText = (TextView) findViewById(R.id.textViewMeetProgramDate);
        facilityText = (TextView) findViewById(R.id.textViewMeetProgramLocationFacility);
        addressText = (TextView) findViewById(R.id.textViewMeetProgramLocationAddress);
        cityText = (TextView) findViewById(R.id.textViewMeetProgramLocationCity);
        directionsView = findViewById(R.id.viewDirections);

        eventsButton = inflate.findViewById(R.id.relativeLayoutMeetProgramEvents);
        swimmersButton = inflate.findViewById(R.id.relativeLayoutMeetProgramSwimmers);
        teamsButton = inflate.findViewById(R.id.relativeLayoutMeetProgramTeams);
        teamScoresButton = inflate.findViewById(R.id.relativeLayoutMeetProgramTeamScores);

        eventListView = (ListView) findViewById(R.id.listViewMeetMeetProgramEventInProgress);
        // The header is added before refreshEventList sets any adapter, which older ListView
        // versions require; it makes the header row position 0.
        eventListView.addHeaderView(inflate, null, true);
        eventListView.setItemsCanFocus(true);
        inProgressView = inflate.findViewById(R.id.textViewMeetProgramInProgress);
        initSwipeRefresh(MeetProgramActivity.this, null);
        // The swipe gesture is disabled; refreshEventList only switches the layout's visibility.
        swipeRefreshLayout.setEnabled(false);
        // Also stored in the superclass listView field.
        listView = eventListView;
        long meetId = this.meetId;
        // -1 marks a missing meet id; only a real id is passed to MeetHelper.handleMeetId.
        if (meetId != -1) {
            MeetHelper.handleMeetId(MeetProgramActivity.this, meetId);
        }
    }


    @Override
    public final void onResume()
    {
        super.onResume();
        // A missing id is only logged here.
        if (meetId == -1) {
            ActiveLog.e("MeetProgramActivity", "Miss meet id.");
        }
    }

    @Override
    public final void prepareRefreshCommand()
    {
        // The refresh path calls loadMeet with pollNow true.
        loadMeet(true);
    }
    // 以上所有版块都是meet program的控制

    public static final class EventItemViewHolder
    {
        /**
         * Plain header, shown for each status except in progress.
         */
        public View headerView;

        /**
         * Alternate header, shown only for IN_PROGRESS rounds.
         */
        public View inProgressHeaderView;

        public TextView nameText;

        public TextView infoText;

        public TextView statusInProgressText;

        public TextView statusText;

        public TextView numText;

        public TextView numInProgressText;

        public TextView favNumText;

        public TextView teamFavNumText;
    }

    /**
     * Adapter for MeetProgram data list
     */
    public final class MeetInProgressEventAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
    {
        /**
         * The list passed in by refreshEventList; getCount reads its size directly.
         */
        public final List<MeetInProgressEvent> events;

        public final LayoutInflater inflater;

        public MeetInProgressEventAdapter(List<MeetInProgressEvent> eventList, LayoutInflater layoutInflater)
        {
            this.events = eventList;
            this.inflater = layoutInflater;
        }

        @Override
        public final int getCount()
        {
            return this.events.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return this.events.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // The row id is the event's id; because of the list header, ListView passes this value
            // to onItemClick as id.
            return events.get(position).getEvent().getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            EventItemViewHolder holder;
            View view;
            // View-holder reuse: each newly inflated row has its child views looked up once and
            // cached in its tag.
            if (convertView == null) {
                holder = new EventItemViewHolder();
                view = inflater.inflate(R.layout.v3_view_event_item, null);
                holder.headerView = view.findViewById(R.id.linearLayoutEventListItemHeader);
                holder.inProgressHeaderView = view.findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
                holder.nameText = (TextView) view.findViewById(R.id.textViewEventListItemEventName);
                holder.infoText = (TextView) view.findViewById(R.id.textViewEventListItemEventInfo);
                holder.statusInProgressText = (TextView) view.findViewById(R.id.textViewEventListItemStatusTextInProgress);
                holder.statusText = (TextView) view.findViewById(R.id.textViewEventListItemStatusText);
                holder.numText = (TextView) view.findViewById(R.id.textViewEventListItemNum);
                holder.numInProgressText = (TextView) view.findViewById(R.id.textViewEventListItemNumInProgress);
                holder.favNumText = (TextView) view.findViewById(R.id.textViewEventListItemFavNum);
                holder.teamFavNumText = (TextView) view.findViewById(R.id.textViewEventListItemTeamFavNum);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (EventItemViewHolder) view.getTag();
            }
            MeetInProgressEvent inProgressEvent = (MeetInProgressEvent) getItem(position);
            Event event = inProgressEvent.getEvent();
            holder.nameText.setText(event.getName());
            // The info text starts with the round's display name; the age group follows after a
            // separator when it is not empty.
            StringBuilder sb = new StringBuilder(String.valueOf(Round.getDisplayRoundName(parent.getContext(), inProgressEvent.getRoundName())));
            String ageGroupForDisplay = event.getAgeGroupForDisplay();
            if (!"".equals(ageGroupForDisplay)) {
                sb.append(getString(R.string.separator));
                sb.append(ageGroupForDisplay);
            }
            holder.numText.setText(String.valueOf(event.getNumber()));
            holder.numInProgressText.setText(String.valueOf(event.getNumber()));
            // A null status hides both status texts and shows the plain header; completed, not
            // started and pending results fill statusText with their own string, while in progress
            // switches to the in-progress header and label.
            IRoundTable.RoundStatus roundStatus = IRoundTable.RoundStatus.asRoundStatus(inProgressEvent.getRoundStatus());
            if (roundStatus == null) {
                holder.statusInProgressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.inProgressHeaderView.setVisibility(View.GONE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(inProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.COMPLETED)) {
                holder.statusText.setText(R.string.status_completed);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusInProgressText.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.inProgressHeaderView.setVisibility(View.GONE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(inProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
                holder.statusText.setVisibility(View.GONE);
                holder.statusInProgressText.setVisibility(View.VISIBLE);
                holder.headerView.setVisibility(View.GONE);
                holder.inProgressHeaderView.setVisibility(View.VISIBLE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(inProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.NOT_STARTED)) {
                holder.statusText.setText(R.string.status_not_started);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusInProgressText.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.inProgressHeaderView.setVisibility(View.GONE);
            } else if (IRoundTable.RoundStatus.asRoundStatus(inProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.PENDING_RESULT)) {
                holder.statusText.setText(R.string.pending_results);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusInProgressText.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.inProgressHeaderView.setVisibility(View.GONE);
            }
            // A trailing separator is added whenever a status label is visible, so the label reads
            // on from the info text.
            if (holder.statusText.getVisibility() == View.VISIBLE || holder.statusInProgressText.getVisibility() == View.VISIBLE) {
                sb.append(getString(R.string.separator));
            }
            holder.infoText.setText(sb.toString());
            // 仅当swimmer与team的计数都为0时隐藏两者
            boolean isPrimaryEmpty = true;
            // A zero count goes INVISIBLE so the other count stays aligned, and both collapse to
            // GONE when both are zero; for example, swimmers 2 and teams 0 shows "2" and an empty
            // team slot.
            if (inProgressEvent.getTrackedSwimmerCount() > 0) {
                holder.favNumText.setVisibility(View.VISIBLE);
                holder.favNumText.setText(String.valueOf(inProgressEvent.getTrackedSwimmerCount()));
                isPrimaryEmpty = false;
            } else {
                holder.favNumText.setVisibility(View.INVISIBLE);
            }
            if (inProgressEvent.getTrackedTeamCount() > 0) {
                holder.teamFavNumText.setVisibility(View.VISIBLE);
                holder.teamFavNumText.setText(String.valueOf(inProgressEvent.getTrackedTeamCount()));
                isPrimaryEmpty = false;
            } else {
                holder.teamFavNumText.setVisibility(View.INVISIBLE);
            }
            if (isPrimaryEmpty) {
                holder.favNumText.setVisibility(View.GONE);
                holder.teamFavNumText.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position 0 is the header view
            if (position < 1) {
                return;
            }
            // Position counts the header, so position - 1 indexes events; id comes from getItemId
            // for the same row.
            MeetInProgressEvent event = (MeetInProgressEvent) getItem(position - 1);
            // Opens the details for the superclass meetId, the event id and the row's round id.
            EventDetailsFragment.showEventDetails(meetId, id, event.getRoundId());

        }
    }

}
