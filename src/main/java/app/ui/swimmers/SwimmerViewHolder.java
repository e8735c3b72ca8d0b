/*
 * Caches the four child views of a swimmer row so the adapter can skip findViewById when a view is
 * recycled.
 */
package app.ui.swimmers;

import android.widget.CheckBox;
import android.widget.TextView;

public final class SwimmerViewHolder {
    public TextView nameText;
    public TextView teamText;
    public TextView detailsText;
    public CheckBox favoriteCheckBox;
}
