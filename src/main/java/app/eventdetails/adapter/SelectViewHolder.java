/*
 * Holds an icon view and a title view for a selectable row. The constructor leaves both fields
 * null, so whoever creates it must assign them before use.
 */
package app.eventdetails.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

public final class SelectViewHolder extends RecyclerView.ViewHolder {
    public IconTextView iconView;
    public TextView titleView;

    public SelectViewHolder(View view) {
        super(view);
    }
}
