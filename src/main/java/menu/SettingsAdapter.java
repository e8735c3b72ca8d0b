/*
 * Maps a raw items list to rows whose view type depends on kind and, on the settings screen, on
 * each item's listener. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it by checking the holder's class. Items must match kind,
 * since each position is cast to SettingsItem or ProfileMenuItem.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;

import java.util.ArrayList;
import java.util.List;

import app.profile.MenuViewHolder;
import app.profile.ProfileMenuItem;

/**
 * The rows of a menu list; kind picks the list. Kind 0: the settings screen (SettingsItem section
 * titles and entries). Kind 1: the profile tab (ProfileMenuItem rows with icon, title and
 * description).
 */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ENTRY = 1;
    private static final int TYPE_PROFILE = 2;

    public final LayoutInflater inflater;
    public final int kind;
    /**
     * Callers replace this list; an element of the wrong class throws ClassCastException when its
     * row is typed or bound.
     */
    public List items = new ArrayList();

    public SettingsAdapter(LayoutInflater inflater, int kind) {
        this.inflater = inflater;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (kind == 1) {
            return TYPE_PROFILE;
        }
        // A SettingsItem with a null listener becomes a section title; one with a listener becomes
        // a tappable entry.
        return ((SettingsItem) items.get(position)).listener == null ? TYPE_SECTION : TYPE_ENTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PROFILE:
                return new MenuViewHolder(inflater.inflate(R.layout.item_profile_menu, parent, false));
            case TYPE_SECTION:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated view.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_settings_section, parent, false)) {
                };
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_settings_entry, parent, false)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so profile rows bind here and every other holder is read as
        // a settings row.
        if (holder instanceof MenuViewHolder) {
            ProfileMenuItem item = (ProfileMenuItem) items.get(position);
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            menuHolder.icon.setText(item.icon);
            menuHolder.title.setText(item.title);
            menuHolder.description.setText(item.description);
            menuHolder.description.setVisibility(item.description == null ? View.GONE : View.VISIBLE);
            menuHolder.itemView.setOnClickListener(item.listener);
            return;
        }
        SettingsItem item = (SettingsItem) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.list_item_title)).setText(item.title);
        // The null check lets layouts with no chevron view bind through the same code.
        View chevron = holder.itemView.findViewById(R.id.list_item_chevron);
        if (chevron != null) {
            chevron.setVisibility(item.opensScreen ? View.VISIBLE : View.GONE);
        }
        // The listener is always reassigned, so a recycled view never keeps the listener of the
        // row it showed before.
        holder.itemView.setOnClickListener(item.listener);
    }
}
