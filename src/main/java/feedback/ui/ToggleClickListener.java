/*
 * Handles taps on the strength and need-discussion labels of a rich feedback row. Each tap moves
 * the item's three-state mark in place and restyles the row through the holder. When an owner was
 * given, it also hides the keyboard and refreshes the Save button from the FeedbacksView held as
 * the owner's target.
 */
package feedback.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;

public final class ToggleClickListener implements View.OnClickListener {

    public final int type;

    public final FeedbackViewHolder holder;
    public final FeedbackItem item;

    /**
     * May be null; the row still toggles, but Save is not refreshed.
     */
    public final com.google.gson.internal.b_2 owner;

    // 0 -> strength
    // otherwise -> need discussion
    public ToggleClickListener(
            FeedbackViewHolder holder,
            FeedbackItem item,
            com.google.gson.internal.b_2 owner,
            int type
    ) {
        this.holder = holder;
        this.item = item;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                // A strength tap turns unmarked or need discussion into strength, and strength
                // back into unmarked: null→true, false→true, true→null.
                item.checked = item.checked == null || !item.checked ? true : null;
                if (item.checked == null) {
                    holder.border.setBackgroundColor(holder.border.getContext().getColor(R.color.v4_border_gray));
                    holder.updateStrength(false);
                    holder.updateNeedDiscussion(false);
                } else {
                    holder.updateStrength(item.checked);
                    holder.updateNeedDiscussion(!item.checked);
                }

                if (owner != null) {
                    FeedbacksView feedbacksView = (FeedbacksView) owner.target;
                    feedbacksView.hideKeyboard();
                    feedbacksView.setSaveEnabled(feedbacksView.hasUnsavedChanges());
                }
                break;
            }
            default: {
                // A need-discussion tap mirrors that: null→false, true→false, false→null.
                item.checked = item.checked == null || item.checked ? false : null;
                if (item.checked == null) {
                    holder.border.setBackgroundColor(holder.border.getContext().getColor(R.color.v4_border_gray));
                    holder.updateStrength(false);
                    holder.updateNeedDiscussion(false);
                } else {
                    // checked can only be false here, so strength is unchecked and need discussion
                    // checked, which turns the border red.
                    holder.updateStrength(false);
                    holder.updateNeedDiscussion(!item.checked);
                }

                if (owner != null) {
                    FeedbacksView feedbacksView = (FeedbacksView) owner.target;
                    feedbacksView.hideKeyboard();
                    feedbacksView.setSaveEnabled(feedbacksView.hasUnsavedChanges());
                }
                break;
            }
        }
    }
}
