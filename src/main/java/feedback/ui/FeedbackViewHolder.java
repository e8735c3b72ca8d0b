/*
 * Holds the title, the two toggle labels and the shared border of a rich feedback row, and
 * restyles them for the current mark. Callers always use both update methods together. Each method
 * paints only its own label, and the border color is set only by a method called with true. When
 * both get false, the border is left alone, so callers reset it to gray themselves.
 */
package feedback.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;

public final class FeedbackViewHolder extends RecyclerView.ViewHolder {

    public final ActiveTextView title;
    public final ActiveTextView strength;
    public final ActiveTextView needDiscussion;

    public final View border;

    public FeedbackViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.feedback_title);
        strength = view.findViewById(R.id.feedback_strength);
        needDiscussion = view.findViewById(R.id.feedback_need_discussion);
        border = view.findViewById(R.id.shared_border);
    }

    /**
     * Checked gives red text, a red right-rounded background and a red border; unchecked gives
     * blue-green text on a gray background and keeps the border as it was.
     */
    public void updateNeedDiscussion(boolean checked) {
        Context context = needDiscussion.getContext();
        if (checked) {
            border.setBackgroundColor(context.getColor(R.color.v4_border_red));
            needDiscussion.setTextColor(needDiscussion.getContext().getColor(R.color.v4_border_red));
            needDiscussion.setBackground(ContextCompat.getDrawable(needDiscussion.getContext(), R.drawable.bg_round_rect_border_red_right_5));
        } else {
            needDiscussion.setTextColor(needDiscussion.getContext().getColor(R.color.text_blue_green));
            needDiscussion.setBackground(ContextCompat.getDrawable(needDiscussion.getContext(), R.drawable.bg_round_rect_border_gray_right_5));
        }
    }

    /**
     * Green left-hand counterpart for strength; calling this with true and updateNeedDiscussion
     * with false leaves the border green.
     */
    public void updateStrength(boolean checked) {
        Context context = strength.getContext();
        if (checked) {
            border.setBackgroundColor(context.getColor(R.color.v4_border_green));
            strength.setTextColor(strength.getContext().getColor(R.color.v4_border_green));
            strength.setBackground(ContextCompat.getDrawable(strength.getContext(), R.drawable.bg_round_rect_border_green_left_5));
        } else {
            strength.setTextColor(strength.getContext().getColor(R.color.text_blue_green));
            strength.setBackground(ContextCompat.getDrawable(strength.getContext(), R.drawable.bg_round_rect_border_gray_left_5));
        }
    }

}
