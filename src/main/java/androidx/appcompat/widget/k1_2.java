package androidx.appcompat.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.pelvivio.aps.meetmobile.widget.FavoriteFilter;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import app.meet.ui.SessionListAdapter;

/**
 * A Runnable whose work is chosen by kind; {@link #d} holds its target. This part's kind:
 * 22 loads a meet's sessions (narrowed by the favourite filter) off the main thread and binds them
 * to the schedule's list on it, which is what util.DispatchTask kind 4 does with the same values.
 */
public final class k1_2 implements Runnable {
    public final int kind;
    public final Object d;

    public k1_2(Object target, int kind) {
        this.d = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22: {
                MeetScheduleFragment fragment = (MeetScheduleFragment) d;
                FavoriteFilter filter = fragment.favoriteFilter;
                // A checkbox narrows the list only while that kind of favourite is offered.
                boolean withSwimmers = filter != null && filter.swimmersAvailable && filter.favSwimmersCheckBox.isChecked();
                boolean withTeams = filter != null && filter.teamsAvailable && filter.favTeamsCheckBox.isChecked();
                List sessions = fragment.meetRepository.getSessionForMeet(fragment.meetId, withSwimmers, withTeams);
                List meetSessions = fragment.meetRepository.getSessionForMeet(fragment.meetId);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The fragment may have lost its view while the sessions loaded.
                    if (!fragment.isAdded() || fragment.getContext() == null || fragment.sessionsList == null) {
                        return;
                    }
                    SessionListAdapter adapter = new SessionListAdapter(fragment, sessions, LayoutInflater.from(fragment.getContext()));
                    fragment.sessionsList.setAdapter(adapter);
                    fragment.sessionsList.setOnItemClickListener(adapter);
                    fragment.restoreScrollState(fragment.sessionsList, 0);
                    fragment.refreshIfEmpty(meetSessions);
                    // Auto-forward only when exactly one session exists in both lists, and only once.
                    if (fragment.created && adapter.sessions.size() == 1 && meetSessions != null && meetSessions.size() == 1) {
                        ActiveLog.i("MeetScheduleFragment", "Auto forward to single session");
                        fragment.created = false;
                        SessionForMeet sessionForMeet = (SessionForMeet) meetSessions.get(0);
                        fragment.pushFragment(SessionScheduleFragment.newInstance(fragment.meetId, sessionForMeet.getSession().getId()));
                    }
                });
                return;
            }
            // Kind 11: a pull-to-refresh screen's list has loaded; its spinner stops.
            case 11:
                ((SwipeRefreshBaseActivity) d).swipeRefreshLayout.setRefreshing(false);
                return;
            // Kind 12: a pull-to-refresh screen starts loading; its spinner shows.
            case 12:
                ((SwipeRefreshBaseActivity) d).swipeRefreshLayout.setRefreshing(true);
                return;
            default:
                throw new IllegalArgumentException("k1_2 kind " + kind);
        }
    }
}
