/*
 * Lists other apps fetched from a network API, with pull-to-refresh. onCreate sets up the toolbar,
 * a ListView whose adapter also handles item clicks, the swipe-refresh layout, and a Retrofit
 * service on an OkHttp client, then calls loadOtherApps. Each refresh gesture calls loadOtherApps
 * again through onRefresh. loadOtherApps stops early when the device reports no connected network.
 * Otherwise it posts a runnable to the refresh layout and enqueues the request with a
 * CallbackAdapter bound to this activity.
 */
package com.pelvivio.aps.meetmobile.activities.settings;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k1_2;
import androidx.core.view.ViewCompat;

import app.core.CallbackAdapter;
import app.network.NetworkHelpers;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.network.otherapps.MiscApi;
import com.pelvivio.aps.meetmobile.search.SearchClickListener;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncManager.ErrorCode;
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import edgetoedge.EdgeToEdgeHelper;

import listener.LoadMoreListener;

import settingsui.OtherAppsAdapter;

import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;

import com.google.gson.internal.b_2;

public class OtherAppsActivity extends SwipeRefreshBaseActivity implements LoadMoreListener {
    public OtherAppsAdapter appsAdapter;
    public MiscApi miscApi;

    @Override
    public final void onRefresh() {
        this.loadOtherApps();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.more_activity_other_apps);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);
        TextView titleName = new TextView(this);
        titleName.setText(R.string.v3_menu_other_apps);
        titleName.setTextColor(getResources().getColor(R.color.light_black, null));
        titleName.setTextSize(18);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.active_bold);
        Typeface customTypeface = Typeface.create(typeface, Typeface.NORMAL);
        titleName.setTypeface(customTypeface);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        titleName.setLayoutParams(layoutParams);

        toolbar.removeAllViews();
        toolbar.addView(titleName);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new SearchClickListener(this, 5));


        ListView listViewAcronyms = this.findViewById(R.id.listViewOtherApps);
        // The empty view shows whenever the adapter has no rows, including before the first
        // response arrives.
        listViewAcronyms.setEmptyView(findViewById(R.id.emptyListView));

        this.appsAdapter = new OtherAppsAdapter(this.getLayoutInflater(), this);
        listViewAcronyms.setAdapter(this.appsAdapter);
        // The same adapter object feeds the rows and receives item clicks.
        listViewAcronyms.setOnItemClickListener(this.appsAdapter);

        this.setupSwipeRefresh(this, this);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        // Connections time out after 30 s and reads after 40 s.
        httpClient.connectTimeout(30000L, timeUnit);
        httpClient.readTimeout(40000L, timeUnit);

        OkHttpClient okHttpClient = NetworkHelpers.withDebugInterceptor(httpClient);
        Retrofit.Builder builder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // Jackson is configured with FAIL_ON_UNKNOWN_PROPERTIES off, so extra fields in the
        // response are ignored instead of failing the parse.
        Retrofit.Builder retrofit = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, builder));
        this.miscApi = (MiscApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, retrofit, okHttpClient, MiscApi.class);

        // miscApi must be assigned before this first load, because loadOtherApps calls it
        // directly.
        this.loadOtherApps();

        EdgeToEdgeHelper.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new b_2(this, 4));
    }

    public final void loadOtherApps() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        // If no ConnectivityManager is returned, the check is skipped and the request is still
        // sent. Only a present manager that reports no connected network stops here.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isConnected()) {
                // The refresh indicator is stopped so an offline refresh does not leave it
                // spinning.
                stopRefreshing();

                SyncManager.getErrorMessage(ErrorCode.NETWORK_OFFLINE);

                ActiveLog.e("OtherAppsActivity", "Network not connected!");
                return;
            }
        }

        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.post(
                    new k1_2(this, 12)
            );
        }

        // The call is enqueued, so it runs off the main thread. Its result is handled by
        // CallbackAdapter, cast to the raw Callback type, with this activity.
        this.miscApi.getActiveAndroidAppData().enqueue((retrofit2.Callback) new CallbackAdapter(this, 4));
    }
}
