/*
 * RecyclerView holder that looks up the icon, title and description views of one list row once, so
 * binding reuses them instead of searching the row again.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public final IconTextView icon;
    public final TextView title;
    public final TextView description;

    public MenuViewHolder(View root) {
        super(root);
        this.icon = (IconTextView) root.findViewById(R.id.list_item_icon);
        this.title = (TextView) root.findViewById(R.id.list_item_title);
        this.description = (TextView) root.findViewById(R.id.list_item_description);
    }
}
