/*
 * RecyclerView row holder that exposes a title, a subtitle and an icon view for a feedback list
 * item.
 */
package app.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

public final class FeedbackViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public IconTextView iconView;

    public FeedbackViewHolder(View itemView) {
        // The three view fields are not set here, so they stay null until the code that builds the
        // holder assigns them.
        super(itemView);

    }
}
