/*
 * Shows the meets for one favored item, such as a swimmer or a team, in a paginated list filled
 * through the sync service. onActivityCreated reads the arguments written by buildArguments,
 * checks the item against getFavoriteIds, wires up the list and starts the first fetch. fetchMeets
 * sends a SyncServiceCommand carrying getActionName and the page parameters. The results come back
 * through the DetachableResultReceiver to onReceiveResult, which adds them with appendResults and
 * rebuilds the list with refreshAdapter. The scroll position saved in onPause or onDestroyView is
 * restored in onResume.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncManager.ErrorCode;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.PaginatedListView;
import com.pelvivio.logger.ActiveLog;

import app.passport.ui.MultiActionCallback;
import app.ui.swimmers.MeetListAdapter;
import app.meet.ui.MeetClickListener;
import swipe.LoadMoreListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import sync.RefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class FavorsMeetsFragment<T> extends SwipeRefreshBaseFragment implements RefreshListener, LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The item is stored as a Parcelable when it is one, else as a Serializable. Any other object,
     * or null, leaves ARGS_FAVOR_ITEM unset, so favorItem stays null after onActivityCreated.
     */
    public static Bundle buildArguments(long uniqueID, Object favorItem, boolean isFavorite) {
        Bundle args = new Bundle();
        args.putLong("ARGS_UNIQUE_ID", uniqueID);
        if (favorItem instanceof Parcelable) {
            args.putParcelable("ARGS_FAVOR_ITEM", (Parcelable) favorItem);
        } else if (favorItem instanceof Serializable) {
            args.putSerializable("ARGS_FAVOR_ITEM", (Serializable) favorItem);
        }
        args.putBoolean("ARGS_IS_FAVORITE", isFavorite);
        return args;
    }

    public long uniqueId;
    public Object favorItem;
    public boolean isFavorited;

    public boolean lastPageReached = false;
    public boolean loading = false;

    public ArrayList<Meet> meets;
    public HashMap<String, String> queryParams = new HashMap<>();
    public PaginatedListView paginatedList;
    public View emptyView;
    public int savedPosition;
    public int savedOffset;
    public final Handler handler = new Handler();

    public DetachableResultReceiver receiver;

    public abstract String getActionName();

    public abstract int getLayoutId();

    public abstract int getTitleRes();

    public abstract void bindHeader(View view, Object obj);

    public abstract BaseFragment createDetailFragment(Meet meet);

    public abstract List getFavoriteIds();

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        uniqueId = getArguments().getLong("ARGS_UNIQUE_ID", 0);
        // Reads the item the way buildArguments wrote it, Parcelable first, then Serializable. A
        // read that throws is swallowed and falls through to the next attempt, or leaves null.
        Object favorItem2 = null;
        try {
            favorItem2 = getArguments().getParcelable("ARGS_FAVOR_ITEM");
        } catch (Exception ignored) {}

        if (favorItem2 == null) {
            try {
                favorItem2 = getArguments().getSerializable("ARGS_FAVOR_ITEM");
            } catch (Exception ignored) {}
        }
        favorItem = favorItem2;
        isFavorited = false;

        // getFavoriteIds must return a non-null list of Long values. The item counts as favorited
        // when any entry equals uniqueId.
        List favoriteIds = getFavoriteIds();
        for (int i = 0; i < favoriteIds.size(); i++) {
            if (uniqueId == ((Long) favoriteIds.get(i)).longValue()) {
                isFavorited = true;
                break;
            }
        }

        DetachableResultReceiver detachableResultReceiver = new DetachableResultReceiver(new Handler());
        receiver = detachableResultReceiver;
        detachableResultReceiver.listener = this;

        if (getView() != null && favorItem != null) {
            bindHeader(getView(), favorItem);
        }

        // Unlike the header binding above, these lookups expect the view to exist already.
        paginatedList = (PaginatedListView) getView().findViewById(R.id.listView);
        paginatedList.setOnPullUpLoadMoreListener(new MultiActionCallback(this, 2));
        setupSwipeRefresh(this);
        emptyView = getView().findViewById(R.id.textViewEmpty);

        // When uniqueId is zero or less, nothing is fetched.
        if (uniqueId > 0) {
            // The list starts marked finished so that no load-more fires before the first page
            // arrives; appendResults then sets it from the page size.
            paginatedList.setLoadFinished(true);
            if (meets == null || meets.isEmpty()) {
                fetchMeets(false);
            }
        }
    }

    public final void appendResults(Bundle bundle) {
        ArrayList<Parcelable> parcelableArrayList = bundle.getParcelableArrayList("returnValue");
        // Non-Meet entries are dropped, but the page-size test below still counts them. A batch of
        // 50 entries with one non-Meet adds 49 meets yet keeps lastPageReached false.
        ArrayList<Meet> meets = new ArrayList<>();

        if (parcelableArrayList != null) {
            for (Parcelable parcelable : parcelableArrayList) {
                if (parcelable instanceof Meet) {
                    meets.add((Meet) parcelable);
                }
            }

            // this.meets must be non-null here, and fetchMeets creates it before any request. A
            // missing returnValue leaves the list and the pagination state untouched.
            this.meets.addAll(meets);
            // A batch smaller than the page size of 50 that fetchMeets sends marks the last page:
            // 37 rows sets it true, while 50 leaves it false.
            boolean perPageCount = parcelableArrayList.size() < 50;
            this.lastPageReached = perPageCount;
            this.paginatedList.setLoadFinished(perPageCount);
        }
    }

    @Override
    public void onRefresh() {
        fetchMeets(true);
    }


    @Override
    public final void onReceiveResult(int result, Bundle bundle) {
        String resultMsg;
        boolean complete = false;
        // Codes 2 and 3 end a request and hide the refresh spinner; 1, 4 and unknown codes only
        // log.
        switch (result) {
            case 1:
                resultMsg = "SyncManager running";
                break;

            case 2:
                resultMsg = SyncManager.getErrorMessage((ErrorCode) bundle.getSerializable("EXTRA_RESULT_ERROR_CODE"));
                if (isResumed()) {
                    refreshAdapter();
                }
                complete = true;
                break;

            case 3:
                if (isResumed()) {
                    // Results for this fragment's own fetch action are appended and shown.
                    SyncServiceCommand.Action action = (SyncServiceCommand.Action) bundle.getParcelable("EXTRA_RESULT_ACTION");
                    String string = getActionName();
                    String actionString = action.name;
                    Long id = action.objectId;
                    if (string.equals(actionString)) {
                        appendResults(bundle);
                        refreshAdapter();
                    } else if ("ACTION_INSERT_OR_UPDATE_OBJECT".equals(action.name)) {
                        if (id == uniqueId) {
                            return;
                        } else {
                            new HashMap().put("MeetID", String.valueOf(id));
                            Meet meet = (Meet) action.extraObject;
                            if (meet == null) {
                                return;
                            } else {
                                pushFragment((BaseFragment) createDetailFragment(meet));
                            }
                        }
                    }
                } else {
                    // A fragment that is not resumed still keeps the results and clears loading,
                    // so the refreshAdapter call in onResume displays them.
                    appendResults(bundle);
                    loading = false;
                }

                resultMsg = "SyncManager done";
                complete = true;
                break;

            case 4:
                resultMsg = "SyncManager split";
                break;

            default:
                resultMsg = "SyncManager unknown";
        }

        if (complete) {
            hideRefreshing();
        }
        ActiveLog.d("FavorsMeetsFragment", " onReceiveResult result: " + resultMsg);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        DetachableResultReceiver detachableResultReceiver = this.receiver;
        if (detachableResultReceiver != null) {
            detachableResultReceiver.listener = null;
            this.receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The position is saved only when there are meets to return to. savedOffset is the top
        // edge of the first visible row, or 0 when no child is laid out.
        if (paginatedList != null) {
            if (meets != null && !meets.isEmpty()) {
                savedPosition = paginatedList.getFirstVisiblePosition();

                int top = 0;
                View childAt = paginatedList.getChildAt(0);
                if (childAt != null) {
                    top = childAt.getTop();
                }
                savedOffset = top;
            }
        }
        // Drops anything queued on this fragment's handler so it cannot run against the view being
        // torn down.
        handler.removeCallbacksAndMessages(null);

        // The listeners, the adapter and the list reference are cleared so this fragment no longer
        // holds the destroyed view.
        if (paginatedList != null) {
            paginatedList.setOnItemClickListener(null);
            paginatedList.setOnPullUpLoadMoreListener(null);
            paginatedList.setAdapter(null);
            paginatedList = null;
        }
        emptyView = null;
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        if (paginatedList != null && meets != null && !meets.isEmpty()) {
            savedPosition = paginatedList.getFirstVisiblePosition();
            View childAt = paginatedList.getChildAt(0);
            savedOffset = childAt != null ? childAt.getTop() : 0;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(getTitleRes());
        // Skipped while a fetch is in flight; loading is cleared once results arrive.
        if (!loading) {
            refreshAdapter();
        }

        // Restores the row and pixel offset saved in onPause or onDestroyView.
        if (paginatedList != null && meets != null && !meets.isEmpty()) {
            paginatedList.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets the listener again after onStop cleared it.
        if (this.receiver != null) {
            DetachableResultReceiver detachableResultReceiver = this.receiver;
            detachableResultReceiver.listener = this;
        }
    }

    @Override
    public final void onStop() {
        // While stopped, the receiver has no listener, so this fragment is not called with
        // results; onDestroy clears it for good.
        if (this.receiver != null) {
            DetachableResultReceiver detachableResultReceiver = this.receiver;
            detachableResultReceiver.listener = null;
        }
        super.onStop();
    }

    public final void refreshAdapter() {
        // A new adapter is built on every call, and it shares the this.meets list instead of
        // copying it.
        MeetListAdapter adapter = MeetListAdapter.create(this.getActivity());
        adapter.meets = this.meets;
        adapter.notifyDataSetChanged();
        this.paginatedList.setAdapter(adapter);
        PaginatedListView listView = this.paginatedList;
        // Selects the row after the list's lastPosition minus its positionOffset. After a reload,
        // with lastPosition -1 and offset 0, that is row 0; with lastPosition 49 and offset 0 it
        // is row 50.
        listView.setSelection(listView.lastPosition - listView.positionOffset + 1);
        this.paginatedList.setLoadFinished(this.lastPageReached);
        int visibility;
        // The empty view shows when meets is null or empty, and hides otherwise.
        if (this.meets == null || this.meets.isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.emptyView.setVisibility(visibility);

        this.paginatedList.setOnItemClickListener(new MeetClickListener(this, adapter));
        this.loading = false;
    }


    public final void fetchMeets(boolean reload) {
        // A reload resets the list's footer and pagination state so that load-more works again
        // after a pull-to-refresh.
        if (reload) {
            PaginatedListView lv = paginatedList;
            if (lv.footer != null) {
                lv.footerProgress.setVisibility(View.GONE);
                lv.footerText.setVisibility(View.GONE);
            }
            lv.canLoadMore = true;

            lv.lastPosition = -1;
            lv.positionOffset = 0;
        }

        // Every call discards the loaded meets and asks for page 1 with 50 rows; the results land
        // in the new list through appendResults.
        meets = new ArrayList<>();
        queryParams = new HashMap<>();
        queryParams.put("id", String.valueOf(uniqueId));
        queryParams.put("pageSize", String.valueOf(50));
        queryParams.put("currentPage", String.valueOf(1));

        String actionName = getActionName();
        long id = uniqueId;
        HashMap params = queryParams;

        SyncServiceCommand.Action action = new SyncServiceCommand.Action(actionName, Long.valueOf(id), params);
        SyncServiceCommand command = new SyncServiceCommand(action);
        SyncServiceCommand.execute(getActivity(), receiver, command);

        showRefreshing();
        loading = true;
    }
}
