/*
 * Views of one swimmer row, kept as the row tag by SwimmerListAdapter.
 */
package app.meet.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class SwimmerViewHolder {
    public TextView details;
    public TextView name;
    public CheckBox favorite;
}
