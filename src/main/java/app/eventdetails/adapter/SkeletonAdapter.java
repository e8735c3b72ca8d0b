/*
 * Fills a list with ten placeholder rows from the skeleton layout. onBindViewHolder does nothing,
 * so every row looks the same, and the ChildItemViewHolder only serves as a container that is
 * never bound.
 */
package app.eventdetails.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.holder.ChildItemViewHolder;
import app.network.NetworkHelpers;

import com.pelvivio.aps.meetmobile.R;

public final class SkeletonAdapter extends RecyclerView.Adapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    }

    @Override
    public final int getItemCount() {
        return 10;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChildItemViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_skeleton, viewGroup, false));
    }
}
