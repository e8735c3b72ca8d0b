/*
 * Holds the views of one coach row, looked up by id once when the holder is built so that later
 * binds reuse them. CoachesAdapter fills the name, email and status texts and wires the action
 * area, and SkeletonAdapter also builds this holder over its placeholder layout.
 */
package app.coach;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class CoachViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout actionView;
    public final TextView emailView;
    public final IconTextView moreIcon;
    public final TextView nameView;
    public final TextView statusView;

    public CoachViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.emailView = (TextView) view.findViewById(R.id.email);
        this.statusView = (TextView) view.findViewById(R.id.status);
        this.actionView = (LinearLayout) view.findViewById(R.id.action);
        this.moreIcon = (IconTextView) view.findViewById(R.id.icon_more);
    }
}
