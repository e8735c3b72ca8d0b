package app.meet.ui;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one event row of a session's schedule, kept as the row's tag.
 */
public final class EventItemHolder {
    public View header;
    public View headerInProgress;
    public TextView eventName;
    public TextView eventInfo;
    public TextView statusTextInProgress;
    public TextView statusText;
    public TextView eventNumber;
    public TextView eventNumberInProgress;
    public TextView favSwimmerCount;
    public TextView favTeamCount;
}
