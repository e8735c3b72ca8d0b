/*
 * Lists recently visited meets. Ids come from MeetLastVisitedStorage, matching rows are read with
 * a query on MeetContract.CONTENT_URI, and the meets are shown in a RecyclerView with swipe and
 * click handling. Loading happens on resume only when needsReload is set; it starts true and each
 * LastVisitedMeetsChangedEvent sets it again. The fragment stays on the bus from onCreate to
 * onDestroy, so changes made while it is stopped still mark it stale. When ids exist but no cached
 * rows match, a remote fetch through an rx Observable is started at most once per instance.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.delegate.DelegatingHandler;
import app.eventdetails.adapter.MultiTypeAdapter;
import app.eventdetails.callbacks.FragmentActionRunner;
import events.LastVisitedMeetsChangedEvent;
import app.location2.DispatchFunction;
import app.valneria.MeetContract;
import app.meet.ui.LastVisitedMeetCallback;
import storage.MeetLastVisitedStorage;
import app.util.BusUtils;
import query.QueryBuilder2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.list.RecyclerTouchListener;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.google.common.collect.g2_2;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTabLastVisitedFragment extends SyncDataFragment {
    public View emptyView;
    public RecyclerView recyclerView;
    public RecyclerTouchListener listManager;
    public MultiTypeAdapter adapter;
    public boolean needsReload = true;

    public static HomeTabLastVisitedFragment newInstance() {
        return new HomeTabLastVisitedFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_fragment_last_visited_meets_list, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onStart, so events raised while another screen is in
        // front still set needsReload.
        BusUtils.register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsReload) {
            // Cleared before loading, so an event that arrives during or after this load schedules
            // another load on the next resume.
            needsReload = false;
            loadLastVisitedMeets();
        }
    }

    @Subscribe
    public void onEventMainThread(LastVisitedMeetsChangedEvent event) {
        needsReload = true;
    }

    /**
     * Set when the remote fetch starts and never reset in this class, which limits the fetch to
     * one per instance.
     */
    public boolean remoteFetchStarted = false;

    public final void loadLastVisitedMeets() {
        if (getContext() == null) {
            return;
        }
        Iterable<Long> ids = MeetLastVisitedStorage.getLastVisitedMeetIds(getContext());
        List<String> meetIds = new ArrayList<>();
        // Null ids are skipped; for example, ids 5, null, 9 give sqlIds "5,9".
        for (Long id : ids) {
            if (id != null) {
                meetIds.add(String.valueOf(id));
            }
        }
        String sqlIds = TextUtils.join(",", meetIds);
        ArrayList<Meet> meets = new ArrayList<>();
        // With no stored ids no query runs, and the empty list below shows emptyView.
        if (sqlIds.length() > 0) {
            QueryBuilder2 q = new QueryBuilder2();
            q.reset(MeetContract.CONTENT_URI);
            // Every id comes from String.valueOf on a Long, so the in clause holds only digits,
            // minus signs and commas.
            q.addSelection("_id in (" + sqlIds + ")", true);
            Cursor cursor = loadCursor(q);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        meets.add(new Meet(cursor));
                        cursor.moveToNext();
                    }
                } else if (!remoteFetchStarted) {
                    //no cached meets yet, fetch them remotely once
                    remoteFetchStarted = true;
                    // Each stored id is mapped through LastVisitedMeetCallback.fetchMeet; the
                    // three subscribe arguments handle each item, an error and completion, in that
                    // order.
                    Observable.from(ids).flatMap(new LastVisitedMeetCallback(HomeTabLastVisitedFragment.this)::fetchMeet)
                            .subscribe(new DispatchFunction(27), new DispatchFunction(29), new FragmentActionRunner(HomeTabLastVisitedFragment.this, 8));
                }
                // The cursor is closed on both paths, including when the remote fetch was started.
                cursor.close();
            }
        }
        // Sorted with a comparator constructed from the joined id string.
        meets.sort(new g2_2(sqlIds, 2));
        // Relies on onViewCreated having run, because adapter, recyclerView and emptyView are only
        // set there.
        adapter.selection = meets;
        adapter.notifyDataSetChanged();
        boolean hasData = meets.size() > 0;
        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void addSyncTasks() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.data_list);
        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = ContextCompat.getDrawable(requireContext(), R.drawable.search_linearlayout_divider_xl);
        if (horizontalDivider != null) {
            divider.setDrawable(horizontalDivider);
            recyclerView.addItemDecoration(divider);
        }
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new MultiTypeAdapter(1, new LastVisitedMeetCallback(this));
        recyclerView.setAdapter(adapter);
        // Rows are swipeable to reveal the delete_task option, with dismissals going to
        // dismissHandler, and row taps go to rowCallback.
        listManager = new RecyclerTouchListener(requireActivity(), recyclerView);
        DelegatingHandler dismissHandler = new DelegatingHandler(HomeTabLastVisitedFragment.this);
        listManager.swipeable = true;
        listManager.dismissCallback = dismissHandler;
        listManager.swipeOptionViewIds = new ArrayList<>(Arrays.asList(new Integer[]{R.id.delete_task}));
        LastVisitedMeetCallback rowCallback = new LastVisitedMeetCallback(HomeTabLastVisitedFragment.this);
        listManager.clickable = true;
        int foregroundId = listManager.foregroundId;
        // A listener whose foregroundId already holds a different non-zero id throws
        // IllegalArgumentException; zero or rowFG passes.
        if (foregroundId != 0 && R.id.rowFG != foregroundId) {
            throw new IllegalArgumentException("foregroundID does not match previously set ID");
        }
        listManager.foregroundId = R.id.rowFG;
        listManager.backgroundId = R.id.rowBG;
        listManager.rowClickListener = rowCallback;

        DisplayMetrics outMetrics = new DisplayMetrics();
        listManager.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        //attach the touch manager
        recyclerView.addOnItemTouchListener(listManager);
    }
}
