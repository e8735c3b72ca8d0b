/*
 * Caches a group row's title and expand indicator, kept as the row's tag.
 */
package app.meet.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TeamGroupViewHolder {
    public ImageView indicator;
    public TextView title;
}
