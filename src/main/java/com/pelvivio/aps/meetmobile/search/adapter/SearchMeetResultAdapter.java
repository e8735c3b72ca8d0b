/*
 * Binds meet search results inside a load-more list. LoadMoreAdapter holds the data given at
 * construction, while this subclass supplies the single cell view type, inflates the meet row
 * layout and binds each MeetResp. A row click passes only the meet's id to onItemClicked.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;

import java.util.List;

import rx.functions.Action1;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

public class SearchMeetResultAdapter extends LoadMoreAdapter {

    private static final int VIEW_TYPE_CELL = 498;

    private final Action1<Long> onItemClicked;

    public SearchMeetResultAdapter(LoadMoreStateProvider stateProvider, List<MeetResp> initData, Action1<Long> onItemClicked) {
        super(stateProvider, initData);

        this.onItemClicked = onItemClicked;
    }

    @Override
    public int getCellViewType(int position) {
        // Every data position gets the same cell type, whatever its index.
        return VIEW_TYPE_CELL;
    }

    @Override
    public void onBindCellViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binding is skipped for any position whose view type is not the cell type; otherwise the
        // data item is cast to MeetResp, so the data list must hold only MeetResp.
        if (getItemViewType(position) == VIEW_TYPE_CELL) {

            SearchResultMeetViewHolder viewHolder = (SearchResultMeetViewHolder) holder;
            MeetResp resultData = (MeetResp) getDataItem(position);

            viewHolder.bindData(resultData, onItemClicked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View rootView = inflater.inflate(R.layout.search_list_cell_search_meet, parent, false);

        return new SearchResultMeetViewHolder(rootView);
    }
}
