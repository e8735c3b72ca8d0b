package app.passport.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

/** A role row of the role picker: a check mark and the role's name (the adapter finds both). */
public final class RoleViewHolder extends RecyclerView.ViewHolder {
    public IconTextView iconView;
    public TextView titleView;

    public RoleViewHolder(View view) {
        super(view);
    }
}
