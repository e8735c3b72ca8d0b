/*
 * Shows one meet's program: its name, dates, venue and address, four panels for events, swimmers,
 * teams and team scores, and a list of events in progress. loadMeet either rebinds a meet it
 * already holds or fetches the meet by meetId from MeetRepository and observes the result on the
 * main thread. bindMeet fills the views and then calls bindInProgressEvents. SyncDataFragment
 * hooks call loadMeet, preferring the cache from addSyncTasks but not from onSyncStart, and sync
 * results also refresh the in-progress list. Opening the view moves the meet to the front of the
 * stored last visited list.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.logger.ActiveLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;
import java.util.List;

import events.LastVisitedMeetsChangedEvent;
import storage.MeetLastVisitedStorage;
import app.meet.ui.MeetProgramAdapter;
import app.meet.ui.MeetProgramCallbacks;
import app.meet.ui.MeetProgramClickListener;
import app.util.BusUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MeetProgramFragment extends SyncDataFragment {

    /**
     * Holds the running meet fetch. clear() in onStop and onDestroyView cancels the fetch but
     * keeps the container usable, while unsubscribe() in onDestroy ends the container for good.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    public MeetRepository meetRepository;

    public View eventsPanel;
    public View swimmersPanel;
    public View teamsPanel;
    public View teamScoresPanel;

    public ListView inProgressList;
    public View inProgressLabel;

    /**
     * Stays null until bindMeet succeeds; loadMeet then reuses it instead of fetching again, and
     * the share menu item needs it.
     */
    public Meet meet;
    public TextView titleView;
    public TextView dateView;
    public TextView facilityView;
    public TextView cityView;
    public TextView addressView;
    public View directionsView;

    {
        logTag = "MeetProgramFragment";
    }

    public static MeetProgramFragment newInstance(long meetId) {
        MeetProgramFragment fragment = new MeetProgramFragment();
        fragment.setMeetIdArgs(null, meetId);
        return fragment;
    }

    @Override
    public int getMenuResId() {
        return R.menu.share;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_share && meet != null) {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            // Requires a meet already bound by bindMeet, otherwise share does nothing.
            intent.putExtra("EXTRA_MEET_NAME", meet.getName());
            startActivity(intent);
        }
    }

    @Override
    public void addSyncTasks() {
        loadMeet(true);
    }

    public void bindMeet(Meet meet) {
        // Runs first so the refresh indicator stops even when the meet is null or the view is
        // gone.
        hideRefreshing();

        // eventsPanel is null before onCreateView and after onDestroyView, so a meet that arrives
        // without a view is dropped and is not stored.
        if (meet == null || eventsPanel == null) {
            return;
        }

        this.meet = meet;

        // Each listener gets its own code: 0 to 3 for the four panels here and 4 for the
        // directions view further down.
        eventsPanel.setOnClickListener(new MeetProgramClickListener(this, 0));
        swimmersPanel.setOnClickListener(new MeetProgramClickListener(this, 1));
        teamsPanel.setOnClickListener(new MeetProgramClickListener(this, 2));
        teamScoresPanel.setOnClickListener(new MeetProgramClickListener(this, 3));

        titleView.setText(this.meet.getName());

        // Bind meet date
        long dateFrom = this.meet.getStartDate();

        // A date range is shown only when both dates are positive; for example, a meet with a
        // start date but no end date shows an empty date line.
        if (dateFrom > 0 && this.meet.getEndDate() > 0) {
            String dateFromUntil = this.meet.getStartEndDataRange(getString(R.string.date_range_separator));
            dateView.setText(dateFromUntil);
        } else {
            dateView.setText("");
        }

        facilityView.setText(this.meet.getFacilityName());

        // Bind location
        String street = this.meet.getStreetAddress();

        // With no street, the address line is removed, but the directions view only turns
        // invisible and so still takes up its space.
        if (!TextUtils.isEmpty(street)) {
            directionsView.setVisibility(View.VISIBLE);

            addressView.setVisibility(View.VISIBLE);
            addressView.setText(street);
        } else {
            addressView.setVisibility(View.GONE);
            directionsView.setVisibility(View.INVISIBLE);
        }

        // Builds "city, state postal, country" from the parts that are not null. For example,
        // "Austin", "TX", "78701", "US" gives "Austin, TX 78701, US". A null city and null postal
        // code with "TX" and "US" gives "TX, US". Empty strings count as present, since only null
        // is checked.
        String city = this.meet.getCity();
        String state = this.meet.getStateProvince();
        String postalCode = this.meet.getPostalCode();
        String country = this.meet.getCountry();

        // @formatter:off
        StringBuilder fullCity = new StringBuilder()
                .append(city == null ? "" : city)
                .append((city != null && (state != null || postalCode != null || country != null)) ? ", " : "")
                .append(state == null ? "" : state)
                .append((state != null && postalCode != null) ? " " : "")
                .append(postalCode == null ? "" : postalCode)
                .append((state != null || postalCode != null) && country != null ? ", " : "")
                .append(country == null ? "" : country);
        // @formatter:on

        cityView.setText(fullCity.toString());
        directionsView.setOnClickListener(new MeetProgramClickListener(this, 4));

        bindInProgressEvents();

        // The saved list position is restored only while the fragment is resumed; a bind that
        // happens at any other time leaves the position alone.
        if (isResumed()) {
            restoreListState();
        }
    }

    public void bindInProgressEvents() {
        // With no bound meet, the list keeps whatever adapter it already had.
        if (meet == null) {
            return;
        }

        List<MeetInProgressEvent> meetsInProgressEvents = meetRepository.getMeetsInProgressEvent(meetId);

        // A null or empty result hides the swipe refresh layout and makes the label invisible, but
        // an adapter is still built from that result.
        boolean isVisible = meetsInProgressEvents != null && !meetsInProgressEvents.isEmpty();
        swipeRefreshLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        inProgressLabel.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);

        MeetProgramAdapter adapter = new MeetProgramAdapter(this, meetsInProgressEvents);
        inProgressList.setAdapter(adapter);
        inProgressList.setOnItemClickListener(adapter);
    }

    public void loadMeet(boolean preferCache) {
        // Any call made while a refresh is running is ignored, so fetches cannot overlap.
        if (refreshing) {
            return;
        }

        if (meet != null) {
            bindMeet(meet);
        } else {
            showRefreshing();
            // Drops any earlier fetch before adding the new one, so this container holds at most
            // one subscription.
            subscriptions.clear();
            // The repository receives the inverse of preferCache. The three handlers receive, in
            // order, the next meet, an error, and completion, which calls stopRefresh.
            subscriptions.add(meetRepository.getMeetByIdAsync(meetId, !preferCache)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MeetProgramCallbacks(this, 0),
                               new MeetProgramCallbacks(this, 1),
                               this::stopRefresh));
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // result code 3 carries the finished action, 2 and 3 both refresh the in-progress list
        if (resultCode == 3) {
            SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");

            if (action != null) {
                String actionName = action.name;

                // A finished getMeetById action reruns onResume, which resets the title and checks
                // the meet id, but only while the fragment is resumed.
                if ("getMeetById".equals(actionName)) {
                    if (isResumed()) {
                        onResume();
                    }
                }
            }
        }

        if (resultCode == 2 || resultCode == 3) {
            bindInProgressEvents();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new repository is built with each new view.
        meetRepository = new MeetRepository(getContext());

        View root = inflater.inflate(R.layout.v3_fragment_meet_program, container, false);
        // Inflated with no parent because it becomes the list header below, so the four panels and
        // the in-progress label scroll with the list.
        ViewGroup infoLayout = (ViewGroup) inflater.inflate(R.layout.v3_view_meet_program_info, null);

        titleView = root.findViewById(R.id.textViewMeetProgramTitle);
        dateView = root.findViewById(R.id.textViewMeetProgramDate);

        facilityView = root.findViewById(R.id.textViewMeetProgramLocationFacility);
        addressView = root.findViewById(R.id.textViewMeetProgramLocationAddress);
        cityView = root.findViewById(R.id.textViewMeetProgramLocationCity);
        directionsView = root.findViewById(R.id.viewDirections);

        // Meet events panel
        eventsPanel = infoLayout.findViewById(R.id.relativeLayoutMeetProgramEvents);

        // Meet swimmers panel
        swimmersPanel = infoLayout.findViewById(R.id.relativeLayoutMeetProgramSwimmers);

        // Meet teams panel
        teamsPanel = infoLayout.findViewById(R.id.relativeLayoutMeetProgramTeams);

        // Meet team scores panel
        teamScoresPanel = infoLayout.findViewById(R.id.relativeLayoutMeetProgramTeamScores);

        inProgressList = root.findViewById(R.id.listViewMeetMeetProgramEventInProgress);
        // Passing true makes the header selectable; setItemsCanFocus lets focusable children
        // inside rows take focus.
        inProgressList.addHeaderView(infoLayout, null, true);
        inProgressList.setItemsCanFocus(true);
        inProgressLabel = infoLayout.findViewById(R.id.textViewMeetProgramInProgress);

        // swipeRefreshLayout is a base class field, and here it is looked up inside the header.
        swipeRefreshLayout = infoLayout.findViewById(R.id.swipeRefreshLayout);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorScheme(
                    R.color.v3_swipe1,
                    R.color.v3_swipe2,
                    R.color.v3_swipe3,
                    R.color.v3_swipe4);
            removeBottomMarginIfNoAds();
        }

        swipeRefreshLayout.setEnabled(false);
        // Hands the in-progress list to the base class's listView field.
        listView = inProgressList;

        return root;
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();

        // Nulling the views lets bindMeet detect, through eventsPanel, that there is no view.
        eventsPanel = null;
        swimmersPanel = null;
        teamsPanel = null;
        teamScoresPanel = null;

        titleView = null;
        dateView = null;
        facilityView = null;
        addressView = null;
        cityView = null;
        directionsView = null;

        if (inProgressList != null) {
            // The adapter was built with this fragment, so both references are removed before the
            // list is released.
            inProgressList.setAdapter(null);
            inProgressList.setOnItemClickListener(null);
            inProgressList = null;
        }
        inProgressLabel = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.meet_program);

        // -1 marks a missing meet id in this class; here it is only logged.
        if (meetId == -1) {
            ActiveLog.e("MeetProgramFragment", "Miss meet id.");
        }
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (meetId != -1) {
            // Move this meet to the front of the last visited list
            Context context = requireContext();
            long id = meetId;
            ActiveLog.i("MeetLastVisitedStorage", "Add Meet id: " + id + " as last visited");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Example: stored ids 4,9,2 and meet 9 give 9,4,2. With 15 stored ids, a new id pushes
            // the oldest one off the end.
            LinkedList<Long> lastVisited = MeetLastVisitedStorage.getLastVisitedMeetIds(context);
            // The boxed Long selects remove(Object), so the id is removed by value, not by
            // position.
            lastVisited.remove(Long.valueOf(id));
            lastVisited.addFirst(id);
            if (lastVisited.size() > 15) {
                lastVisited.removeLast();
            }
            // Joins the ids with commas, for example 9,4,2, which is the form written to
            // "pref_last_visited_meets".
            StringBuilder builder = new StringBuilder();
            for (Long visitedId : lastVisited) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(visitedId);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_last_visited_meets", builder.toString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a reader that reacts to the event posted next sees the new list.
            editor.apply();
            BusUtils.eventBus.post(new LastVisitedMeetsChangedEvent());
            // Tags crash reports with the meet id.
            FirebaseCrashlytics.getInstance().setCustomKey("meet_id", meetId);
        }
    }

    @Override
    public void onSyncStart() {
        loadMeet(false);
    }
}
