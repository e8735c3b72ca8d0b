package app.eventdetails.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.z0_2;

import app.eventdetails.holder.ChildItemViewHolder;
import app.network.NetworkHelpers;

import com.pelvivio.aps.meetmobile.R;

/**
 * Placeholder list: always 10 skeleton rows, with nothing bound to them.
 */
public final class SkeletonAdapter extends z0_2 {
    @Override
    public final void onBindViewHolder(b2_2 holder, int i) {
    }

    @Override
    public final int getItemCount() {
        return 10;
    }

    @Override
    public final b2_2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChildItemViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_skeleton, viewGroup, false));
    }
}
