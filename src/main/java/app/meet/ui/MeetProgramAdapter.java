/*
 * Feeds a meet's events to a ListView. Each element is a MeetInProgressEvent, drawn into a
 * recycled row whose views are cached in an EventViewHolder stored as the row tag. getView builds
 * the round, age group and status line, picks the normal or in-progress header from the round
 * status, and shows the tracked swimmer and team counters. A tap pushes event details onto the
 * owning MeetProgramFragment, passing its meetId, the row id and the round id.
 */
package app.meet.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.fragments.MeetProgramFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;

import java.util.List;

import app.network.NetworkHelpers;

@SuppressWarnings("unchecked")
public final class MeetProgramAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public final LayoutInflater inflater;
    /**
     * Raw list of MeetInProgressEvent; every read casts to that type, so any other element fails
     * with ClassCastException.
     */
    public final List events;
    public final MeetProgramFragment fragment;

    /**
     * fragment.getActivity() must be non-null here, because the inflater is taken from the
     * activity; the list is kept by reference.
     */
    public MeetProgramAdapter(MeetProgramFragment fragment, List c) {
        this.fragment = fragment;
        events = c;
        Activity activity = fragment.getActivity();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int i) {
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the event id, not the position; the ListView hands this value to
        // onItemClick as its id argument.
        return ((MeetInProgressEvent) events.get(i)).getEvent().getId();
    }

    @Override
    public View getView(int i, View row, ViewGroup root) {
        EventViewHolder holder;

        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag and still shows the previous event, so every view is reset below.
        if (row == null) {
            row = inflater.inflate(R.layout.v3_view_event_item, null);
            holder = new EventViewHolder();
            holder.header = row.findViewById(R.id.linearLayoutEventListItemHeader);
            holder.headerInProgress = row.findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
            holder.eventName = (TextView) row.findViewById(R.id.textViewEventListItemEventName);
            holder.eventInfo = (TextView) row.findViewById(R.id.textViewEventListItemEventInfo);
            holder.statusTextInProgress = (TextView) row.findViewById(R.id.textViewEventListItemStatusTextInProgress);
            holder.statusText = (TextView) row.findViewById(R.id.textViewEventListItemStatusText);
            holder.num = (TextView) row.findViewById(R.id.textViewEventListItemNum);
            holder.numInProgress = (TextView) row.findViewById(R.id.textViewEventListItemNumInProgress);
            holder.favNum = (TextView) row.findViewById(R.id.textViewEventListItemFavNum);
            holder.teamFavNum = (TextView) row.findViewById(R.id.textViewEventListItemTeamFavNum);
            row.setTag(holder);
        } else {
            holder = (EventViewHolder) row.getTag();
        }

        MeetInProgressEvent meetInProgressEvent = (MeetInProgressEvent) events.get(i);
        Event event = meetInProgressEvent.getEvent();
        holder.eventName.setText(event.getName());
        String roundName = null;
        String name = meetInProgressEvent.getRoundName();
        MeetProgramFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // Starts from the round's display name; with an age group the label becomes round +
        // separator + age group.
        String roundDisplayName = Round.getDisplayRoundName(activity, name);
        String ageGroupForDisplay = event.getAgeGroupForDisplay();
        // An empty age group leaves the round label alone, so no separator dangles at the end.
        if (!"".equals(ageGroupForDisplay)) {
            StringBuilder stringBuilder = NetworkHelpers.newBuilderFrom(roundDisplayName);
            String separator = fragment.getString(R.string.separator);
            stringBuilder.append(separator);
            stringBuilder.append(ageGroupForDisplay);
            String sb = stringBuilder.toString();
            roundDisplayName = sb;
        }
        String objA = roundDisplayName;
        holder.num.setText(String.valueOf(event.getNumber()));
        holder.numInProgress.setText(String.valueOf(event.getNumber()));
        boolean wasSet = false;
        // A null parsed status hides both status texts and keeps the normal header.
        IRoundTable.RoundStatus statusObj = IRoundTable.RoundStatus.asRoundStatus(meetInProgressEvent.getRoundStatus());
        if (statusObj == null) {
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(meetInProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.COMPLETED)) {
            holder.statusText.setText(R.string.status_completed);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(meetInProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.IN_PROGRESS)) {
            holder.statusText.setVisibility(View.GONE);
            holder.statusTextInProgress.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);
            holder.headerInProgress.setVisibility(View.VISIBLE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(meetInProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.NOT_STARTED)) {
            holder.statusText.setText(R.string.status_not_started);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(meetInProgressEvent.getRoundStatus()).equals(IRoundTable.RoundStatus.PENDING_RESULT)) {
            holder.statusText.setText(R.string.pending_results);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        }
        // When either status text is visible, a trailing separator is added so the status reads
        // after the info line, e.g. round + separator + age group + separator; with no status, no
        // separator is added.
        boolean missionValues = holder.statusText.getVisibility() == View.VISIBLE || holder.statusTextInProgress.getVisibility() == View.VISIBLE;
        if (missionValues) {
            StringBuilder stringBuilder2 = NetworkHelpers.newBuilderFrom(objA);
            String separator2 = fragment.getString(R.string.separator);
            stringBuilder2.append(separator2);
            roundName = stringBuilder2.toString();
        } else {
            roundName = objA;
        }
        holder.eventInfo.setText(roundName);

        // A zero counter becomes INVISIBLE, so it keeps its slot beside the other counter. wasSet
        // records an empty swimmer counter and is cleared once the team counter shows. Example: 0
        // swimmers and 2 teams leaves favNum invisible and teamFavNum showing 2; 0 and 0 collapses
        // both to GONE.
        if (meetInProgressEvent.getTrackedSwimmerCount() > 0) {
            holder.favNum.setVisibility(View.VISIBLE);
            holder.favNum.setText(String.valueOf(meetInProgressEvent.getTrackedSwimmerCount()));
        } else {
            holder.favNum.setVisibility(View.INVISIBLE);
            wasSet = true;
        }

        if (meetInProgressEvent.getTrackedTeamCount() > 0) {
            holder.teamFavNum.setVisibility(View.VISIBLE);
            holder.teamFavNum.setText(String.valueOf(meetInProgressEvent.getTrackedTeamCount()));
            wasSet = false;
        } else {
            holder.teamFavNum.setVisibility(View.INVISIBLE);
        }

        // Both counters are empty: collapse them entirely
        if (wasSet) {
            holder.favNum.setVisibility(View.GONE);
            holder.teamFavNum.setVisibility(View.GONE);
        }

        return row;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Position 0 is ignored, and position n reads events[n - 1], so list positions run one
        // ahead of the events list. The event supplies only the round id; the event id comes from
        // the id argument.
        if (position < 1) {
            return;
        }
        MeetInProgressEvent meetInProgressEvent = (MeetInProgressEvent) events.get(position - 1);
        MeetProgramFragment fragment = this.fragment;
        long meetId = fragment.meetId;
        EventDetailsFragment eventDetailsFragment = EventDetailsFragment.newInstance(meetId, id, meetInProgressEvent.getRoundId());
        fragment.pushFragment(eventDetailsFragment);
    }
}
