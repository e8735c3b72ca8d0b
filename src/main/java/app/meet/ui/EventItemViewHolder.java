/*
 * Caches the child views of one event list row, so an adapter looks them up once per inflated row
 * and reuses them when the row view is recycled.
 */
package app.meet.ui;

import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

public final class EventItemViewHolder
{

    public View favLayout;
    public TextView swimDetailsText;
    public TextView achievementText;
    public View headerLayout;
    public TextView infoText;
    public View inProgressHeaderLayout;
    public TextView inProgressStatusText;
    public IconTextView feedbacksIcon;
    public TextView numberText;
    public TextView inProgressNumberText;
    public TextView nameText;
    public TextView separatorText;
    public TextView statusText;

    public EventItemViewHolder()
    {
    }
}
