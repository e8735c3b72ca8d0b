/*
 * A variant of EventDetailsAdapter for picking swimmers. It keeps the parent's flattening and
 * diffing but creates only group header and swimmer rows, and each swimmer row's checkbox look
 * comes from the ChildItem's selected flag. When selectionDisabled is set, rows that are not
 * already selected are greyed out, while selected rows keep full colours. onCreateViewHolder
 * throws for view type codes 2 and 3, which are used for event info and session rows.
 */
package app.eventdetails.adapter;

import android.content.Context;

import androidx.appcompat.content.res.AppCompatResources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.eventdetails.holder.GroupHeaderViewHolder;
import app.eventdetails.holder.SwimmerSelectViewHolder;
import app.eventdetails.keys.ChildItemKey;
import app.eventdetails.keys.GroupHeaderKey;
import app.events.callbacks.ChildItemCallback;
import app.events.callbacks.GroupHeaderCallback;
import app.events.selection.SwimmerSelectParent;
import app.network.NetworkHelpers;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.joanzapata.iconify.widget.IconTextView;

public final class SwimmerSelectAdapter extends EventDetailsAdapter {
    /**
     * Read on each bind, so a change reaches only rows bound after it; the caller has to trigger a
     * rebind for it to show.
     */
    public boolean selectionDisabled;

    public SwimmerSelectAdapter(boolean selectable, String eventKey, DiffUtil.ItemCallback diffCallback, GroupHeaderCallback groupHeaderCallback, ChildItemCallback childItemCallback, SwimmerSelectParent swimmerSelectParent) {
        super(selectable, eventKey, diffCallback, groupHeaderCallback, childItemCallback, swimmerSelectParent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 0) {
            ((GroupHeaderViewHolder) holder).bind(((GroupHeaderKey) getItem(i)).group, this.clickListener);
        } else if (itemViewType == 1) {
            SwimmerSelectViewHolder swimmerHolder = (SwimmerSelectViewHolder) holder;
            ChildItem childItem = ((ChildItemKey) getItem(i)).item;
            boolean disabled = this.selectionDisabled;
            View view = swimmerHolder.checkBoxView;
            // The checkbox and colour settings below come after bind, so they are applied last.
            swimmerHolder.bind(childItem, this.selectable, this.eventKey, this.itemSelector, this.selectListener);
            IconTextView iconTextView = swimmerHolder.checkIconView;
            Context context = iconTextView.getContext();
            // A selected row gets a white check glyph on a blue box. An unselected row has its
            // glyph cleared and gets a gray box.
            if (childItem.selected) {
                iconTextView.setText((int) R.string.ic_check_bold);
                iconTextView.setTextColor(context.getColor(R.color.white));
                view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_check_box_checked_blue));
            } else {
                iconTextView.setText((CharSequence) null);
                view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_check_box_unchecked_gray));
            }
            // When enabled, every row gets normal colours. When disabled, a selected row still
            // gets normal colours, while an unselected one falls through to the disabled box and
            // gray text. The return skips that grey styling.
            if (!disabled || childItem.selected) {
                swimmerHolder.accentText.setTextColor(context.getColor(R.color.orange));
                swimmerHolder.accentSubText.setTextColor(context.getColor(R.color.orange));
                swimmerHolder.primaryText.setTextColor(context.getColor(R.color.v3_dark));
                swimmerHolder.secondaryText.setTextColor(context.getColor(R.color.dark_gray));
                swimmerHolder.primaryDetailText.setTextColor(context.getColor(R.color.v3_dark));
                swimmerHolder.secondaryDetailText.setTextColor(context.getColor(R.color.dark_gray));
                return;
            }
            // This replaces the unchecked background set above, since only unselected rows get
            // here.
            view.setBackground(AppCompatResources.getDrawable(context, R.drawable.bg_check_box_disabled_gray));
            int color = context.getColor(R.color.disabled_gray);
            swimmerHolder.accentText.setTextColor(color);
            swimmerHolder.accentSubText.setTextColor(color);
            swimmerHolder.primaryText.setTextColor(color);
            swimmerHolder.secondaryText.setTextColor(color);
            swimmerHolder.primaryDetailText.setTextColor(color);
            swimmerHolder.secondaryDetailText.setTextColor(color);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only codes 0 and 1 are built here, and any other code throws.
        if (i == 0) {
            return new GroupHeaderViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_list_group_header_view, viewGroup, false));
        } else if (i == 1) {
            return new SwimmerSelectViewHolder(NetworkHelpers.inflateLayout(viewGroup, R.layout.event_details_swimmer_select_list_item, viewGroup, false));
        } else {
            throw new IllegalArgumentException("Invalid view type");
        }
    }
}
