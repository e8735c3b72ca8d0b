/*
 * Shows a list of other apps that the backend returns through MiscApi. onCreate links the
 * ListView, its adapter and the swipe-refresh layout, creates the API client and then starts the
 * first fetch. Every pull-to-refresh calls the same fetchOtherApps path. That path first checks
 * connectivity and stops early with an offline error, or else shows the refresh spinner and sends
 * the request asynchronously. The response is handled by ActivityCallbacks, built with this
 * activity and 16.
 */
package com.pelvivio.aps.meetmobile.v2.more;

import a0.Runnable_ActivityRefresh;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.config.NetworkConfig;
import com.pelvivio.aps.meetmobile.network.otherapps.MiscApi;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.pelvivio.logger.ActiveLog;

import h2.OnRefreshListener;

import h4.InsetsListener;

import l3.ActivityCallbacks;

import p5.OtherAppsAdapter;

public class OtherAppsActivity extends SwipeRefreshBaseActivity implements OnRefreshListener {
    public static final int defaultCount;
    public MiscApi miscApi;
    public OtherAppsAdapter adapter;

    static {
        defaultCount = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_other_apps);
        ListView listView = (ListView) findViewById(R.id.listViewOtherApps);
        // While the adapter holds no rows, the ListView shows emptyListView in its place.
        listView.setEmptyView(findViewById(R.id.emptyListView));
        this.adapter = new OtherAppsAdapter(getLayoutInflater(), this);
        listView.setAdapter(this.adapter);
        // The adapter also handles item clicks, so the row data and the click handling live in one
        // object.
        listView.setOnItemClickListener(this.adapter);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(this);
            this.swipeRefreshLayout.setColorScheme(R.color.v3_swipe1, R.color.v3_swipe2, R.color.v3_swipe3, R.color.v3_swipe4);
        }
        // The client must be created before fetchOtherApps, which uses it without a null check.
        this.miscApi = NetworkConfig.retrofit.create(MiscApi.class);
        fetchOtherApps();
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new InsetsListener(this, 22));
    }

    public final void fetchOtherApps() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        // If no ConnectivityManager is returned, the offline check is skipped and the request is
        // still sent.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // The spinner is stopped here because a pull-to-refresh may have started it before
                // this early return.
                this.stopRefreshing();
                SyncManager.notifyError(SyncManager.ErrorCode.NETWORK_OFFLINE);
                ActiveLog.e("OtherAppsActivity", "Network not connected!");
                return;
            }
        }
        if (this.swipeRefreshLayout != null) {
            // View.post runs the runnable later on the UI thread, after the current message, not
            // at once.
            this.swipeRefreshLayout.post(new Runnable_ActivityRefresh(this, 19));
        }
        // enqueue sends the call asynchronously, so this method returns before any data arrives.
        this.miscApi.getActiveAndroidAppData().enqueue(new ActivityCallbacks(this, 16));
    }

    @Override
    public final void onRefresh() {
        fetchOtherApps();
    }
}
