/*
 * Lists favourite meets returned by the sync service for this device id, together with the stored
 * account name when there is one. Each resume sends a getMeetsByDeviceIds command, and the reply
 * comes back through a DetachableResultReceiver to onReceiveResult. The receiver is created in
 * onViewCreated, and its listener points at this fragment only between onStart and onStop; both
 * are cleared in onDestroy. A finished result is sorted with a SortingComparator, fills the
 * adapter and switches between the list and the empty view. Swipe-to-refresh is handled by a
 * FavoriteMeetsCallback.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.meet.ui.FavoriteMeetsCallback;
import app.prefs.EmptyAccountName;
import sync.RefreshListener;
import app.text.StringUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.SortingComparator;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.DetachableResultReceiver;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTabFavoriteMeetsFragment extends BaseFragment implements RefreshListener {
    /**
     * Created in onViewCreated, which runs before onStart, so the receiver exists by the time
     * onStart attaches the listener.
     */
    public DetachableResultReceiver resultReceiver;

    public static HomeTabFavoriteMeetsFragment newInstance() {
        return new HomeTabFavoriteMeetsFragment();
    }

    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_fragment_favorite_meets, container, false);
    }

    @Override
    public final void onDestroy() {
        // Clears the listener field before dropping the receiver, so the receiver no longer points
        // at this fragment.
        if (resultReceiver != null) {
            resultReceiver.listener = null;
            resultReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        if (recyclerView != null) {
            // Detaches the adapter and nulls every view field; onReceiveResult returns early when
            // any of them is null, so a late result after the view is gone does nothing.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        emptyView = null;
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (swipeRefreshLayout != null) {
            // Stops the spinner when pausing; a later finished or error result also clears it.
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume; loadFavoriteMeets dereferences swipeRefreshLayout and uses
        // resultReceiver, both of which are set in onViewCreated.
        loadFavoriteMeets();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (resultReceiver != null) {
            resultReceiver.listener = this;
        }
    }

    @Override
    public final void onStop() {
        if (resultReceiver != null) {
            resultReceiver.listener = null;
        }
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultReceiver = new DetachableResultReceiver(new Handler());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.v4_primary_color, null));
        swipeRefreshLayout.setOnRefreshListener(new FavoriteMeetsCallback(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.data_list);
        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = ContextCompat.getDrawable(requireContext(), R.drawable.search_linearlayout_divider_xl);
        // If the divider drawable cannot be loaded, no decoration is added at all.
        if (horizontalDivider != null) {
            divider.setDrawable(horizontalDivider);
            recyclerView.addItemDecoration(divider);
        }
        adapter = new MultiTypeAdapter(2, new FavoriteMeetsCallback(this));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
    }

    public final void loadFavoriteMeets() {
        swipeRefreshLayout.setRefreshing(true);
        AppConfig appConfig = AppConfig.getContextInstance(requireContext());
        // ids starts as the device id; when an account name is stored, it is combined with the
        // device id through StringUtils.join with a comma separator.
        String ids = EmptyAccountName.deviceId;
        String accountName = appConfig.getStoredAccountName();
        if (!TextUtils.isEmpty(accountName)) {
            ids = StringUtils.join(accountName, ",", ids);
        }
        SyncServiceCommand.Action action = new SyncServiceCommand.Action("getMeetsByDeviceIds", null);
        // If the constructor left parameters null, a map is created before ids is put.
        if (action.parameters == null) {
            action.parameters = new HashMap<>();
        }
        action.parameters.put("ids", ids);
        SyncServiceCommand command = new SyncServiceCommand(action);
        // The reply reaches onReceiveResult through the listener that onStart sets on
        // resultReceiver.
        SyncServiceCommand.execute(getActivity(), resultReceiver, command);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Drops results that arrive once the fragment is detached or after onDestroyView has
        // nulled its views.
        if (!isAdded() || swipeRefreshLayout == null || recyclerView == null || emptyView == null) {
            return;
        }
        String logTag = "HomeTabFavoriteMeetsFragment";
        String result;
        ActiveLog.d(logTag, "HomeTabFavoriteMeetsFragment onReceiveResult: " + resultCode);
        // result codes: 1 running, 2 error, 3 finished
        switch (resultCode) {
            case 1:
                result = "SyncManager running";
                break;
            case 3:
                // Only a resumed fragment updates the list; otherwise the result is parsed and not
                // shown, and the next onResume requests the data again.
                if (isResumed()) {
                    SyncServiceCommand.Action action = resultData.getParcelable("EXTRA_RESULT_ACTION");
                    // Finished results for other actions leave the list unchanged, but the spinner
                    // is still stopped below.
                    if ("getMeetsByDeviceIds".equals(action.name)) {
                        ArrayList<Meet> meets = parseMeets(resultData);
                        meets.sort(new SortingComparator(7));
                        adapter.items = meets;
                        adapter.notifyDataSetChanged();
                        // An empty result hides the list and shows emptyView; one or more meets
                        // show the list instead.
                        boolean hasData = meets.size() > 0;
                        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                    }
                } else {
                    parseMeets(resultData);
                }
                swipeRefreshLayout.setRefreshing(false);
                result = "SyncManager done";
                break;
            case 2:
                // An error hides the list and shows the empty view, while the adapter keeps
                // whatever items it held.
                result = SyncManager.getErrorMessage((SyncManager.ErrorCode) resultData.getSerializable("EXTRA_RESULT_ERROR_CODE"));
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                result = "SyncManager unknown";
                break;
        }
        ActiveLog.d(logTag, "HomeTabFavoriteMeetsFragment onReceiveResult result: " + result);
    }

    /**
     * Keeps only elements of returnValue that are Meet instances; a missing list yields an empty
     * list rather than null, so callers can sort and size it directly.
     */
    public static ArrayList<Meet> parseMeets(Bundle resultData) {
        ArrayList returnValue = resultData.getParcelableArrayList("returnValue");
        ArrayList meets = new ArrayList();
        if (returnValue != null) {
            for (Object aReturnValue : returnValue) {
                if (aReturnValue instanceof Meet) {
                    meets.add(aReturnValue);
                }
            }
        }
        return meets;
    }
}
