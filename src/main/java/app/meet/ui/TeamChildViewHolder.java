/*
 * Caches the six views of one team score row, so that recycled rows skip findViewById.
 */
package app.meet.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TeamChildViewHolder {
    public ImageView favIcon;
    public TextView rank;
    public TextView teamAbbreviation;
    public ImageView teamFavIcon;
    public TextView teamName;
    public TextView teamScore;
}
