/*
 * Shows a meet's session schedule and reloads it on a background thread when the favorite filters
 * change or a FetchMeetProductEvent arrives. loadMeet fetches the meet from MeetRepository and
 * observes it on the main thread. It uses a refresh guard, and the SyncDataFragment hooks choose
 * whether to prefer the cache. startBackgroundLoad runs a k1_2 job with code 22 on its own thread.
 * The fragment is registered on the event bus only between onResume and onPause, so product events
 * posted while it is paused are not delivered to it.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.k1_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.logger.ActiveLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import app.meet.ui.MeetSyncConsumer;
import app.util.BusUtils;

public class MeetScheduleFragment extends SyncDataFragment implements CompoundButton.OnCheckedChangeListener {

    public final CompositeSubscription subscriptions = new CompositeSubscription();
    public MeetRepository meetRepository;

    public TextView infoView;
    public ListView sessionsList;
    public boolean created;
    /**
     * Only one loader runs at a time: a new thread is made only when none exists or the last one
     * has terminated.
     */
    public Thread loaderThread;

    {
        logTag = "MeetScheduleFragment";
    }

    public static MeetScheduleFragment newInstance(long meetId) {
        MeetScheduleFragment fragment = new MeetScheduleFragment();
        fragment.setMeetIdArgs(null, meetId);
        return fragment;
    }

    @Override
    public int getMenuResId() {
        return R.menu.meet_filter_share;
    }

    @Override
    public void addSyncTasks() {
        loadMeet(true);
    }

    public void startBackgroundLoad() {
        // Returns early when the fragment is detached, so no thread starts without a context.
        if (!isAdded() || getContext() == null) {
            return;
        }

        // While a loader is still running, this call does nothing.
        if (loaderThread == null || loaderThread.getState() == Thread.State.TERMINATED) {
            loaderThread = new Thread(new k1_2(this, 22));
            loaderThread.start();
        }
    }

    public void loadMeet(boolean preferCache) {
        if (refreshing) {
            return;
        }

        showRefreshing();
        subscriptions.clear();
        // The repository receives the inverse of preferCache. The handlers receive the next meet,
        // an error, and completion, which calls stopRefresh.
        subscriptions.add(meetRepository.getMeetByIdAsync(meetId, !preferCache)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MeetSyncConsumer(this, 0),
                           new MeetSyncConsumer(this, 1),
                           this::stopRefresh));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The reload starts only when saveFilters returns true for this meet.
        if (saveFilters(meetId)) {
            startBackgroundLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        meetRepository = new MeetRepository();

        View root = inflater.inflate(R.layout.v3_fragment_meet_schedule, container, false);
        infoView = root.findViewById(R.id.textViewMeetScheduleInfo);
        sessionsList = root.findViewById(R.id.listViewMeetScheduleSessions);

        return root;
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels the fetch before the view goes away.
        subscriptions.clear();
        super.onDestroyView();

        // Interrupting the loader asks it to stop, and nulling the field lets the next view start
        // a fresh thread.
        if (loaderThread != null && loaderThread.isAlive()) {
            loaderThread.interrupt();
        }
        loaderThread = null;

        infoView = null;
        sessionsList = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
        ActiveLog.d("MeetScheduleFragment", "MeetScheduleFragment onFetchMeetProductEvent called " + getClass().getSimpleName());

        // favoriteFilter is a base class field and may be null; the tracking filters are applied
        // first, and then both checkbox listeners are attached again on every event.
        if (favoriteFilter != null) {
            applyTrackingFilters();

            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }

        // A missing meet id is logged, and no load starts.
        if (meetId == -1) {
            ActiveLog.e("MeetScheduleFragment", "missing essential domain object, finish it.");
            return;
        }

        startBackgroundLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are handled only while the fragment
        // is resumed.
        BusUtils.eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.meet_schedule);
        BusUtils.eventBus.register(this);
    }

    @Override
    public void onStop() {
        subscriptions.clear();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the sessions list to the base class's listView field.
        listView = sessionsList;
    }

    @Override
    public void onSyncStart() {
        // A sync start passes false and so skips the cache, while addSyncTasks prefers it.
        loadMeet(false);
    }
}
