/*
 * Holds the title and value text views of a read-only feedback row, found once in the plain-text
 * layout so that binding only sets their text.
 */
package feedback.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;

public final class PlainTextViewHolder extends RecyclerView.ViewHolder {

    public final ActiveTextView title;
    public final ActiveTextView value;

    public PlainTextViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.feedback_title);
        value = view.findViewById(R.id.feedback_value);
    }
}
