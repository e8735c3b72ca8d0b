/*
 * Swimmer search tab. It answers "searchSwimmersAdvanced" results, keeps only UniqueSwimmer
 * objects and renders them with a SwimmerListAdapter built anew on each refreshList. Each refresh
 * reloads the favorite ids from FavoriteUtils and attaches them to the adapter, sets the
 * empty-state title and shows the results footer when an advanced-filter field is active.
 * Insert/update and delete results both simply rerun refreshList.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.swimmers.SwimmerListAdapter;
import click.ItemClickListener;
import favorites.FavoriteUtils;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import java.util.ArrayList;
import java.util.HashMap;

import favorite.FavoriteService;

public class HomeTabSearchSwimmerFragment extends HomeTabSearchItemFragment<UniqueSwimmer> {
    public AdvancedSwimmersSearchFragment.SwimmerAdvancedFilter advancedFilter;
    public FavoriteService swimmerSource;
    /**
     * Favorite swimmer ids, replaced by a fresh list from FavoriteUtils on every refreshList.
     */
    public ArrayList<Long> swimmers = new ArrayList<>();

    public HomeTabSearchSwimmerFragment() {
        super();
    }

    public static HomeTabSearchSwimmerFragment newInstance() {
        return new HomeTabSearchSwimmerFragment();
    }

    @Override
    public void openAdvancedSearch() {
       if(advancedFilter == null) {
           advancedFilter = new AdvancedSwimmersSearchFragment.SwimmerAdvancedFilter();
       }
       AdvancedSwimmersSearchFragment fragment = AdvancedSwimmersSearchFragment.newInstance();
       Bundle bundle = new Bundle();
       bundle.putParcelable("swimmer_advanced_filter", advancedFilter);
       fragment.setArguments(bundle);
       this.pushFragment(fragment);
    }

    @Override
    public SyncServiceCommand buildSearchCommand(HashMap<String, String> params) {
        SyncServiceCommand.Action action = new SyncServiceCommand.Action("searchSwimmersAdvanced", null, params);
        return new SyncServiceCommand(action);
    }

    @Override
    public void onObjectDeleted() {
        refreshList();
    }

    @Override
    public void onObjectUpdated(SyncServiceCommand.Action action) {
        refreshList();
    }

    @Override
    public void refreshList() {
        // The constructor receives the ids from the previous refresh, since the reload happens on
        // the next line. swimmerAvailable then sets favoriteIds to the freshly loaded list.
        SwimmerListAdapter adapter = new SwimmerListAdapter(this.getActivity(), swimmers, swimmerSource, getNavigationHost());
        swimmers = FavoriteUtils.getFavoriteIds(this.getActivity());
        View  emptyView = getView().findViewById(R.id.relativeLayoutHomeListEmpty);
        TextView title = (TextView) getView().findViewById(R.id.textViewHomeListEmptyItemTitle);
        TextView text = (TextView) getView().findViewById(R.id.textViewHomeListEmptyItemLabel);
        title.setText(R.string.swimmer_search_blank);
        // The title starts as the blank-search text and switches to no-result only when the list
        // is empty on a first search. In every other case this method hides the empty view.
        if (items == null || (items.size() == 0 && firstSearch)) {
            emptyView.setVisibility(View.VISIBLE);
            title.setText(R.string.swimmer_search_no_result);

        } else {
            emptyView.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new ItemClickListener(2, this,adapter));
        listView.setAllLoaded(allLoaded);

        SwimmerListAdapter swimmerAdapter = swimmerAvailable(adapter);
        swimmerAdapter.items = items == null ? new ArrayList<>() : items;
        swimmerAdapter.notifyDataSetChanged();
        listView.setAdapter(swimmerAdapter);
        listView.setSelection(listView.totalItemCount - listView.visibleItemCount + 1);


        // The footer shows when age range or location is enabled, meetDateMode is anything but -1,
        // or gender is non-zero. Example: a filter with only gender 1 shows the footer.
        if(advancedFilter != null && (
                advancedFilter.ageRangeEnabled ||
                advancedFilter.locationEnabled ||
                advancedFilter.meetDateMode != -1 ||
                advancedFilter.gender != 0)) {
            resultFooter.setVisibility(View.VISIBLE);
            adjustListHeight(listView);
            text.setText(getResources().getString(R.string.v3_advanced_search_results_footer_info));
        } else {
            resultFooter.setVisibility(View.GONE);
            text.setText("");
        }
        firstSearch = false;

    }

    /**
     * Attaches the current favorite ids to the given adapter and returns that same adapter.
     */
    private SwimmerListAdapter swimmerAvailable(SwimmerListAdapter adapter) {
        adapter.favoriteIds = swimmers;
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once the view exists and passed to every SwimmerListAdapter built by refreshList
        // or createAdapter.
        swimmerSource = new FavoriteService();
    }
    @Override
    public int getEmptyTextRes() {
        return R.string.swimmer_search_blank;
    }

    @Override
    public ListAdapter createAdapter() {
        // Starts with an empty item list and no favorite ids. refreshList supplies both on its own
        // adapter.
        SwimmerListAdapter adapter = new SwimmerListAdapter(this.getActivity(), swimmers, swimmerSource, getNavigationHost());
        adapter.items = new ArrayList<>();
        adapter.favoriteIds = null;
        adapter.notifyDataSetChanged();
        return adapter;
    }

    @Override
    public UniqueSwimmer toItem(Parcelable object) {
        if(object instanceof UniqueSwimmer) {
            return (UniqueSwimmer) object;
        }
        return null;
    }

    @Override
    public String getSearchAction() {
        return "searchSwimmersAdvanced";
    }

}
