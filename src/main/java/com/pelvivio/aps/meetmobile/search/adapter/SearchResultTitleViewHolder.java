/*
 * Builds a section header whose title and filter-button action are set once in the constructor;
 * with no bind step, each holder keeps the title it was created with.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;

import rx.functions.Action0;

public class SearchResultTitleViewHolder extends RecyclerView.ViewHolder {

    public SearchResultTitleViewHolder(@NonNull View itemView, Action0 doFilter, String title) {
        super(itemView);

        TextView titleView = itemView.findViewById(R.id.title);

        titleView.setText(title);

        itemView.findViewById(R.id.btn_filter).setOnClickListener(v -> doFilter.call());
    }
}
