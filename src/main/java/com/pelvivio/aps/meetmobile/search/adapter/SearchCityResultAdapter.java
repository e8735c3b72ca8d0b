/*
 * Shows city search results one per row, with the city's getMsg text as the title and its
 * formatted address below it. The list starts null and is set through setCityList, which redraws
 * every row. A row click reports the view, its adapter position and the city to onItemClicked.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.R;

import java.util.List;

import rx.functions.Action3;

public class SearchCityResultAdapter extends RecyclerView.Adapter {

    private List<SearchCityResp> cityList;
    private final Action3<View, Integer, SearchCityResp> onItemClicked;

    public SearchCityResultAdapter(Action3<View, Integer, SearchCityResp> onItemClicked) {

        this.onItemClicked = onItemClicked;
    }

    @Override
    public int getItemCount() {
        // A null list, the state before the first setCityList, gives zero rows.
        return cityList != null ? cityList.size() : 0;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // With no list, the holder is left as it was and nothing is read.
        if (cityList == null) {
            return;
        }

        SearchCityResp resultData = cityList.get(position);

        SearchCityViewHolder viewHolder = (SearchCityViewHolder) holder;
        viewHolder.bindView(resultData, onItemClicked);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View rootView = inflater.inflate(R.layout.search_list_cell_location, parent, false);

        return new SearchCityViewHolder(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCityList(List<SearchCityResp> cityList) {
        // Only the reference is stored, so later changes to the same list show up on the next
        // bind; a full refresh follows because no per-item change is tracked.
        this.cityList = cityList;
        this.notifyDataSetChanged();
    }

    public static class SearchCityViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView msgView;

        public SearchCityViewHolder(@NonNull View view) {

            super(view);

            this.titleView = view.findViewById(R.id.title);
            this.msgView = view.findViewById(R.id.msg);
        }

        public void bindView(SearchCityResp data, Action3<View, Integer, SearchCityResp> onItemClicked) {

            titleView.setText(data.getMsg());
            msgView.setText(data.getFormattedAddress());

            // The listener is replaced on every bind, so a recycled row reports the city it now
            // shows.
            itemView.setOnClickListener(view -> {

                onItemClicked.call(itemView, getAbsoluteAdapterPosition(), data);
            });
        }
    }
}
