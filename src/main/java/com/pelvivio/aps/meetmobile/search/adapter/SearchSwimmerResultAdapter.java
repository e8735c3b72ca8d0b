/*
 * Binds swimmer search results inside a load-more list. LoadMoreAdapter holds the data passed in
 * at construction, and this subclass gives every cell one view type, inflates the swimmer row and
 * hands each UniqueSwimmerResp to its holder. Clicks report the row view, its position and the
 * swimmer through onItemClicked.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import java.util.List;

import rx.functions.Action3;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreStateProvider;

public class SearchSwimmerResultAdapter extends LoadMoreAdapter {

    private static final int VIEW_TYPE_CELL = 498;

    private final Action3<View, Integer, UniqueSwimmerResp> onItemClicked;

    public SearchSwimmerResultAdapter(LoadMoreStateProvider stateProvider, List<UniqueSwimmerResp> initData,
            Action3<View, Integer, UniqueSwimmerResp> onItemClicked) {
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

        // Positions with any other view type are left unbound; for cell positions the data item is
        // cast to UniqueSwimmerResp, so the data list must hold only that type.
        if (getItemViewType(position) == VIEW_TYPE_CELL) {

            SearchResultSwimmerViewHolder viewHolder = (SearchResultSwimmerViewHolder) holder;
            UniqueSwimmerResp resultData = (UniqueSwimmerResp) getDataItem(position);

            viewHolder.bindData(resultData, onItemClicked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        View rootView = inflater.inflate(R.layout.search_list_cell_search_swimmer, parent, false);

        return new SearchResultSwimmerViewHolder(rootView);
    }
}
