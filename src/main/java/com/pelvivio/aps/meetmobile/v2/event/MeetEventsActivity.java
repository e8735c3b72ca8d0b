/*
 * Lists the sessions of one meet and opens a session's schedule when a row is tapped.
 * onPrepareData and prepareRefreshCommand start an asynchronous meet load, and its results go to
 * callback objects that receive this activity. loadSessions reads sessions from MeetRepository,
 * filtered by the favourite swimmer and team toggles, and rebuilds the list adapter. Toggling a
 * filter saves it and reloads the rows. The first time the filtered list holds exactly one
 * session, the activity jumps straight to that session's schedule. It shares meetId,
 * favoriteFilter, refreshing and listView with SyncDataActivity.
 */
package com.pelvivio.aps.meetmobile.v2.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.v2.common.view.SyncDataActivity;
import com.pelvivio.logger.ActiveLog;

import b3.DateFormatter;

import e3.MeetDataConsumer;

import q3.ErrorConsumer;

import r2.CompletionAction;

import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

public class MeetEventsActivity extends SyncDataActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MeetEventsActivity";
    /**
     * Passed as the flags argument of restoreListState every time loadSessions rebuilds the list.
     */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Set true in onCreate and cleared by the first automatic jump, so loadSessions forwards to a
     * single session at most once per activity instance.
     */
    public boolean autoForward;

    public ListView sessionList;
    public TextView infoText;

    /**
     * Created in onCreate and used both for the asynchronous meet load and for the synchronous
     * session queries in loadSessions.
     */
    public MeetRepository meetRepository;

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_meet_schedule;
    }

    @Override
    public final void onPrepareData() {
        // The normal preparation path is a non-forced load, which passes true as the repository's
        // second argument.
        loadMeet(false);
    }

    @Override
    public final void prepareRefreshCommand() {
        // A refresh command forces the load, so the repository receives false as its second
        // argument.
        loadMeet(true);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Rows are re-queried only when saveFilters reports true for this meet; otherwise the list
        // keeps its current rows and adapter.
        if (saveFilters(meetId)) {
            loadSessions();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoForward = true;
        meetRepository = new MeetRepository();
        infoText = (TextView) findViewById(R.id.textViewMeetScheduleInfo);
        sessionList = (ListView) findViewById(R.id.listViewMeetScheduleSessions);
        // The same ListView is also exposed through the inherited listView field, so base-class
        // code that works on listView acts on the session list.
        listView = sessionList;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With no favoriteFilter, nothing is registered, and the toggles never reach
        // onCheckedChanged or trigger a reload.
        if (favoriteFilter != null) {
            refreshFilterState();
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
    }

    /**
     * Builds a new adapter on every call, so rows always reflect the repository at that moment;
     * favoriteFilter must be non-null here because it is dereferenced without a check.
     */
    public final void loadSessions() {
        // A favourite filter applies only when its toggle is both shown and switched on; a hidden
        // toggle that is still on has no effect.
        boolean favSwimmer = favoriteFilter.favSwimmerShown && favoriteFilter.isFavSwimmerMode();
        boolean favTeam = favoriteFilter.favTeamShown && favoriteFilter.isFavTeamMode();

        List<SessionForMeet> sessions = meetRepository.getSessionForMeet(meetId, favSwimmer, favTeam);
        SessionListAdapter adapter = new SessionListAdapter(sessions,
                MeetEventsActivity.this.getLayoutInflater());
        sessionList.setAdapter(adapter);
        sessionList.setOnItemClickListener(adapter);
        // Runs after setAdapter so the restored state is applied to the new adapter's rows rather
        // than the old ones.
        restoreListState(sessionList, DEFAULT_FLAGS);
        // The variable is reused for the unfiltered session list, so handleEmptyList and the
        // forward check below see every session of the meet, not just the filtered rows.
        sessions = meetRepository.getSessionForMeet(meetId);
        handleEmptyList(sessions);
        // Forward directly to the session when the list shows only one.
        if (autoForward && adapter.getCount() == 1 && sessions != null && !sessions.isEmpty()) {
            // No more autoforwarding for this activity.
            ActiveLog.i(TAG, "Autoforward to single session");
            autoForward = false;
            // The target comes from the adapter, that is from the filtered list, while the
            // emptiness test used the unfiltered list. For example, with 5 sessions of which one
            // matches the favourite filters, the adapter has 1 row and the app forwards to that
            // match.
            SessionForMeet firstSession = adapter.sessions.get(0);
            long firstSessionId = firstSession.getSession().getId();
            // The intent names only an action, so the system resolves the receiving activity; the
            // extras match the ones onItemClick sends.
            Intent intent = new Intent();
            intent.putExtra("ARGS_MEET_ID", meetId);
            intent.putExtra("ARGS_SESSION_ID", firstSessionId);
            intent.setAction("com.pelvivio.aps.mmo.session_schedule");
            startActivity(intent);
        }
    }

    /**
     * Returns at once while a refresh is running, so repeated prepare or refresh calls do not
     * stack loads.
     */
    public final void loadMeet(boolean forced) {
        if (refreshing) {
            return;
        }

        beginRefresh();
        // The repository gets the inverse of forced, and every callback is delivered on the
        // Android main thread.
        meetRepository.getMeetByIdAsync(meetId, !forced)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MeetDataConsumer(this, 9),
                        new ErrorConsumer(this, 5),
                        new CompletionAction(this, 11));
    }

    /**
     * A non-static inner class that reads the activity's meetId when a row is tapped and serves as
     * the list's click listener.
     */
    public final class SessionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Owned as given; getCount and getItem fail if the list is null, so the repository must
         * return a list.
         */
        public final List<SessionForMeet> sessions;
        public final LayoutInflater inflater;

        public SessionListAdapter(List<SessionForMeet> sessions, LayoutInflater inflater) {
            this.sessions = sessions;
            this.inflater = inflater;
        }

        @Override
        public final int getCount() {
            return sessions.size();
        }

        @Override
        public final Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is the session id; ListView passes this value as the id argument to
            // onItemClick.
            return sessions.get(position).getSession().getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup container) {
            final View view;
            final SessionItemHolder holder;
            // Reuses the recycled row and its holder stored in the tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new SessionItemHolder();
                view = inflater.inflate(R.layout.v3_view_meet_schedule_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.textViewSessionListItemName);
                holder.infoView = (TextView) view.findViewById(R.id.textViewSessionListItemInfo);
                holder.statusView = (TextView) view.findViewById(R.id.textViewSessionListItemStatusText);
                holder.statusInProgressView = (TextView) view.findViewById(R.id.textViewSessionListItemStatusTextInProgress);
                holder.favSwimmerCountView = (TextView) view.findViewById(R.id.textViewSessionListItemFavNum);
                holder.favTeamCountView = (TextView) view.findViewById(R.id.textViewSessionListItemTeamFavNum);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SessionItemHolder) convertView.getTag();
            }

            final SessionForMeet sessionForMeet = (SessionForMeet) getItem(position);
            final Session session = sessionForMeet.getSession();

            boolean empty = true;

            holder.nameView.setText(session.getName());
            // The date text is computed before the status branch because the separator appended
            // below depends on it.
            String info = DateFormatter.format(container.getContext(), session.getStartDate());

            Session.SessionStatus sessionStatus = Session.SessionStatus
                    .asSessionStatus(session.getStatus());
            // When the status is not recognised, both status views are hidden and the date is
            // shown without a separator.
            if (sessionStatus == null) {
                holder.statusView.setVisibility(View.GONE);
                holder.statusInProgressView.setVisibility(View.GONE);
            } else {

                // Only IN_PROGRESS uses the separate in-progress view; the other three states
                // share statusView and differ only in its text.
                if (sessionStatus == Session.SessionStatus.COMPLETED) {
                    holder.statusView.setText(R.string.status_completed);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);

                } else if (sessionStatus == Session.SessionStatus.IN_PROGRESS) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.statusInProgressView.setVisibility(View.VISIBLE);

                } else if (sessionStatus == Session.SessionStatus.NOT_STARTED) {
                    holder.statusView.setText(R.string.status_not_started);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);

                } else if (sessionStatus == Session.SessionStatus.PENDING_RESULT) {
                    holder.statusView.setText(R.string.pending_results);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusInProgressView.setVisibility(View.GONE);
                }

                // The separator is appended only when a status exists and the date is non-empty,
                // so a row with a date and status COMPLETED shows the date followed by the
                // separator and then the status text.
                if (!TextUtils.isEmpty(info)) {
                    info = new StringBuilder(info).append(getString(R.string.separator)).toString();
                }
            }
            holder.infoView.setText(info);

            // fav swimmer's count
            if (sessionForMeet.getTrackedSwimmerCount() > 0) {
                empty = false;
                holder.favSwimmerCountView.setVisibility(View.VISIBLE);
                holder.favSwimmerCountView.setText(String.valueOf(sessionForMeet
                        .getTrackedSwimmerCount()));
            } else {
                // INVISIBLE keeps the badge's space so that the other badge stays in place when
                // only one count is positive.
                holder.favSwimmerCountView.setVisibility(View.INVISIBLE);
            }

            // fav team's count
            if (sessionForMeet.getTrackedTeamCount() > 0) {
                empty = false;
                holder.favTeamCountView.setVisibility(View.VISIBLE);
                holder.favTeamCountView.setText(String.valueOf(sessionForMeet
                        .getTrackedTeamCount()));
            } else {
                holder.favTeamCountView.setVisibility(View.INVISIBLE);
            }

            // When both counts are zero, both badges collapse to GONE. For example, counts 2 and 0
            // show "2" with an invisible team slot, while counts 0 and 0 remove both.
            if (empty) {
                holder.favSwimmerCountView.setVisibility(View.GONE);
                holder.favTeamCountView.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Uses the clicked view's context to start the session schedule, with the session id
            // that getItemId returned for the row.
            Context context = adapterView.getContext();
            Intent intent = new Intent();
            intent.putExtra("ARGS_MEET_ID", meetId);
            intent.putExtra("ARGS_SESSION_ID", id);
            intent.setAction("com.pelvivio.aps.mmo.session_schedule");
            context.startActivity(intent);
        }

    }

    /**
     * Caches one row's text views in the row's tag so that recycled rows skip the view lookups.
     */
    public static final class SessionItemHolder {
        public TextView nameView;
        public TextView infoView;
        public TextView statusView;

        public TextView statusInProgressView;
        public TextView favSwimmerCountView;
        public TextView favTeamCountView;
    }

}
