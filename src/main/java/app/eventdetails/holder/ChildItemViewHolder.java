/*
 * Fills one entry row of an event's list. The constructor looks up the six text views once, and
 * bind fills them from a ChildItem each time the holder is reused. The item's view type decides
 * which number goes in the accent column and whether the right column shows results or seed
 * values. bind also sets a fresh click listener on every call, so a recycled row hands on only the
 * item it was bound to last.
 */
package app.eventdetails.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.events.callbacks.ChildItemCallback;
import app.events.selection.SwimmerSelectParent;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

/**
 * One entry of an event's list. The accent column holds the place (results, in progress), the lane
 * (heat sheet) or the seed rank (psych sheet); then the swimmer (or relay team) with age and team,
 * and on the right the time with the seed time or points below it. Without data access (showData
 * false) the result values are masked. A tap hands the item to the listener.
 */
public class ChildItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView accentText;
    public final TextView accentSubText;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView primaryDetailText;
    public final TextView secondaryDetailText;

    /**
     * Each id must exist in the inflated layout, or the field stays null and the first setText in
     * bind throws a NullPointerException.
     */
    public ChildItemViewHolder(View view) {
        super(view);
        this.accentText = view.findViewById(R.id.entry_accent);
        this.accentSubText = view.findViewById(R.id.entry_accent_sub);
        this.primaryText = view.findViewById(R.id.entry_primary);
        this.secondaryText = view.findViewById(R.id.entry_secondary);
        this.primaryDetailText = view.findViewById(R.id.entry_primary_detail);
        this.secondaryDetailText = view.findViewById(R.id.entry_secondary_detail);
    }

    public void bind(ChildItem item, boolean showData, String eventKey, SwimmerSelectParent selector,
                     ChildItemCallback listener) {
        HeatEntryWithDetailsData data = item.heatEntry;
        HeatEntryEntity entry = data.heatEntry;
        String noValue = this.itemView.getContext().getString(R.string.swim_details_no_value_text);
        // Result and in-progress rows are the only ones whose values showData can mask.
        boolean results = item.viewType == EventDetailsType.VIEW_TYPE_RESULT
                || item.viewType == EventDetailsType.VIEW_TYPE_IN_PROGRESS;

        // The view type picks the accent number: heat sheet uses the lane, psych sheet uses the
        // seed rank, and every other type uses the place in the heat.
        Integer accent;
        if (item.viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET) {
            accent = entry.laneNumber;
        } else if (item.viewType == EventDetailsType.VIEW_TYPE_PSYCH_SHEET) {
            accent = entry.seedRank;
        } else {
            accent = entry.heatPlace;
        }
        // A null, zero or negative value shows as "-". For example, laneNumber 4 gives "4" and
        // seedRank 0 gives "-".
        String accentValue = accent == null || accent <= 0 ? "-" : String.valueOf(accent);
        // For a result row without data access, the no-value text hides even the place.
        this.accentText.setText(results && !showData ? noValue : accentValue);
        // The sub text is set to "" rather than left alone, because a reused holder would
        // otherwise keep the heat label of the row it showed before.
        this.accentSubText.setText(item.viewType == EventDetailsType.VIEW_TYPE_HEAT_SHEET && data.heatNumber != null
                ? "H" + data.heatNumber : "");

        // A non-empty team letter marks a relay entry, shown as the team's display name followed
        // by that letter.
        if (entry.teamLetter != null && !entry.teamLetter.isEmpty()) {
            this.primaryText.setText(data.getTeamDisplayName() + " " + entry.teamLetter);
        } else {
            this.primaryText.setText(data.getDisplayFirstName() + " " + data.swimmerLastName);
        }
        // Age 12 with a team abbreviation gives "12 " plus the team display name. With a null age
        // only the team shows, and with both null the line is empty.
        String age = data.swimmerAge == null ? "" : data.swimmerAge + " ";
        String team = data.teamAbbr == null ? "" : data.getTeamDisplayName();
        this.secondaryText.setText(age + team);

        if (results) {
            // When masked, the time shows the no-value text but the points go blank; null points
            // are also blank.
            this.primaryDetailText.setText(!showData ? noValue : entry.time == null ? "" : entry.time);
            this.secondaryDetailText.setText(!showData || entry.points == null ? "" : String.valueOf(entry.points));
        } else {
            // Seed time and standard are never masked.
            this.primaryDetailText.setText(entry.seedTime == null ? "" : entry.seedTime);
            this.secondaryDetailText.setText(entry.standard == null ? "" : entry.standard);
        }
        // The null check runs when the row is tapped, so a row bound without a listener still
        // takes taps but does nothing.
        this.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.accept(item);
            }
        });
    }
}
