/*
 * Lists the meets tied to one swimmer or team id, which a subclass supplies, paging them from a
 * sync service. loadMeets clears the list and starts a page-1 request of 50 through
 * SyncServiceCommand. Results come back on resultReceiver into onReceiveResult, which appends the
 * Meet items of the matching action and rebuilds the list through updateAdapter. Tapping a row
 * sends an insert-or-update command for that meet, and when that result arrives onReceiveResult
 * opens the meet program screen. The loading flag, set by loadMeets and cleared by updateAdapter,
 * stops onResume from rebuilding the list during a request, and the scroll position is saved on
 * pause or destroy and restored on resume.
 */
package com.pelvivio.aps.meetmobile.v2.meet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import actions.CheckBoxClickListener;

import adapters.MeetsAdapter;

import com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.pelvivio.aps.meetmobile.widget.PaginatedListView;
import com.pelvivio.logger.ActiveLog;

import loading.MeetDataConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示swimmer的meets暨获得对应team的展示
 */
public abstract class FavorsMeetsActivity extends SwipeRefreshBaseActivity implements DetachableResultReceiver.Receiver, SwipeRefreshLayout.OnRefreshListener
{
    public PaginatedListView listView;

    /**
     * Id from getTargetId; onCreate only requests meets when it is above zero, so a zero or
     * negative id never starts a load.
     */
    public long targetId;
    /**
     * Passed to listView.setLoadCompleted; onReceiveResult sets it true when a page returns fewer
     * than 50 items.
     */
    public boolean hasMore = false;
    /**
     * True from loadMeets until updateAdapter runs; onResume skips its rebuild while it is set.
     */
    public boolean loading = false;
    /**
     * Replaced with a new empty list on every loadMeets, so pages received afterwards accumulate
     * from empty; each adapter built in updateAdapter shares this same list.
     */
    public ArrayList<Meet> meets;
    public View emptyView;

    /**
     * Whether targetId appears in getFavoriteIds(), computed once in onCreate and pushed into
     * favoriteCheckBox on every resume.
     */
    public boolean favorite;
    public CheckBox favoriteCheckBox;

    /**
     * scrollPosition and scrollTop are saved in onPause and onDestroy and reapplied in onResume.
     */
    public int scrollPosition;
    public int scrollTop;
    /**
     * Parameters of the most recent list request, rebuilt on each loadMeets.
     */
    public HashMap requestParams = new HashMap();
    public DetachableResultReceiver resultReceiver;
    public final Handler handler = new Handler();


    @Override
    public final void onRefresh()
    {
        // Pull-to-refresh resets the paging state of the list view before requesting the first
        // page again.
        loadMeets(true);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData)
    {
        // Set only for the error and done results so the refresh spinner is hidden; codes 1 and 4
        // and unknown codes leave it showing.
        boolean foo;
        String detectedMessage;
        switch (resultCode) {

            case 1:
                foo = false;
                detectedMessage = "SyncManager running";
                break;

            case 4:
                foo = false;
                detectedMessage = "SyncManager split";
                break;

            case 2:
                SyncManager.ErrorCode code = (SyncManager.ErrorCode) resultData.getSerializable("EXTRA_RESULT_ERROR_CODE");
                detectedMessage = SyncManager.getErrorMessage(code);
                // Rebuilds even on failure so whatever has been received, or the empty view, is
                // shown and loading is cleared.
                updateAdapter();
                foo = true;
                break;

            case 3:

                SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");
                // Only the list action this subclass requested is treated as a page of meets; any
                // other action with this code goes to the insert-or-update check below.
                if (getActionName().equals(action.name)) {
                    ArrayList<Parcelable> returnValue = resultData.getParcelableArrayList("returnValue");
                    ArrayList<Meet> mwm = new ArrayList<Meet>();
                    if (returnValue != null) {
                        for (Parcelable pl : returnValue) {
                            // Parcelables that are not Meet are dropped.
                            if (pl instanceof Meet) {
                                mwm.add((Meet) pl);
                            }
                        }
                        meets.addAll(mwm);

                        // 少于一页（50条）时视为已加载完毕
                        hasMore = returnValue.size() < 50;
                        if (hasMore) {
                            listView.setLoadCompleted(true);
                        } else {
                            listView.setLoadCompleted(false);
                        }
                    }
                    updateAdapter();
                    
                } else if ("ACTION_INSERT_OR_UPDATE_OBJECT".equals(action.name)) {
                    // 打开swimmer对应的meet program
                    Long workoutId = action.id;

                    long z = targetId;
                    // An action whose id equals targetId is ignored, and the method returns before
                    // hiding the spinner or logging.
                    if (workoutId == z) {
                        return;
                    }

                    HashMap requestParams = new HashMap();
                    requestParams.put("MeetID", String.valueOf(workoutId));

                    Meet meet = (Meet) action.object;
                    // Without the meet object there is no meet id to pass, so nothing is launched.
                    if (meet == null) {
                        return;
                    }

                    long meetId = meet.getId();

                    Intent intent = new Intent();
                    intent.putExtra("ARGS_MEET_ID", meetId);
                    // Implicit intent resolved by its action string; it carries the meet's own id,
                    // not the action id.
                    intent.setAction("com.pelvivio.aps.mmo.meet_program");
                    startActivity(intent);

                }

                foo = true;
                detectedMessage = "SyncManager done";
                break;
            default:
                foo = false;
                detectedMessage = "SyncManager unknown";
                break;
        }
        if (foo) {
            hideRefreshing();
        }

        ActiveLog.d("FavorsMeetsActivity", " onReceiveResult result: " + detectedMessage);
    }


