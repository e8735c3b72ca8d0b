package app.eventdetails.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;

/** One standard of the standards list: its name and its time. */
public class SessionViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView valueView;

    public SessionViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.standard_name);
        this.valueView = view.findViewById(R.id.standard_value);
    }
}
