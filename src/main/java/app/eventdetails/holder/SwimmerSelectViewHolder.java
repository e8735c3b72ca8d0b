package app.eventdetails.holder;

import android.view.View;

import com.joanzapata.iconify.widget.IconTextView;
import com.pelvivio.aps.meetmobile.R;

/** An entry row of the compare dialog: the entry row with a check box in front of it. */
public class SwimmerSelectViewHolder extends ChildItemViewHolder {
    public final View checkBoxView;
    public final IconTextView checkIconView;

    public SwimmerSelectViewHolder(View view) {
        super(view);
        this.checkBoxView = view.findViewById(R.id.entry_check_box);
        this.checkIconView = view.findViewById(R.id.entry_check_icon);
    }
}
