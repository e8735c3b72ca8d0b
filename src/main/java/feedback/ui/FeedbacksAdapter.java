/*
 * A RecyclerView adapter over a list of FeedbackItem that draws every row either as an interactive
 * rich row or as a read-only plain-text row, chosen by the flag given at construction. Rich rows
 * get the title, the styling for the current mark and two ToggleClickListener instances. Those
 * listeners change the item in place, so the list itself carries the user's choices. Plain rows
 * show only the title and a text for the mark.
 */
package feedback.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;

import app.network.NetworkHelpers;

import java.util.List;

public final class FeedbacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and changed in place by the toggle listeners; it is read again on
     * every bind.
     */
    public final List<FeedbackItem> items;
    public final boolean richLayout;

    /**
     * Handed to each toggle listener at bind time, so it must be set before rows bind; rows
     * already bound keep the value they captured.
     */
    public com.google.gson.internal.b_2 owner;

    public FeedbacksAdapter(List<FeedbackItem> items,
                            boolean richLayout) {
        this.items = items;
        this.richLayout = richLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType when richLayout is set; any other type gets the
        // plain-text layout.
        if (viewType == 0) {
            View view = NetworkHelpers.inflateLayout(
                    parent,
                    R.layout.feedbacks_recycler_view_item,
                    parent,
                    false
            );
            return new FeedbackViewHolder(view);
        } else {
            View view = NetworkHelpers.inflateLayout(
                    parent,
                    R.layout.feedbacks_recycler_view_item_plain_text,
                    parent,
                    false
            );
            return new PlainTextViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedbackViewHolder) {
            FeedbackViewHolder viewHolder = (FeedbackViewHolder) holder;
            FeedbackItem item = items.get(position);
            com.google.gson.internal.b_2 owner = this.owner;
            viewHolder.title.setText(item.text);
            // An unmarked item gets a gray border and both labels neutral; a marked item checks
            // its chosen label and unchecks the other, which also colors the border.
            if (item.checked == null) {
                viewHolder.border.setBackgroundColor(viewHolder.border.getContext().getColor(R.color.v4_border_gray));
                viewHolder.updateStrength(false);
                viewHolder.updateNeedDiscussion(false);
            } else {
                viewHolder.updateStrength(item.checked);
                viewHolder.updateNeedDiscussion(!item.checked);
            }
            // New listeners on every bind, because recycled holders must point at the item now
            // shown; 0 toggles strength, 1 need discussion.
            viewHolder.strength.setOnClickListener(new ToggleClickListener(viewHolder, item, owner, 0));
            viewHolder.needDiscussion.setOnClickListener(new ToggleClickListener(viewHolder, item, owner, 1));

        } else if (holder instanceof PlainTextViewHolder) {
            PlainTextViewHolder viewHolder = (PlainTextViewHolder) holder;
            FeedbackItem item = items.get(position);

            ActiveTextView value = viewHolder.value;
            viewHolder.title.setText(item.text);

            // null shows empty text, true the strength string and false the need-discussion
            // string.
            String valueText = item.checked == null ? "" : item.checked ? value.getContext().getString(R.string.strength) : value.getContext().getString(R.string.need_discussion);
            value.setText(valueText);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns the same type, so one adapter never mixes the two layouts.
        return richLayout ? 0 : 1;
    }
}
