package app.eventdetails.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * The constructor leaves iconView and titleView null.
 */
public final class SelectViewHolder extends b2_2 {
    public IconTextView iconView;
    public TextView titleView;

    public SelectViewHolder(View view) {
        super(view);
    }
}
