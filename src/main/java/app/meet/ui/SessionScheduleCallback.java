/*
 * Handles the results of a session schedule screen's requests, with the role of each instance
 * chosen by the int given at construction. A session result stops the refresh indicator. If the
 * fragment is attached, it also starts a background reload of the meet's products and marks both
 * favorite filters available. The events-list result installs or refreshes the list adapter and
 * restores scrolling, then subscribes a type-3 instance to the session's events so their arrival
 * goes through refreshIfEmpty.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;
import com.pelvivio.logger.ActiveLog;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import android.os.Handler;
import android.os.Looper;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import rx.functions.Action1;

/**
 * Callbacks for {@link SessionScheduleFragment}, selected by {@link #eventType}:
 * <ul>
 *   <li>0 — {@code Action1<Session>}: session received</li>
 *   <li>other — {@code Action1<Throwable>}: sync error</li>
 *   <li>2 — {@code ResultConsumer<List<EventForSession>>}: events list loaded</li>
 *   <li>other — {@code ResultConsumer<List<EventForSession>>}: events for the session loaded</li>
 * </ul>
 */
public final class SessionScheduleCallback implements Action1, Consumer {

    private final int eventType;
    private final SessionScheduleFragment fragment;

    public SessionScheduleCallback(SessionScheduleFragment fragment, int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }

    // Action1: session received, or sync error
    @Override
    public void call(Object item) {
        switch (this.eventType) {
            case 0:
                SessionScheduleFragment fragment = this.fragment;
                Session session = (Session) item;
                // The refresh indicator stops before the null and attachment checks, so it also
                // stops when the result is discarded.
                fragment.stopRefresh();
                if (session == null || !fragment.isAdded()) {
                    return;
                }
                // At most one background session task runs at a time. A new one starts only when
                // none exists or the previous one has terminated.
                // The task re-reads the meet's products, then tells the screen to load its events.
                if (fragment.workerThread == null || fragment.workerThread.getState() == Thread.State.TERMINATED) {
                    fragment.workerThread = new Thread(() -> {
                        Meet.MeetProduct[] products = fragment.loadMeetProducts(fragment.meetId);
                        // Products load on the worker thread, but the fragment field and the event
                        // post are handled on the main thread through the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            fragment.meetProducts = products;
                            FetchMeetProductEvent.post();
                        });
                    });
                    fragment.workerThread.start();
                }
                // These run for every accepted session, even when a product task is still running
                // and no new one was started.
                fragment.favoriteFilter.setFavSwimmerAvailable(true);
                fragment.favoriteFilter.setFavTeamAvailable(true);
                if (fragment.isResumed()) {
                    fragment.setTitleRes(R.string.action_bar_title_session_schedule);
                }
                return;
            default:
                Throwable e = (Throwable) item;
                // Errors also stop the refresh indicator, so a failed sync does not leave it
                // running.
                this.fragment.stopRefresh();
                ActiveLog.e("SessionScheduleFragment", "sync meet error", e);
                return;
        }
    }

    // ResultConsumer<List<EventForSession>>
    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object item) {
        switch (this.eventType) {
            case 2:
                List<EventForSession> data = (List<EventForSession>) item;
                SessionScheduleFragment fragment = this.fragment;
                // scheduleTask holds the adapter. A new adapter is made when none exists or the
                // list view shows a different one, and it also becomes the click listener.
                // Otherwise the existing adapter gets the new list in place.
                if (fragment.scheduleTask == null || fragment.scheduleTask
                        != fragment.eventsListView.getAdapter()) {
                    fragment.scheduleTask = new SessionScheduleAdapter(fragment, data);
                    fragment.eventsListView.setAdapter(fragment.scheduleTask);
                    fragment.eventsListView.setOnItemClickListener(fragment.scheduleTask);
                } else {
                    // A change in row count, or a previous null list, invalidates the adapter; the
                    // same count only notifies a change. For example, 12 rows replaced by 12 calls
                    // notifyDataSetChanged, and 12 replaced by 10 calls notifyDataSetInvalidated.
                    boolean changed = (null == fragment.scheduleTask.sessions)
                            || (fragment.scheduleTask.sessions.size() != data.size());
                    fragment.scheduleTask.sessions = data;
                    if (changed) {
                        fragment.scheduleTask.notifyDataSetInvalidated();
                    } else {
                        fragment.scheduleTask.notifyDataSetChanged();
                    }
                }

                // Runs after the adapter has the new data.
                fragment.restoreScrollState(fragment.eventsListView, 0);

                Single<List<EventForSession>> getEventForSessionRequest =
                        fragment.sessionRepository.getEventsForSession(fragment.sessionId);
                Consumer rc = new SessionScheduleCallback(fragment, 3);
                Consumer ec = error -> {
                    ActiveLog.e("SessionScheduleFragment", "load events for session error", (Throwable) error);
                };

                // The observer is kept on the fragment. The type-3 instance takes the default
                // accept branch with the loaded list, and errors are only logged.
                fragment.sessionObserver = new ConsumerSingleObserver<>(rc, ec);
                getEventForSessionRequest.subscribe(fragment.sessionObserver);
                return;
            default:
                // The session's unfiltered events: with none stored, one sync is started.
                this.fragment.refreshIfEmpty((List<EventForSession>) item);
                return;
        }
    }
}
