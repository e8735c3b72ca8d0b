/*
 * Lists past search terms as plain strings, each row with a delete button and a click action.
 * Binding goes through a typed overload of onBindViewHolder that wires each row's delete button to
 * removeItem. A delete therefore runs the caller's doDelete and then redraws every row.
 * setHistoryList swaps the list reference and redraws; the adapter never edits the list.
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

import com.pelvivio.aps.meetmobile.search.R;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action3;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private List<String> historyList;
    private final Action1<String> doDelete;
    private final Action3<View, Integer, String> onItemClicked;

    public SearchHistoryAdapter(List<String> historyList, Action1<String> doDelete, Action3<View, Integer, String> onItemClicked) {

        this.historyList = historyList;
        this.doDelete = doDelete;
        this.onItemClicked = onItemClicked;
    }

    @Override
    public int getItemCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        // viewHolder has the static type SearchHistoryViewHolder, so Java picks the more specific
        // overload below rather than calling this method again.
        onBindViewHolder(viewHolder, position);
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View rootView = inflater.inflate(R.layout.search_list_cell_search_history, parent, false);

        return new SearchHistoryViewHolder(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
        this.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {

        // A null list has zero rows, so this only covers a bind that arrives while no list is set.
        if (historyList == null) {
            return;
        }

        // The delete button gets removeItem rather than doDelete directly, so every delete also
        // triggers the redraw.
        holder.bindView(historyList.get(position), this::removeItem, onItemClicked);
    }

    /** A history row's delete, for a caller outside the adapter. */
    public static void deleteItem(SearchHistoryAdapter adapter, String data) {
        adapter.removeItem(data);
    }

    /**
     * historyList is not touched here; doDelete runs first so that whatever it changes is in place
     * when every row is rebound.
     */
    private void removeItem(String data) {

        doDelete.call(data);

        this.notifyDataSetChanged();
    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        private final ImageView closeBtn;

        public SearchHistoryViewHolder(@NonNull View view) {

            super(view);

            this.titleView = view.findViewById(R.id.title);
            this.closeBtn = view.findViewById(R.id.ic_delete);
        }

        public void bindView(String data, Action1<String> doDelete, Action3<View, Integer, String> onItemClicked) {

            titleView.setText(data);

            closeBtn.setOnClickListener(view -> {

                doDelete.call(data);
            });

            itemView.setOnClickListener(view -> {

                onItemClicked.call(itemView, getAbsoluteAdapterPosition(), data);
            });
        }
    }
}
