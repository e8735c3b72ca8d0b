package app.eventdetails.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;

/** The standards list's header row: the event's title and its age group. */
public class EventInfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView detailView;

    public EventInfoViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.event_info_title);
        this.detailView = view.findViewById(R.id.event_info_detail);
    }
}
