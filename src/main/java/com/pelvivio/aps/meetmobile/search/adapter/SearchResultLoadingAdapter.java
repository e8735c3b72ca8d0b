/*
 * Fills a list with ten unbound placeholder rows inflated from the layout given to the
 * constructor.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchResultLoadingAdapter extends RecyclerView.Adapter {

    private final int loadingLayoutResId;
    private LayoutInflater inflater;

    public SearchResultLoadingAdapter(@LayoutRes int loadingLayout) {

        this.loadingLayoutResId = loadingLayout;
    }

    @Override
    public int getItemCount() {

        // Fixed at ten rows, independent of any data.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Created lazily from the first parent's context and reused for every later row.
        if (inflater == null) {

            inflater = LayoutInflater.from(parent.getContext());
        }

        View rootView = inflater.inflate(loadingLayoutResId, parent, false);

        // Serves only as a plain holder for the placeholder view; bindData is never called, so the
        // layout appears as inflated.
        return new SearchResultMeetViewHolder(rootView);
    }
}
