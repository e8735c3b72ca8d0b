/*
 * Lists past city searches below a fixed current-location cell: row 0 always uses the
 * current-location layout, and each later row shows one history entry shifted by one. Clicks from
 * both kinds of row go to the same onItemClicked callback with the clicked view, its adapter
 * position and the city. A history row's delete button hands its city to doDelete. setHistoryList
 * swaps the list and redraws every row; the adapter never edits the list itself.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterCurrentLocationCellView;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action3;

/**
 * The first cell is the "current location"
 */
public class SearchCityHistoryAdapter extends RecyclerView.Adapter {

    /**
     * The two view types separate the first row from the rest, and getItemViewType derives them
     * from the position alone.
     */
    private static final int VIEW_TYPE_CURRENT_LOCATION = 1;
    private static final int VIEW_TYPE_HISTORY = 2;

    /**
     * Handed to the current-location cell each time row 0 is bound.
     */
    private final SearchFilterCurrentLocationCellView.IParentView parentView;

    private List<SearchCityResp> historyList;
    private final Action1<SearchCityResp> doDelete;
    private final Action3<View, Integer, SearchCityResp> onItemClicked;

    public SearchCityHistoryAdapter(SearchFilterCurrentLocationCellView.IParentView parentView, List<SearchCityResp> historyList, Action1<SearchCityResp> doDelete,
            Action3<View, Integer, SearchCityResp> onItemClicked) {

        this.parentView = parentView;
        this.historyList = historyList;
        this.doDelete = doDelete;
        this.onItemClicked = onItemClicked;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the current-location cell: 3 history entries give 4 rows, and
        // a null list still gives 1.
        return historyList != null ? historyList.size() + 1 : 0 + 1;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? VIEW_TYPE_CURRENT_LOCATION : VIEW_TYPE_HISTORY;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // With a null list no history row is bound; the current-location cell still is.
        if (historyList == null && getItemViewType(position) == VIEW_TYPE_HISTORY) {
            return;
        }

        switch (getItemViewType(position)) {

            case VIEW_TYPE_HISTORY:
                SearchCityHistoryViewHolder viewHolder = (SearchCityHistoryViewHolder) holder;
                // History rows are offset by one for the cell at row 0, so position 2 shows
                // historyList.get(1).
                viewHolder.bindView(historyList.get(position - 1), doDelete, onItemClicked);
                break;

            case VIEW_TYPE_CURRENT_LOCATION:
                // Row 0 always has the current-location view type, and onCreateViewHolder builds a
                // CurrentLocationViewHolder for that type, so this cast matches.
                CurrentLocationViewHolder currentLocationViewHolder = (CurrentLocationViewHolder) holder;
                currentLocationViewHolder.bindView(parentView, onItemClicked);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case VIEW_TYPE_CURRENT_LOCATION:

                View currentLocationView = inflater.inflate(R.layout.search_list_cell_current_location, parent, false);

                return new CurrentLocationViewHolder(currentLocationView);

            case VIEW_TYPE_HISTORY:
            // Any view type other than current location falls back to the history layout.
            default:

                View historyView = inflater.inflate(R.layout.search_list_cell_location_history, parent, false);

                return new SearchCityHistoryViewHolder(historyView);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setHistoryList(List<SearchCityResp> historyList) {
        // The list is held by reference and may be null; a null list leaves only the
        // current-location row.
        this.historyList = historyList;
        this.notifyDataSetChanged();
    }

    public static class SearchCityHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView closeBtn;

        public SearchCityHistoryViewHolder(@NonNull View view) {

            super(view);

            this.titleView = view.findViewById(R.id.title);
            this.closeBtn = view.findViewById(R.id.btn_delete);
        }

        public void bindView(SearchCityResp data,
                Action1<SearchCityResp> doDelete,
                Action3<View, Integer, SearchCityResp> onItemClicked) {

            titleView.setText(data.getMsg());

            closeBtn.setOnClickListener(view -> {

                doDelete.call(data);
            });

            itemView.setOnClickListener(view -> {

                // The position is read when the click happens, not at bind time, so it follows
                // later moves; RecyclerView returns NO_POSITION when the holder no longer maps to
                // an item.
                onItemClicked.call(itemView, getAbsoluteAdapterPosition(), data);
            });
        }
    }

    /**
     * View holder for current location
     */
    public static class CurrentLocationViewHolder extends RecyclerView.ViewHolder {

        private final SearchFilterCurrentLocationCellView view;

        public CurrentLocationViewHolder(@NonNull View itemView) {
            super(itemView);

            // The root of the current-location layout must itself be a
            // SearchFilterCurrentLocationCellView, or this cast throws.
            this.view = (SearchFilterCurrentLocationCellView) itemView;
        }

        public void bindView(@NonNull SearchFilterCurrentLocationCellView.IParentView parentView, Action3<View, Integer, SearchCityResp> onItemClicked) {

            // The cell reports a chosen city through its own callback, which is forwarded as a
            // click on the cell view at its current position, in the same shape as history-row
            // clicks.
            this.view.init(parentView, cityResp ->
                    onItemClicked.call(this.view, getAbsoluteAdapterPosition(), cityResp)
            );
        }
    }
}
