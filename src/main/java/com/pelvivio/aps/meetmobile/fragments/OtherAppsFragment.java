/*
 * Shows a pull-to-refresh list of linked apps fetched from a REST endpoint, with each row's icon
 * loaded through a separate Volley-style request queue and image loader. onCreateView builds the
 * list and its adapter, then onActivityCreated creates the REST client, request queue and image
 * loader and starts the first fetch. The swipe gesture re-runs the same fetch. A successful
 * response replaces the shared results field and tells the adapter to redraw, and tapping a row
 * opens a detail page for that app. The request queue is stopped when the view is destroyed.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import b.w.Volley;

import com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.network.NetworkHelper;
import com.pelvivio.aps.meetmobile.network.otherapps.MiscApi;
import com.pelvivio.aps.meetmobile.network.otherapps.results.OtherAppsResults;
import com.pelvivio.aps.meetmobile.network.otherapps.volley.LruBitmapCache;
import com.pelvivio.aps.meetmobile.network.otherapps.volley.OkHttpStack;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.widget.AnimatedNetworkImageView;
import com.pelvivio.logger.ActiveLog;

import d.b.c.RequestQueue;

import d.b.c.l.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Other apps list fragment
 *
 */
public class OtherAppsFragment extends SwipeRefreshBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int FRAGMENT_TAG = 7;
    public static final String TAG = OtherAppsFragment.class.getSimpleName();
    public MiscApi miscApi;
    public RequestQueue requestQueue;
    public LruBitmapCache imageCache;
    public ImageLoader imageLoader;
    public String iconBaseUrl;
    public ListView listView;
    public OtherAppsResults results;
    public AppListAdapter adapter;

    /**
     * Sets the inherited tag and name that the base fragment uses to identify this screen.
     */
    public OtherAppsFragment() {
        fragmentTag = FRAGMENT_TAG;
        fragmentName = TAG;
    }

    public static OtherAppsFragment newInstance() {
        return new OtherAppsFragment();
    }

    @Override
    public void onRefresh() {
        fetchAppData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView joins icon paths from the server to this base by plain string concatenation, so
        // the separator between them must come from one side or the other.
        MeetMobileApplication app = (MeetMobileApplication) getActivity().getApplication();
        iconBaseUrl = app.getBaseUrl(null);

        miscApi = NetworkHelper.createRestApi(MiscApi.class);
        requestQueue = Volley.newRequestQueue(getActivity(), new OkHttpStack());

        // Icons are kept in this memory cache and shared across rows, so a row scrolled back into
        // view can reuse a bitmap instead of fetching it again.
        imageCache = new LruBitmapCache(0.1f);
        imageLoader = new ImageLoader(requestQueue, imageCache);

        // The adapter that the response callback notifies already exists here, because
        // onCreateView runs before onActivityCreated.
        fetchAppData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v3_fragment_other_apps, container, false);
        listView = (ListView) v.findViewById(R.id.listViewOtherApps);
        adapter = new AppListAdapter();
        // With no results, getCount returns 0 and the list shows this empty view instead.
        listView.setEmptyView(v.findViewById(R.id.emptyListView));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        // Swipe gestures call onRefresh on this fragment.
        setupSwipeRefresh(v, R.id.swipeRefreshLayout, this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        initState();
        updateActionBar();
        setTitle(R.string.title_other_apps);
        trackScreenView();
        // Throws NullPointerException if the base fragment has no presenter after initState;
        // onStop releases the presenter again.
        if (getPresenter() == null) {
            throw new NullPointerException();
        }
        if (getPresenter() == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onStop() {
        releasePresenter();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // requestQueue is only created in onActivityCreated, so it can still be null if the view
        // goes away before that.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Caches a row's child views on the row itself through setTag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public AnimatedNetworkImageView icon;
        public TextView title;
        public TextView details;
    }

    public class AppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            // A missing level anywhere in the response counts as an empty list, which is what
            // shows before the first fetch completes or after a response with no app array.
            if (null == results ||
                    null == results.getResults() ||
                    null == results.getResults().getLinkedAppInfo()) {
                return 0;
            }
            return results.getResults().getLinkedAppInfo().length;
        }

        @Override
        public Object getItem(int position) {
            // No null checks here: the list only asks for positions below getCount, which is
            // nonzero only when the whole chain exists.
            return results.getResults().getLinkedAppInfo()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a fresh row must be inflated; otherwise the recycled row's
            // holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.other_apps_list_item_layout, parent, false);
                holder = new ViewHolder();
                holder.icon = (AnimatedNetworkImageView) convertView.findViewById(R.id.imageViewAppIcon);
                holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
                holder.details = (TextView) convertView.findViewById(R.id.textViewDetails);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OtherAppsResults.AppData appData = (OtherAppsResults.AppData) getItem(position);

            holder.icon.setImageUrl(iconBaseUrl + appData.getLargeIconURL(), imageLoader);
            holder.title.setText(appData.getAppName());
            holder.details.setText(appData.getAppShortDesc());

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OtherAppsResults.AppData appData = (OtherAppsResults.AppData) getItem(position);
            // The detail URI is the string resource with the app ID appended directly, with no
            // separator added.
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                            getString(R.string.active_app_detail_page) +
                                    appData.getAppID())));
        }
    }

    public void fetchAppData() {
        // When offline no request is made: the spinner is cleared, an offline error is reported,
        // and the current list is left as it is.
        if (!NetworkHelper.isNetworkConnected()) {
            hideRefreshing();
            SyncManager.reportError(SyncManager.ErrorCode.NETWORK_OFFLINE);
            ActiveLog.e(TAG, "Network not connected!");
            return;
        }
        // The spinner stays on until one of the two callbacks below hides it.
        showRefreshing();
        Call<OtherAppsResults> call = miscApi.getActiveAndroidAppData();
        call.enqueue(new Callback<OtherAppsResults>() {
                         @Override
                         public void onResponse(Call<OtherAppsResults> call, Response<OtherAppsResults> response) {
                             hideRefreshing();
                             // Only a successful response with a body replaces results; an error
                             // status, an empty body or a failure keeps the list already shown.
                             if (response.isSuccessful()) {
                                 if (null != response.body()) {
                                     results = response.body();
                                     adapter.notifyDataSetChanged();
                                 }
                             }
                         }
                         @Override
                         public void onFailure(Call<OtherAppsResults> call, Throwable t) {
                             hideRefreshing();
                         }
                     });
    }
}
