/*
 * Shows the swimmers of one meet in a list split by tabs and filtered by a search query and
 * favorite checkboxes. fetchSwimmers loads swimmers through an Rx stream observed on the main
 * thread. setupListView runs a synchronous search with the current meetId, filter state, query and
 * tab, then swaps in a new adapter. Tab changes, checkbox changes, query edits, sync results and
 * event bus events all end in reloadSwimmers. Scroll positions are kept per tab in the inherited
 * scrollStates, and the bus is listened to only between onResume and onPause.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.home.MeetRepository;
import com.pelvivio.aps.meetmobile.data.source.swimmer.SwimmerRepository;
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.widget.SlidingTabStrip;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import app.util.BusUtils;
import favorite.FavoriteService;
import app.meet.ui.FastScrollEnabler;
import app.meet.ui.SwimmerLandingAction;
import app.meet.ui.SwimmerLandingAdapter;
import app.ui.support.SelectionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Displays the swimmers of a meet, searchable and split into gender tabs.
 */
public class SwimmerLandingFragment extends SyncDataFragment implements CompoundButton
        .OnCheckedChangeListener, SearchView.OnQueryTextListener, View
        .OnClickListener, View.OnFocusChangeListener,
        SelectionListener {
    private static final String logTag = "SwimmerLandingFragment";
    public SlidingTabStrip tabStrip;
    public ListView listView2;
    public SwimmerLandingAdapter adapter;
    public boolean searchFocused = false;
    public String query;
    public MenuItem searchMenuItem;
    public TextView emptyTextView;
    public SwimmerRepository swimmerRepository;
    public int scrollPosition;
    public int selectedTab = 0;
    public FavoriteService gateway;

    public SwimmerLandingFragment() {
        super.logTag = logTag;
    }

    public static SwimmerLandingFragment newInstance(final long meetId) {
        SwimmerLandingFragment fragment = new SwimmerLandingFragment();
        fragment.setMeetIdArgs(null, meetId);
        return fragment;
    }

    @Override
    public final int getMenuResId() {
        return R.menu.meet_search_filter_share;
    }

    @Override
    public final void saveListState() {
        // Stores the inherited list's state under the tab currently showing; does nothing before
        // onViewCreated has set listView.
        int pos = selectedTab;
        if (listView == null) {
            return;
        }
        Parcelable ss = listView.onSaveInstanceState();
        scrollStates.put(pos, ss);
    }

    @Override
    public final void addSyncTasks() {
        // Passing true loads only cached data, while onSyncStart passes false to allow a remote
        // fetch.
        fetchSwimmers(true);
    }


    /**
     * Rebuilds the list from scratch. The old tab's scroll state is saved under selectedTab before
     * selectedTab is read from the strip, so switching from tab 0 to tab 2 stores tab 0's position
     * and then restores whatever was saved for tab 2.
     */
    public final void setupListView() {

        listView2.setItemsCanFocus(false);
        listView2.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView2.setItemsCanFocus(true);
        listView2.setFocusable(true);
        listView2.setFocusableInTouchMode(true);
        listView2.setClickable(true);

        emptyTextView.setText(TextUtils.isEmpty(query) ?
                getString(R.string.no_swimmer_available) :
                getString(R.string.no_filter_results, query));

        final int pos = selectedTab;
        if (listView != null) {

            final Parcelable ss = listView.onSaveInstanceState();

            scrollStates.put(pos, ss);

        }

        selectedTab = tabStrip.getCurrentPosition();

        final SwimmerRepository repo1 = new SwimmerRepository(getContext());
        // The tab index 0, 1 or 2 from the strip goes straight to the search, together with the
        // favorite-swimmer checkbox state.
        List<SwimmerWithDetails> lstSwimmers = repo1.searchSwimmers
                (meetId,
                        favoriteFilter.swimmersAvailable,
                        favoriteFilter.favSwimmersCheckBox.isChecked(),
                        query, selectedTab);

        listView2.setFastScrollEnabled(false);
        listView2.setScrollingCacheEnabled(false);

        adapter = new SwimmerLandingAdapter(this, lstSwimmers);
        listView2.setAdapter(adapter);
        listView2.setOnItemClickListener(adapter);
        adapter.notifyDataSetInvalidated();

        listView2.setFastScrollEnabled(true);
        listView2.setScrollingCacheEnabled(true);
        // scrollPosition is applied first; a state saved for the new tab, restored at the end, can
        // then override it.
        listView2.setSelection(scrollPosition);

        FastScrollEnabler iScrollListener = null;
        try {
            // The constructor can fail with reflection errors; the failure is then only logged and
            // no custom scroll listener is set.
            iScrollListener = new FastScrollEnabler(this, listView2, 0);
        } catch (final NoSuchFieldException e) {
            ActiveLog.w(logTag, "Could not find required fields for " +
                    "fast scroll detection!", e);
        } catch (final IllegalAccessException e) {
            ActiveLog.w(logTag, "Could not find required fields for " +
                    "fast scroll detection!", e);
        }

        if (iScrollListener != null) {
            listView2.setOnScrollListener(iScrollListener);
        }
        restoreScrollState(listView, selectedTab);

    }

    public final void reloadSwimmers() {
        setupListView();
        // After the filtered rebuild, refreshIfEmpty receives the unfiltered swimmers of the whole
        // meet.
        refreshIfEmpty(swimmerRepository.getSwimmersByMeet(meetId));
    }

    /**
     * Loads the swimmers of the meet in the background and refreshes the list.
     */
    public final void fetchSwimmers(final boolean cachedOnly) {
        // avoid subscribing twice
        if (refreshing) {
            return;
        }

        startRefresh();
        // cachedOnly is inverted into the repository's remote flag. The three SwimmerLandingAction
        // instances differ only by index: 0 for the per-item side effect, 1 for onNext and 2 for
        // onError. stopRefresh runs as the completion callback.
        swimmerRepository.getSwimmersByMeetAsync(meetId, !cachedOnly)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new SwimmerLandingAction(this, 0))
                .subscribe(
                        new SwimmerLandingAction(this, 1),
                        new SwimmerLandingAction(this, 2),
                        this::stopRefresh
                );
    }

    /**
     * Enables the swimmer favorites option and hides the team one. If the favorites-only checkbox
     * is on but no swimmers are tracked, the checkbox is switched off and the filter is saved for
     * this meet through the repository.
     */
    public final void applyFavFilter() {
        favoriteFilter.setFavSwimmerAvailable(true);
        favoriteFilter.setFavTeamAvailable(false);
        if (!hasTrackedSwimmers() &&
                favoriteFilter.favSwimmersCheckBox.isChecked()) {
            favoriteFilter.setFavSwimmersOn(false);
            swimmerRepository.updateFilter(meetId);
        }
    }

    @Override
    public final void onSelectionChanged() {
        // A tab change always starts the new list at the top before reloading.
        scrollPosition = 0;
        reloadSwimmers();
    }

    @Override
    public final void onReceiveResult(final int resultCode, final Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // Only result code 3 is handled, and only while the fragment is resumed; other results go
        // only to the base class.
        if (resultCode == 3 && isResumed()) {
            SyncServiceCommand.Action action = resultData.getParcelable
                    ("EXTRA_RESULT_ACTION");
            String taskName = action.name;
            // taskName and apiName hold the same action name, so one value is matched against all
            // three literals.
            String apiName = action.name;

            if ("getSwimmersForMeet".equals(taskName)) {
                onResume();
            } else if ("ACTION_INSERT_OR_UPDATE_OBJECT".equals(apiName) || "ACTION_DELETE_OBJECT"
                    .equals(apiName)) {
                reloadSwimmers();
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The list is rebuilt only when saveFilters returns true.
        if (saveFilters(meetId)) {
            reloadSwimmers();
        }
    }

    @Override
    public final void onClick(final View v) {
        if (!(v instanceof SearchView)) {
            return;
        }

        // Only the search view's own search button is registered with this listener, in
        // onViewCreated.
        v.requestFocus();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        swimmerRepository = new SwimmerRepository(getContext());

        final MeetRepository meetRepository = new MeetRepository();
        gateway = new FavoriteService();

        return inflater.inflate(R.layout.v3_fragment_swimmer_landing, container, false);

    }

    @Override
    public final void onDestroyView() {
        tabStrip = null;
        listView2 = null;
        adapter = null;
        searchMenuItem = null;
        emptyTextView = null;

        super.onDestroyView();
    }


    /**
     * Delivered on the main thread. When the favorite filter exists, this hides the team option,
     * reapplies tracking filters, routes both checkboxes to onCheckedChanged and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMeetProductEvent(FetchMeetProductEvent event) {
        ActiveLog.d(logTag, "SwimmerLandingFragment onFetchMeetProductEvent called " + getClass().getSimpleName());

        if (favoriteFilter != null) {
            favoriteFilter.setFavTeamAvailable(false);
            applyTrackingFilters();

            favoriteFilter.setFavSwimmerOnCheckedChangeListener(this);
            favoriteFilter.setFavTeamOnCheckedChangeListener(this);
        }
        // A meetId of -1 is only logged; the list is still reloaded once the filter exists.
        if (meetId == -1) {
            ActiveLog.e(logTag, "missing essential domain object, " +
                    "finish it.");
        }
        if (favoriteFilter != null) {
            reloadSwimmers();
        }
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (!(v instanceof SearchView)) {
            return;
        }

        // Stored so that onQueryTextChange ignores text changes made while the search view is
        // unfocused.
        searchFocused = hasFocus;
        if (searchMenuItem != null) {
            if (hasFocus) {
                final SearchView sv = (SearchView) searchMenuItem.getActionView();
                final String curQuery =
                        query == null ? "" : query;
                final String svQuery =
                        sv.getQuery() == null ? "" : sv.getQuery()
                                .toString();

                /*
                 * Only reset the SearchView when its text differs from the
                 * current query, so the list is not reloaded needlessly.
                 */

                if (!curQuery.equals(svQuery)) {
                    // For example, with a stored query "lee" and the box showing "le", this puts
                    // "lee" back without submitting it; a null query and an empty box count as
                    // equal.
                    sv.setQuery(query, false);
                    sv.clearFocus();
                }
            } else {

                // Focus left the search view: collapse it.

                searchMenuItem.collapseActionView();
            }
        }
    }

    @Override
    public final void onPause() {
        // Fast scroll is turned off while paused; the next setupListView turns it on again.
        if (listView2 != null) {
            listView2.setFastScrollEnabled(false);
            listView2.setScrollingCacheEnabled(false);
        }

        if (searchMenuItem != null) {
            onFocusChange(searchMenuItem.getActionView(), false);
        }

        super.onPause();
        BusUtils.eventBus.unregister(this);
    }

    @Override
    public final boolean onQueryTextChange(final String newText) {
        if (searchFocused) {
            query = newText;
            reloadSwimmers();
            setTitle2(TextUtils.isEmpty(query) ?
                    getString(R.string.meet_program_swimmers) : query);
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        // The list is rebuilt only if the submitted text differs from the stored query; submitting
        // "ann" when "ann" is already applied just collapses the search.
        if (!query.equals(this.query)) {
            onQueryTextChange(query);
        }
        if (searchMenuItem != null) {
            onFocusChange(searchMenuItem.getActionView(), false);
        }
        // Returning true marks the submit as handled, so SearchView does not run its default
        // search action.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!BusUtils.eventBus.isRegistered(this)) {
            BusUtils.eventBus.register(this);
        }
        setTitle2(TextUtils.isEmpty(query) ?
                getString(R.string.meet_program_swimmers) : query);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabStrip = (SlidingTabStrip) getView().findViewById(R.id.tabs);
        listView2 = (ListView) getView().findViewById(R.id.listViewSwimmers);
        emptyTextView = (TextView) getView().findViewById(R.id
                .swimmerLandingEmptyListView);
        listView2.setEmptyView(emptyTextView);

        if (favoriteFilter != null) {
            favoriteFilter.setFavTeamAvailable(false);
        }
        // The inherited listView points to this same list, so saveListState and restoreScrollState
        // act on it.
        listView = listView2;

        // The labels sit at indices 0, 1 and 2, which are the values later passed to the swimmer
        // search as the tab.
        tabStrip.populateTabs(selectedTab,
                new String[]{"All", "Women", "Men"});

        tabStrip.setOnSelectPosition(this);

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context
                        .SEARCH_SERVICE);
        final Toolbar mTopBarWithSearchAction = (Toolbar) view.findViewById(R.id.top_bar);
        final Menu menu = mTopBarWithSearchAction.getMenu();
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) searchMenuItem.getActionView();
        // Without a search view the method returns here, leaving the query, click and focus
        // listeners unset.
        if (mSearchView == null) {
            ActiveLog.e(logTag, "SearchView not found");
            return;
        }
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo
                (getActivity().getComponentName()));
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSearchClickListener(this);
        mSearchView.setOnQueryTextFocusChangeListener(this);
    }

    @Override
    public final void onSyncStart() {
        fetchSwimmers(false);
    }
}
