/*
 * Holds the footer row's progress bar and title, each looked up once by id, plus the action runner
 * the adapter creates for it. The adapter shows or hides these views according to the paging
 * state.
 */
package app.loadmore;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.callbacks.FragmentActionRunner;

import com.pelvivio.aps.meetmobile.R;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public final FragmentActionRunner loadMoreAction;
    public final View progressBar;
    public final TextView titleView;

    public LoadMoreViewHolder(View itemView, FragmentActionRunner stateListener) {
        super(itemView);
        this.loadMoreAction = stateListener;
        this.progressBar = itemView.findViewById(R.id.progress_bar);
        this.titleView = itemView.findViewById(R.id.title);
    }
}
