/*
 * Shows the events of one session in a list and keeps them in step with the favorite filters and
 * with meet syncs. The session id comes from the arguments in onViewCreated. The fragment is on
 * the event bus only between onResume and onPause, and each FetchMeetProductEvent re-applies the
 * filters and calls loadEvents. loadEvents queries SessionRepository with two favorite flags and
 * hands the list to SessionScheduleCallback code 2. The sync hooks call refreshSession, which
 * reloads the session either after a meet sync or from cache. onStop disposes whatever requests
 * are still pending.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.meet.ui.SessionScheduleAdapter;
import app.meet.ui.SessionScheduleCallback;
import app.util.BusUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.session.SessionRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.widget.FavoriteFilter;
import com.pelvivio.logger.ActiveLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import rx.Observable;
import rx.Subscription;

public class SessionScheduleFragment
extends SyncDataFragment
implements CompoundButton.OnCheckedChangeListener
{

    /**
     * Holds -1 when the arguments lack ARGS_SESSION_ID, and stays 0 when there are no arguments at
     * all; only -1 is treated as missing.
     */
    public long sessionId;
    public ListView eventsListView;

    public SessionScheduleAdapter scheduleTask = null;

    public MeetRepository meetRepository;
    public SessionRepository sessionRepository;

    /**
     * Only the most recent request of each kind is kept, so that onStop can dispose it.
     */
    public ConsumerSingleObserver eventsObserver = null;
    public ConsumerSingleObserver sessionObserver = null;
    public Subscription sessionSubscription = null;

    public Thread workerThread = null;

    @SuppressWarnings("unused")
    public static SessionScheduleFragment newInstance(long meetId, long sessionId)
    {
        SessionScheduleFragment fragment = new SessionScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ARGS_SESSION_ID", sessionId);
        fragment.setMeetIdArgs(bundle, meetId);
        return fragment;
    }

    public SessionScheduleFragment()
    {
        logTag = "SessionScheduleFragment";
    }

    @Override
    public final int getMenuResId()
    {
        return R.menu.meet_filter_share;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        BusUtils.eventBus.register(this);

        setTitleRes(R.string.action_bar_title_session_schedule);
    }

    @Override
    public final void onStop()
    {
        // Disposing here stops results from reaching the callbacks once the fragment is no longer
        // visible.
        if (null != eventsObserver && !eventsObserver.isDisposed())
        {
            eventsObserver.dispose();
        }
        if (null != sessionObserver && !sessionObserver.isDisposed())
        {
            sessionObserver.dispose();
        }
        if (null != sessionSubscription && !sessionSubscription.isUnsubscribed())
        {
            sessionSubscription.unsubscribe();
        }

        super.onStop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // New repository instances are made each time the view is created.
        this.sessionRepository = new SessionRepository();
        this.meetRepository = new MeetRepository();

        return inflater.inflate(R.layout.v3_fragment_session_schedule, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (null != args)
        {
            sessionId = args.getLong("ARGS_SESSION_ID", -1);
        }

        eventsListView = view.findViewById(R.id.listViewSessionScheduleEvents);
        // Hands the same list to the base class through its listView field.
        listView = eventsListView;

        // Tags crash reports with the session only when the arguments carried an id.
        if (sessionId != -1)
        {
            FirebaseCrashlytics.getInstance().setCustomKey("session_id",
                                                           sessionId);
        }
    }

    @Override
    public final void onDestroyView()
    {
        // Stops any worker that is still running, because its list view is cleared just below.
        if (null != workerThread && workerThread.isAlive())
        {
            workerThread.interrupt();
        }
        workerThread = null;
        scheduleTask = null;

        eventsListView = null;

        super.onDestroyView();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        BusUtils.eventBus.unregister(this);
    }

    /**
     * Re-applies the favorite filters and reloads the session's events.
     *
     * @param fetchFilterEvent The event received via EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent fetchFilterEvent)
    {
        // Filters are applied and the two checkbox listeners attached only when favoriteFilter
        // exists. A missing session id is only logged; loading still goes ahead.
        ActiveLog.d(logTag, "SessionScheduleFragment onFetchMeetProductEvent called " + getClass().getSimpleName());

        if (this.favoriteFilter != null)
        {
            applyTrackingFilters();
            // From this point, ticking either favorite box calls onCheckedChanged.
            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        if (sessionId == -1)
        {
            ActiveLog.e(logTag, "Session ID missing");
        }

        if (this.favoriteFilter != null)
        {
            loadEvents();
        }
    }

    public final void loadEvents()
    {
        ActiveLog.d(logTag, "Session id: " + sessionId);

        // A flag is true only when its category is available and its box is checked. For example,
        // swimmers unavailable with the box checked gives onlyMyFav false.
        boolean onlyMyFav = favoriteFilter.swimmersAvailable && favoriteFilter.favSwimmersCheckBox.isChecked();
        boolean onlyMyTeams = favoriteFilter.teamsAvailable && favoriteFilter.favTeamsCheckBox.isChecked();

        Single<List<EventForSession>> eventsRequest =
                this.sessionRepository.getEventsForSession(this.sessionId, onlyMyFav, onlyMyTeams);
        // The callback with code 2 receives the event list, while errors are only logged.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new SessionScheduleCallback(this, 2),
                                                                       error -> {
                                                                           ActiveLog.e(logTag, "Failed to load session events: " + error);
                                                                       });
        eventsRequest.subscribe(observer);
        eventsObserver = observer;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);

        // Code 3 re-runs onResume when the fragment is visible. It unregisters first because
        // onResume registers again, and greenrobot EventBus throws if a subscriber is registered
        // twice.
        switch (resultCode)
        {
            // If the sync occurred while the view was resumed, refresh the meets list with the new data.
            case 3:
                if (this.isResumed())
                {
                    BusUtils.eventBus.unregister(this);
                    this.onResume();
                }
                break;
        }
    }

    public final void refreshSession(boolean useCache)
    {
        // Ignores the call while a refresh is already in progress, so requests never overlap.
        if (this.refreshing)
        {
            return;
        }

        // With useCache, the sync step is a single null item instead of syncMeetById, and the flag
        // passed on below is its inverse.
        Observable syncObservable = useCache ? Observable.just(null) : meetRepository.syncMeetById(meetId, true);
        // The refresh is marked as started before subscribing, so the guard above applies at once.
        startRefresh();
        // Code 0 gets each emitted session, code 1 gets the error, and stopRefresh runs on
        // completion.
        sessionSubscription = sessionRepository.getSessionByIdAsync(sessionId, !useCache, syncObservable)
                         .subscribe(new SessionScheduleCallback(this, 0),
                                    new SessionScheduleCallback(this, 1),
                                    this::stopRefresh);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void onSyncStart()
    {
        // A sync start always forces a network sync of the meet.
        refreshSession(false);
    }

    @Override
    public final void addSyncTasks()
    {
        // The sync tasks reload the session from cache without syncing.
        refreshSession(true);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Events are reloaded only when saveFilters reports success for this meet.
        if (saveFilters(this.meetId))
        {
            this.loadEvents();
        }
    }
}
