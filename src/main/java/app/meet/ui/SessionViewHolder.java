package app.meet.ui;

import android.widget.TextView;

/**
 * The views of one session row of a meet's schedule, kept as the row's tag.
 */
public final class SessionViewHolder {
    public TextView name;
    public TextView info;
    public TextView statusText;
    public TextView statusTextInProgress;
    public TextView favNum;
    public TextView teamFavNum;
}
