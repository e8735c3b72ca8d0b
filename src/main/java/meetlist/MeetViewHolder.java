/*
 * Finds the three text views once, when the row is created, so binding can set them directly;
 * findViewById gives null for any id the inflated layout lacks.
 */
package meetlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;

/** A meet row of the home lists (meet_list_cell_meet): dates, name, place. */
public final class MeetViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TextView nameView;
    public final TextView locationView;

    public MeetViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.date);
        nameView = itemView.findViewById(R.id.name);
        locationView = itemView.findViewById(R.id.location);
    }
}
