/*
 * Meet search tab. It answers "searchMeets" results, keeps only Meet objects and shows them
 * through the adapter from MeetListAdapter.getInstance. refreshList chooses the empty-state title
 * from the query, the advanced filter and firstSearch, binds the shared items list and shows the
 * results footer, with its height capped by adjustListHeight, only when an advanced-filter flag is
 * set. openAdvancedSearch passes the filter to AdvancedMeetsSearchFragment in its arguments. An
 * insert/update result opens the program of the updated meet.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ui.swimmers.MeetListAdapter;
import click.ItemClickListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import java.util.HashMap;

public class HomeTabSearchMeetFragment extends HomeTabSearchItemFragment<Meet> {

    /**
     * When non-empty, the empty-state title is formatted with this text ahead of any
     * advanced-filter choice.
     */
    public String query = "";
    public AdvancedMeetsSearchFragment.MeetsAdvancedFilter advancedFilter;

    public HomeTabSearchMeetFragment() {
        super();
    }
    

    public static HomeTabSearchMeetFragment newInstance() {
        return new HomeTabSearchMeetFragment();
    }

    @Override
    public void openAdvancedSearch() {
        if(advancedFilter == null) {
            // Created on first use only, so later openings pass the same instance.
            advancedFilter = new AdvancedMeetsSearchFragment.MeetsAdvancedFilter();
        }
        AdvancedMeetsSearchFragment fragment = AdvancedMeetsSearchFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("meet_advanced_filter", advancedFilter);
        fragment.setArguments(bundle);
        this.pushFragment(fragment);
    }

    @Override
    public SyncServiceCommand buildSearchCommand(HashMap<String, String> params) {
        SyncServiceCommand.Action action = new SyncServiceCommand.Action("searchMeets", null, params);
        return new SyncServiceCommand(action);
    }

    @Override
    public void onObjectUpdated(SyncServiceCommand.Action action) {
        HashMap<String, String> meetId = new HashMap<>();
        Long id = action.objectId;
        meetId.put("MeetID", String.valueOf(id));
        // open meet program fragment directly
        this.pushFragment(MeetProgramFragment.newInstance(id));
    }

    @Override
    public void refreshList() {
        MeetListAdapter adapter = MeetListAdapter.getInstance(this.getActivity());
        View emptyView = getView().findViewById(R.id.relativeLayoutHomeListEmpty);
        TextView title = (TextView) getView().findViewById(R.id.textViewHomeListEmptyItemTitle);
        TextView text = (TextView) getView().findViewById(R.id.textViewHomeListEmptyItemLabel);
        // A non-empty query always decides the title. Otherwise an active advanced filter combined
        // with firstSearch gives the no-result text, and anything else gives the initial prompt.
        // Example: an empty query with only dateRange set and firstSearch true shows no-result.
        if (query != null && !query.isEmpty()) {
            title.setText(String.format(getResources().getString(R.string.v3_meets_search_blank), query));
        }
        else{
            if (hasAdvancedFilter() && firstSearch) {
                title.setText(getResources().getString(R.string.v3_meets_search_no_result));
            } else {
                title.setText(getResources().getString(R.string.v3_meets_search_init));
            }

        }
        if (items == null || items.size() == 0 ) {
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new ItemClickListener(1, this,adapter));
        listView.setAllLoaded(allLoaded);

        // The adapter takes the base class's items list itself, not a copy, and is rebound and
        // reattached on each refresh.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // Example of the arithmetic: with PaginatedListView's totalItemCount at 60 and
        // visibleItemCount at 10, this selects position 51.
        listView.setSelection(listView.totalItemCount - listView.visibleItemCount + 1);

        if(hasAdvancedFilter()) {
            resultFooter.setVisibility(View.VISIBLE);
            adjustListHeight(listView);
            text.setText(getResources().getString(R.string.v3_advanced_search_results_footer_info));
        } else {
            resultFooter.setVisibility(View.GONE);
            text.setText("");
        }
        // Clearing the flag here limits the no-result title to the first refresh after firstSearch
        // is set.
        firstSearch = false;
    }

    public final boolean hasAdvancedFilter() {

        // True only when a filter exists and at least one of its nine level, location or date
        // flags is set. The same test decides whether refreshList shows the footer.
        return advancedFilter != null && (
                advancedFilter.levelAgeGroup
                || advancedFilter.levelHighSchool
                || advancedFilter.locationSwitch 
                || advancedFilter.levelDisabled 
                || advancedFilter.dateRange 
                || advancedFilter.levelCollege 
                || advancedFilter.levelMasters 
                || advancedFilter.levelSeniorOpen 
                || advancedFilter.levelYmca);

    }

    @Override
    public int getEmptyTextRes() {
        return R.string.v3_meets_search_init;
    }

    @Override
    public ListAdapter createAdapter() {
        MeetListAdapter adapter = MeetListAdapter.getInstance(this.getActivity());
        // Empties the adapter by clearing its items, then notifies.
        adapter.items = null;
        adapter.notifyDataSetChanged();
        return adapter;
    }

    @Override
    public Meet toItem(Parcelable object) {
        if (object instanceof Meet) {
            return (Meet) object;
        }
        return null;
    }

    @Override
    public String getSearchAction() {
        return "searchMeets";
    }

}