    public abstract void loadData();

    public abstract List<Long> getFavoriteIds();

    public abstract String getActionName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before getTargetId, so subclasses cannot rely on views or
        // targetId here.
        loadData();

        setContentView(R.layout.v3_fragment_swimmers_meets);

        targetId = getTargetId();

        favorite = false;

        // Linear scan; the first match sets favorite and stops.
        List<Long> favs = getFavoriteIds();
        for(int i = 0; i < favs.size(); i++) {
            if (targetId == favs.get(i)) { // 判断并标志favorite
                favorite = true;
                break;
            }
        }

        // The Handler is created here, on the main thread, and results are delivered through it.
        resultReceiver = new DetachableResultReceiver(new Handler());
        resultReceiver.receiver = this;

        favoriteCheckBox = (CheckBox) findViewById(R.id.checkBoxFavorite);
        listView = (PaginatedListView) findViewById(R.id.listView);
        MeetDataConsumer pagedLoadMoreListener = new MeetDataConsumer(this, 10);
        listView.setOnPullUpLoadMoreListener(pagedLoadMoreListener);
        setOnRefreshListener(this);
        emptyView = findViewById(R.id.textViewEmpty);
        favoriteCheckBox.setOnClickListener(new CheckBoxClickListener(this, 17));
        // Marks loading complete up front so pull-up does not fire before the first page arrives,
        // then requests page 1 unless meets already holds data.
        if (targetId > 0) {
            listView.setLoadCompleted(true);
            if (meets == null || meets.size() == 0) {
                loadMeets(false);
            }
        }
    }

    /**
     * 获得swimmer/team的id
     */
    public abstract long getTargetId();

    @Override
    public final void onDestroy()
    {
        // Scroll is captured only when rows exist; getChildAt(0) is the top visible row, and its
        // top offset lets the position be restored to the pixel.
        if (meets != null && meets.size() > 0) {
            scrollPosition = listView.getFirstVisiblePosition();
            View childView = listView.getChildAt(0);
            scrollTop = childView != null ? childView.getTop() : 0;
        }
        // Clears the link set in onCreate so the receiver no longer refers to this activity.
        resultReceiver.receiver = null;
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (meets != null && meets.size() > 0) {
            scrollPosition = listView.getFirstVisiblePosition();
            View childView = listView.getChildAt(0);
            scrollTop = childView != null ? childView.getTop() : 0;
        }
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        favoriteCheckBox.setChecked(favorite);

        // Skipped while a request is in flight; updateAdapter then runs when the result arrives.
        if (!loading) {
            updateAdapter();
        }
        if (meets != null && meets.size() > 0) {
            listView.setSelectionFromTop(scrollPosition, scrollTop);
        }

    }

    public final void loadMeets(boolean reload)
    {
        // A reload clears the footer and the paging markers; with lastPosition -1 and
        // positionOffset 0, updateAdapter later selects row 0.
        if (reload) {
            // 重置分页列表的加载状态
            if (listView.footerView != null) {
                listView.loadingView.setVisibility(View.GONE);
                listView.loadMoreView.setVisibility(View.GONE);
            }
            listView.loadMoreEnabled = true;
            listView.lastPosition = -1;
            listView.positionOffset = 0;
        }
        // Always starts from an empty list, even when reload is false.
        meets = new ArrayList<Meet>();

        requestParams = new HashMap();
        requestParams.put("id", String.valueOf(targetId));
        // Page size 50 must match the threshold used in onReceiveResult to decide whether more
        // pages remain.
        requestParams.put("pageSize", String.valueOf(50));
        requestParams.put("currentPage", String.valueOf(1));
        SyncServiceCommand command = new SyncServiceCommand(new SyncServiceCommand.Action(getActionName(), targetId, requestParams));
        SyncServiceCommand.start(this, resultReceiver, command);
        showRefreshing();
        loading = true;
    }

    public abstract void updateFavorite(boolean isFavorite);


    public final void updateAdapter()
    {
        // A new adapter is built on every call, and it shares the meets list rather than copying
        // it.
        MeetsAdapter adapter = new MeetsAdapter();
        ArrayList<Meet> items = new ArrayList<>();
        adapter.context = this;
        adapter.meets = meets;
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // Restores the paging anchor: lastPosition 24 with positionOffset 4 selects row 21.
        listView.setSelection(listView.lastPosition - listView.positionOffset + 1);
        listView.setLoadCompleted(hasMore);
        // The empty view is attached only when there are no meets.
        if (meets == null || meets.size() == 0) {
            listView.setEmptyView(emptyView);
        }
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Meet meet = adapter.getItem(position);
                if (meet == null)
                {
                    return;
                }
                // Sends the tapped meet through the sync service; its completion returns to
                // onReceiveResult on resultReceiver.
                SyncServiceCommand command = SyncServiceCommand.insertOrUpdate(meet);
                SyncServiceCommand.start(FavorsMeetsActivity.this, resultReceiver, command);
            }
        };
        listView.setOnItemClickListener(onItemClickListener);
        loading = false;
    }
}
