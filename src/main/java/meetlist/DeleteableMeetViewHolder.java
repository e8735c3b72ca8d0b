package meetlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;

/**
 * A last-visited meet row (meet_list_cell_deleteable_meet): the meet on a foreground that swipes
 * aside to show the delete option behind it.
 */
public final class DeleteableMeetViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TextView nameView;
    public final TextView locationView;

    public DeleteableMeetViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.date);
        nameView = itemView.findViewById(R.id.name);
        locationView = itemView.findViewById(R.id.location);
    }
}
