/*
 * Fills a group's header row. The constructor finds the title, the arrow icon and the status
 * layout once, and bind sets them from the GroupHeader's title and its expanded and pinned flags.
 */
package app.eventdetails.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.events.callbacks.GroupHeaderCallback;

import com.joanzapata.iconify.widget.IconTextView;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;

/**
 * A group's header row: title, expand/collapse arrow, the pinned status and a tap that toggles the
 * group. Drawn the same way as the sticky copy in StickyHeaderDecoration.
 */
public class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final IconTextView expandIcon;
    public final LinearLayout statusLayout;

    public GroupHeaderViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.group_header_title);
        this.expandIcon = view.findViewById(R.id.group_header_expand_collapse_icon);
        this.statusLayout = view.findViewById(R.id.group_header_status);
    }

    public final void bind(GroupHeader group, GroupHeaderCallback clickListener) {
        this.titleView.setText(group.title);
        // The same arrow glyph serves both states: it sits at 0 degrees when the group is expanded
        // and is turned 180 when collapsed.
        this.expandIcon.setRotation(group.expanded ? 0.0f : 180.0f);
        this.statusLayout.setVisibility(group.pinned ? View.VISIBLE : View.GONE);
        // An expanded group gets the light gray background and a collapsed one gets white.
        this.itemView.setBackgroundColor(this.itemView.getContext().getColor(
                group.expanded ? R.color.split_time_light_gray : R.color.white));
        // The listener is replaced on every bind, so a tap passes the group bound last; a null
        // callback makes the tap do nothing.
        this.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.accept(group);
            }
        });
    }
}
