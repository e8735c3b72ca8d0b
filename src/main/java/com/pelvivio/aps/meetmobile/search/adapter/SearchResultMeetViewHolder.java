/*
 * Shows one meet row with its date range, name and location, and turns a tap on the row into a
 * call carrying the meet's id.
 */
package com.pelvivio.aps.meetmobile.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.search.R;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;

import app.util.MediaUtils;

import rx.functions.Action1;

public class SearchResultMeetViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameView;
    private final TextView dateView;
    private final TextView locationView;

    public SearchResultMeetViewHolder(@NonNull View itemView) {
        super(itemView);

        this.dateView = itemView.findViewById(R.id.date);
        this.nameView = itemView.findViewById(R.id.name);
        this.locationView = itemView.findViewById(R.id.location);
    }

    public void bindData(MeetResp data, Action1<Long> onItemClicked) {

        this.dateView.setText(MediaUtils.formatDateRange(data.getStartDate(), data.getEndDate()));
        this.nameView.setText(data.getName());
        // A missing country becomes an empty string but keeps the space before it: city A, state B
        // and no country give "A, B ".
        this.locationView.setText(data.getCity() + ", " + data.getStateProvince()
                + " " + (data.getCountry() != null ? data.getCountry() : ""));

        // The listener is set again on each bind, so a recycled holder reports the id of the meet
        // it now shows.
        itemView.setOnClickListener(view -> onItemClicked.call(data.getId()));
    }
}
