/*
 * Screen for picking a location: a search view in the options menu drives geocoding searches, and
 * while the query is empty the list shows the locations returned by
 * LocationRepository.getLocations(5). Typing updates the stored query and the title only while the
 * search field has focus. Submitting cancels a running geocode task, clears the list and starts a
 * new GeoLocationSearchTask that reports back through an ActionHandler. onViewCreated sets up the
 * result list, adds a current-location header when LocationFinder starts, and merges
 * pendingLocations into locations; both tasks are cancelled in onDestroy.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.media.m_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.source.location.LocationRepository;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.pelvivio.logger.ActiveLog;
import com.pelvivio.aps.meetmobile.network.NetworkHelper;

import app.share.DialogDismissListener;
import geo.GeoLocationSearchTask;
import app.subscription2.ActionHandler;
import app.location.LocationCallback;
import app.location.LocationFinder;
import refresh.SwipeRefreshHandler;
import app.meet.ui.LocationAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchGeoLocationFragment extends SwipeRefreshBaseFragment
        implements SearchView.OnQueryTextListener, View.OnFocusChangeListener, View.OnClickListener {
    public final m_2 callback = new m_2(this, 4);
    public ListView resultList;
    public LocationAdapter adapter;
    public ArrayList<GeoLocation> locations = new ArrayList<>();
    /**
     * Source list for mergeLocations, which copies its entries into locations and skips
     * duplicates.
     */
    public ArrayList<GeoLocation> pendingLocations = new ArrayList<>();
    public GeoLocationSearchTask geocodeTask;
    public GeoLocationSearchTask lookupTask;
    public LocationRepository locationRepository;
    /**
     * Starts empty, so the first resume shows the stored locations and the default title.
     */
    public String query = "";
    public boolean queryFocused = false;
    public LayoutInflater layoutInflater;
    public GeoLocation currentLocation;
    public String filterType;
    public TextView currentLocationView;
    public MenuItem searchMenuItem;

    /**
     * Static and tied only to the given activity; a null activity shows nothing.
     */
    public static void showErrorDialog(FragmentActivity activity, String title, String msg) {
        if (activity == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg).setCancelable(true).setNegativeButton(R.string.ok, new DialogDismissListener(1));
        AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }

    public static SearchGeoLocationFragment newInstance(String filterType) {
        SearchGeoLocationFragment fragment = new SearchGeoLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_advanced_filter_type", filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void refreshRecentLocations() {
        // Runs only when no query is set, so search results are never replaced by stored
        // locations.
        if (TextUtils.isEmpty(this.query)) {
            this.locations.clear();
            if (this.locations != null) {
                this.locations.addAll(this.locationRepository.getLocations(5));
            }
            // adapter is still null before onViewCreated; the list is then filled without a
            // redraw.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Registered as the search-click listener; only a click on the SearchView moves focus into
        // its field.
        if (!(v instanceof SearchView)) {
            return;
        }

        v.requestFocus();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        this.searchMenuItem = menu.findItem(R.id.action_search);
        // The fragment listens for query text, search clicks and field focus on this one
        // SearchView.
        SearchView searchView = (SearchView) this.searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Starts collapsed to its icon.
            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(this);
            searchView.setOnQueryTextFocusChangeListener(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on each view creation with the current context; refreshRecentLocations reads
        // from it.
        this.locationRepository = new LocationRepository(getContext());
        return inflater.inflate(R.layout.v3_fragment_search_geo_location, container, false);
    }

    @Override
    public final void onDestroy() {
        // Each task still running is cancelled with interruption allowed before the fragment goes
        // away.
        if (this.geocodeTask != null && !this.geocodeTask.isCancelled()) {
            this.geocodeTask.cancel(true);
        }

        if (this.lookupTask != null && !this.lookupTask.isCancelled()) {
            this.lookupTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof SearchView) {
            // Recorded so onQueryTextChange only keeps text entered while the field is focused.
            this.queryFocused = hasFocus;
            if (this.searchMenuItem != null) {
                SearchView searchView;
                String query;
                String text;
                if (hasFocus) {
                    searchView = (SearchView) this.searchMenuItem.getActionView();
                    query = this.query == null ? "" : this.query;
                    CharSequence queryText = searchView.getQuery();
                    text = queryText != null ? queryText.toString() : "";
                    // On gaining focus, if the field's text differs from the stored query, the
                    // stored query is put back without submitting and focus is cleared; with a
                    // stored query "Pool" and an empty field, "Pool" is restored.
                    if (!query.equals(text)) {
                        searchView.setQuery(this.query, false);
                        searchView.clearFocus();
                    }

                } else {
                    // Losing focus collapses the search action back to its icon.
                    this.searchMenuItem.collapseActionView();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        if (this.searchMenuItem != null) {
            // Pausing is treated as losing focus, so the search view collapses and later text
            // changes stop updating the query.
            this.onFocusChange(this.searchMenuItem.getActionView(), false);
        }

        super.onPause();
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Only while focused does the text become the stored query and the title; empty text shows
        // the default title instead.
        if (this.queryFocused) {
            this.query = newText;
            this.setTitle2(TextUtils.isEmpty(newText) ? this.getString(R.string.v3_search_location) : this.query);
        }

        // Empty text brings back the stored locations, focused or not.
        if (TextUtils.isEmpty(newText)) {
            this.refreshRecentLocations();
        }

        // Returning false leaves the SearchView to apply its default handling of the change.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The submitted text is replaced by the stored query, which onQueryTextChange keeps in
        // step while the field has focus.
        query = this.query;
        if (!TextUtils.isEmpty(query)) {
            ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag Geo location keywords:" + query);
            // When the network is not connected or the activity is gone, an error dialog is shown instead of a
            // search.
            if (NetworkHelper.isNetworkConnected() && this.getActivity() != null) {
                // A geocode task still running has its cancelled field set and is cancelled, so
                // only the new task stays live.
                if (this.geocodeTask != null && !this.geocodeTask.isCancelled()) {
                    ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag get AddressTask cancelled");
                    GeoLocationSearchTask geocodeTask = this.geocodeTask;
                    geocodeTask.cancelled = true;
                    geocodeTask.cancel(true);
                }

                // The refresh indicator appears and the list is emptied before the new search
                // starts.
                this.showRefreshing();
                this.locations.clear();
                this.adapter.notifyDataSetChanged();
                this.geocodeTask = new GeoLocationSearchTask(this.getActivity(), new ActionHandler(this, 16));
                this.geocodeTask.execute(query);
            } else {
                showErrorDialog(this.getActivity(),
                        this.getResources().getString(R.string.location_search_error_title),
                        this.getResources().getString(R.string.dialog_post_connection_error_label));
            }
        }

        // Submitting collapses the search field as if focus were lost, whether or not a search
        // ran.
        if (this.searchMenuItem != null) {
            this.onFocusChange(this.searchMenuItem.getActionView(), false);
        }

        // Returning true tells the SearchView the submit was handled, so it does not run its
        // default search action.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title shows the stored query or the default label, and stored locations reload when
        // no query is set.
        this.setTitle2(TextUtils.isEmpty(this.query) ?
                this.getString(R.string.v3_search_location) : this.query);
        this.refreshRecentLocations();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is set up but disabled, so the indicator appears only through
        // showRefreshing during a search.
        this.setupSwipeRefresh(new SwipeRefreshHandler(1));
        this.swipeRefreshLayout.setEnabled(false);
        this.layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resultList = (ListView) getView().findViewById(R.id.locationSearchResultList);
        this.currentLocationView = (TextView) LayoutInflater.from(this.getActivity()).inflate(R.layout.v3_view_location_item, null);
        // The header is added only when LocationFinder reports that it started; it is disabled,
        // not selectable in the list, and has its own click listener.
        if (LocationFinder.start(this.getActivity(), new LocationCallback(this, 1), 3000L)) {
            this.currentLocationView.setText("Current:");
            this.currentLocationView.setEnabled(false);
            this.resultList.addHeaderView(this.currentLocationView, null, false);
            this.currentLocationView.setOnClickListener(new androidx.appcompat.widget.c_2(this, 12));
        }

        // Merging runs before the adapter is built and attached.
        this.mergeLocations();
        this.adapter = new LocationAdapter(this);
        this.resultList.setAdapter(this.adapter);
        // filterType is only set when arguments exist, as they do from newInstance.
        if (this.getArguments() != null) {
            this.filterType = this.getArguments().getString("key_advanced_filter_type");
        }
    }

    // Appends each pending location that is not already listed by name or by address.
    public final void mergeLocations() {
        // locations is emptied first, so only pending entries can end up in the merged list.
        if (this.locations == null) {
            this.locations = new ArrayList();
        } else {
            this.locations.clear();
        }

        // With pendingLocations null or empty, locations stays empty.
        if (this.pendingLocations != null && this.pendingLocations.size() > 0) {
            // With both lists non-null, as they are here, newResult is the locations list itself,
            // so each appended entry is seen by the duplicate check for later pending entries.
            ArrayList newResult = this.locations == null && this.pendingLocations == null ? null :
                    (this.locations == null ? this.pendingLocations : (this.pendingLocations == null ?
                            this.locations : this.locations));
            if (this.pendingLocations != null) {
                for (GeoLocation pendingLocation : this.pendingLocations) {
                    boolean needAdded = true;
                    // A null pending entry skips the check and is appended, since needAdded stays
                    // true.
                    if (pendingLocation != null) {
                        // Built once per pending entry and compared with each listed entry's key.
                        String pendingAddressKey = GeoLocationSearchTask.formatLocation(pendingLocation.getCity(),
                                pendingLocation.getStateName(), pendingLocation.getCountry());
                        Iterator iterator = this.locations.iterator();

                        while (iterator.hasNext()) {
                            GeoLocation location = (GeoLocation) iterator.next();
                            // A pending entry is dropped when its non-empty name equals a listed
                            // name, or when both names are null. Otherwise it is dropped when its
                            // non-empty formatLocation key of city, state and country matches. Example:
                            // pending ["Pool", "Pool"] keeps only the first.
                            if ((TextUtils.isEmpty(pendingLocation.getName()) ||
                                    !pendingLocation.getName().equals(location.getName())) &&
                                    (pendingLocation.getName() != null || location.getName() != null)) {
                                String locationAddressKey = GeoLocationSearchTask.formatLocation(location.getCity(),
                                        location.getStateName(), location.getCountry());
                                if (!TextUtils.isEmpty(pendingAddressKey) &&
                                        pendingAddressKey.equals(locationAddressKey)) {
                                    needAdded = false;
                                    break;
                                }
                            } else {
                                needAdded = false;
                                break;
                            }
                        }
                    }

                    if (needAdded) {
                        newResult.add(pendingLocation);
                    }
                }
            }

            // In the usual case this reassigns the same list.
            this.locations = newResult;
        }
    }
}
