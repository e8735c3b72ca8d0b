package app.meet.ui;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one in-progress event row of the meet program, kept as the row's tag.
 */
public final class EventViewHolder {
    public View header;
    public View headerInProgress;
    public TextView eventName;
    public TextView eventInfo;
    public TextView statusTextInProgress;
    public TextView statusText;
    public TextView num;
    public TextView numInProgress;
    public TextView favNum;
    public TextView teamFavNum;
}
