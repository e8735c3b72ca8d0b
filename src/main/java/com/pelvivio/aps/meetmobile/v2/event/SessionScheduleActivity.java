/*
 * Shows the events of one session and hands a tapped event to ImprovedTimeHelper.openSession. The
 * session id comes from the launching intent. loadSession starts an asynchronous session load,
 * which a non-forced call chains to a meet sync. loadEvents asks SessionRepository for the
 * session's events, filtered by the favourite toggles, through an RxJava 2 single observer.
 * Pending work is released in the lifecycle callbacks: the event and session observers in onStop,
 * and the session-load subscription in onDestroy. EventListAdapter renders each event's round, age
 * group, status and favourite counts.
 */
package com.pelvivio.aps.meetmobile.v2.event;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import a7.ImprovedTimeHelper;

import b4.ActivityConsumer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.session.SessionRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;
import com.pelvivio.aps.meetmobile.v2.common.view.SyncDataActivity;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import j2.AgeGroupFormatter;

import java.util.List;

import q3.ErrorConsumer;

import r2.SessionCompletionAction;
import r2.ErrorHandler;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SessionScheduleActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SessionScheduleActivity";
    public static final int DEFAULT_FLAGS = 0;
    public EventListAdapter adapter = null;

    public ListView eventList;
    /**
     * Read from the ARGS_SESSION_ID extra, the key MeetEventsActivity sends; it is -1 when the
     * extra is absent.
     */
    public long sessionId;
    public SessionRepository sessionRepository;
    public MeetRepository meetRepository;

    /**
     * Set by loadEvents after it subscribes and disposed in onStop if it is still active.
     */
    public ConsumerSingleObserver eventsSubscription = null;
    public ConsumerSingleObserver sessionSubscription = null;
    /**
     * An RxJava 1 subscription, unlike the two RxJava 2 observers above, so it is released with
     * unsubscribe in onDestroy instead of dispose.
     */
    private Subscription sessionLoadSubscription = null;

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_session_schedule;
    }

    @Override
    public final void onPrepareData() {
        loadSession(false);
    }

    @Override
    public final void prepareRefreshCommand() {
        loadSession(true);
    }

    @Override
    public final void onSyncResult(int command, Bundle arguments) {
        super.onSyncResult(command, arguments);

        // update UI
        if (command == 3 && resumed) {
            onResume();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events are reloaded only when saveFilters reports true for this meet.
        if (saveFilters(meetId)) {
            loadEvents();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionRepository = new SessionRepository();
        meetRepository = new MeetRepository();
        sessionId = getIntent().getLongExtra("ARGS_SESSION_ID", -1L);

        eventList = (ListView) findViewById(R.id.listViewSessionScheduleEvents);
        // Exposes the event list through the inherited listView field, so base-class code sees
        // this list.
        listView = eventList;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With no favoriteFilter, the toggles are never wired, and filter changes cannot reach
        // loadEvents.
        if (favoriteFilter != null) {
            refreshFilterState();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
    }

    /**
     * Each observer is disposed only if it exists and is not already disposed, and super.onStop
     * runs after both.
     */
    @Override
    public final void onStop() {
        // Dispose pending subscriptions
        if (eventsSubscription != null && !eventsSubscription.isDisposed()) {
            eventsSubscription.dispose();
        }
        if (sessionSubscription != null && !sessionSubscription.isDisposed()) {
            sessionSubscription.dispose();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Checked against isUnsubscribed so that a finished or already released load is not
        // unsubscribed again.
        if (sessionLoadSubscription != null && !sessionLoadSubscription.isUnsubscribed()) {
            sessionLoadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Skips the call while a refresh is running; otherwise it marks a refresh begun before
     * subscribing.
     */
    public final void loadSession(boolean forced) {
        if (refreshing) {
            return;
        }
        // A forced reload skips the meet sync
        Observable refreshObservable = forced ? Observable.just(null) : meetRepository.syncMeetById(meetId, true);

        // For example, a forced refresh passes an observable that emits only null and false as the
        // second argument, while a normal preparation passes the meet sync and true.
        beginRefresh();
        // The subscription is kept so that onDestroy can release it, and callbacks are delivered
        // on the main thread.
        sessionLoadSubscription = sessionRepository.getSessionByIdAsync(sessionId, !forced, refreshObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ErrorConsumer(this, 6),
                        new ActivityConsumer(this, 0),
                        new SessionCompletionAction(this, 7));
    }

    /**
     * Reads favoriteFilter without a null check, so that filter must exist when this runs.
     */
    public final void loadEvents() {
        ActiveLog.d(TAG, "Session id: " + sessionId);

        // A filter counts only when its toggle is both shown and switched on, as in the meet list.
        boolean favSwimmer = favoriteFilter.favSwimmerShown && favoriteFilter.isFavSwimmerMode();
        boolean favTeam = favoriteFilter.favTeamShown && favoriteFilter.isFavTeamMode();

        // The success consumer receives this activity; errors go to the separate ErrorHandler.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActivityConsumer(this, 1),
                new ErrorHandler(25));
        sessionRepository.getEventsForSession(sessionId, favSwimmer, favTeam).subscribe(observer);
        // The reference is stored after subscribe returns, so onStop disposes the most recent
        // events request.
        eventsSubscription = observer;
    }

    /**
     * Caches a row's views, including both header variants, in the row's tag.
     */
    public static final class EventItemHolder {
        public TextView nameView;
        public TextView infoView;
        public TextView statusView;
        public TextView statusInProgressView;
        public TextView numView;
        public TextView numInProgressView;
        public TextView favSwimmerCountView;
        public TextView favTeamCountView;
        public View headerView;
        public View headerInProgressView;
    }

    /**
     * A static nested class, so it gets the session id through its constructor instead of reading
     * the activity's field.
     */
    public static final class EventListAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        public final LayoutInflater inflater;
        public final long sessionId;
        /**
         * Non-final, unlike the other fields, and read by every getCount, getItem and getItemId
         * call.
         */
        public List<EventForSession> events;

        public EventListAdapter(List<EventForSession> events, LayoutInflater inflater, long sessionId) {
            this.events = events;
            this.inflater = inflater;
            this.sessionId = sessionId;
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
            // The row id is the event id, which ListView passes as the id argument to onItemClick.
            return events.get(position).getEvent().getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup container) {
            final View view;
            final EventItemHolder holder;
            // Inflates and looks up the views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new EventItemHolder();
                view = inflater.inflate(R.layout.v3_view_event_item, null);
                holder.headerView = view.findViewById(R.id.linearLayoutEventListItemHeader);
                holder.headerInProgressView = view
                        .findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
                holder.nameView = (TextView) view.findViewById(R.id.textViewEventListItemEventName);
                holder.infoView = (TextView) view.findViewById(R.id.textViewEventListItemEventInfo);
                holder.statusInProgressView = (TextView) view
                        .findViewById(R.id.textViewEventListItemStatusTextInProgress);
                holder.statusView = (TextView) view
                        .findViewById(R.id.textViewEventListItemStatusText);
                holder.numView = (TextView) view.findViewById(R.id.textViewEventListItemNum);
                holder.numInProgressView = (TextView) view
                        .findViewById(R.id.textViewEventListItemNumInProgress);

                holder.favSwimmerCountView = (TextView) view
                        .findViewById(R.id.textViewEventListItemFavNum);
                holder.favTeamCountView = (TextView) view
                        .findViewById(R.id.textViewEventListItemTeamFavNum);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (EventItemHolder) convertView.getTag();
            }

            final EventForSession eventForSession = (EventForSession) getItem(position);
            final Event event = eventForSession.getEvent();

            boolean empty = true;

            holder.nameView.setText(event.getName());

            // An empty age group is not displayed.
            String info = Round.getDisplayRoundName(container.getContext(), eventForSession
                    .getRoundName());
            // The age group is appended only when it is not the empty string. With round name R
            // and age group A, info becomes R, the separator, then A as formatted by
            // AgeGroupFormatter.
            String ageGroupForDisplay = event.getAgeGroupForDisplay();
            if (!"".equals(ageGroupForDisplay)) {
                info = new StringBuilder(info)
                        .append(container.getResources().getString(R.string.separator))
                        .append(AgeGroupFormatter.format(ageGroupForDisplay))
                        .toString();
            }

            // Both number views get the same text, so the number shows whichever header is
            // visible.
            holder.numView.setText(String.valueOf(event.getNumber()));
            holder.numInProgressView.setText(String.valueOf(event.getNumber()));

            // Set the display status, its surrounding view, and in progress view.
            IRoundTable.RoundStatus status = IRoundTable.RoundStatus.asRoundStatus(eventForSession.getRoundStatus());
            // An unrecognised round status hides both status views and shows the normal header.
            if (status == null) {
                holder.statusInProgressView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerInProgressView.setVisibility(View.GONE);

            } else {
                // The status is recomputed in each branch; only IN_PROGRESS swaps to the
                // in-progress header and status view.
                if (IRoundTable.RoundStatus.asRoundStatus(eventForSession.getRoundStatus()).equals(
                        IRoundTable.RoundStatus.COMPLETED)) {
                    holder.statusView.setText(R.string.status_completed);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerInProgressView.setVisibility(View.GONE);

                } else if (IRoundTable.RoundStatus.asRoundStatus(eventForSession.getRoundStatus())
                        .equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.statusInProgressView.setVisibility(View.VISIBLE);
                    holder.headerView.setVisibility(View.GONE);
                    holder.headerInProgressView.setVisibility(View.VISIBLE);

                } else if (IRoundTable.RoundStatus.asRoundStatus(eventForSession.getRoundStatus())
                        .equals(IRoundTable.RoundStatus.NOT_STARTED)) {
                    // A round that has not started shows its start time in place of a fixed status
                    // text.
                    holder.statusView.setText(eventForSession.getStartTime(container.getContext()));
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerInProgressView.setVisibility(View.GONE);

                } else if (IRoundTable.RoundStatus.asRoundStatus(eventForSession.getRoundStatus())
                        .equals(IRoundTable.RoundStatus.PENDING_RESULT)) {
                    holder.statusView.setText(R.string.pending_results);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerInProgressView.setVisibility(View.GONE);
                }
            }

            // A trailing separator is added whenever either status view ended up visible. For
            // example, R plus age group A with status COMPLETED shows R, separator, A, separator,
            // followed by the status text.
            if (holder.statusView.getVisibility() == View.VISIBLE
                    || holder.statusInProgressView.getVisibility() == View.VISIBLE) {
                info = new StringBuilder(info)
                        .append(container.getResources().getString(R.string.separator))
                        .toString();
            }

            holder.infoView.setText(info);

            // fav swimmer's count
            if (eventForSession.getTrackedSwimmerCount() > 0) {
                empty = false;
                holder.favSwimmerCountView.setVisibility(View.VISIBLE);
                holder.favSwimmerCountView.setText(String.valueOf(eventForSession
                        .getTrackedSwimmerCount()));
            } else {
                // INVISIBLE keeps the badge's space when only the other count is positive.
                holder.favSwimmerCountView.setVisibility(View.INVISIBLE);
            }

            // fav team's count
            if (eventForSession.getTrackedTeamCount() > 0) {
                empty = false;
                holder.favTeamCountView.setVisibility(View.VISIBLE);
                holder.favTeamCountView.setText(String.valueOf(eventForSession
                        .getTrackedTeamCount()));
            } else {
                holder.favTeamCountView.setVisibility(View.INVISIBLE);
            }

            // When both counts are zero, both badges become GONE and take no space.
            if (empty) {
                holder.favSwimmerCountView.setVisibility(View.GONE);
                holder.favTeamCountView.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final EventForSession eventForSession = (EventForSession) getItem(position);

            // Passes the adapter's session id, the clicked row's event id and that row's round id.
            ImprovedTimeHelper.openSession(adapterView.getContext(), sessionId, id, eventForSession.getRoundId());
        }
    }
}
