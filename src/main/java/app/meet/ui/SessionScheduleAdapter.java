/*
 * Fills a session schedule list with one row per EventForSession and opens event details when a
 * row is tapped. getView reuses the recycled row's holder and builds an info line from the round
 * name, the age group and a trailing separator when a status is shown. It then sets the status
 * area from the round status and shows tracked swimmer and team counts. The sessions list is read
 * on every call, so another caller can swap it and then notify the adapter.
 */
package app.meet.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;

import java.util.List;

import app.format.TimeFormatter;

public final class SessionScheduleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final LayoutInflater inflater;
    private final SessionScheduleFragment fragment;
    /**
     * Package-visible so the list can be replaced in place; after a swap, notifyDataSetChanged or
     * notifyDataSetInvalidated must follow for the list view to redraw.
     */
    List<EventForSession> sessions;

    public SessionScheduleAdapter(SessionScheduleFragment fragment, List<EventForSession> sessions) {
        this.fragment = fragment;
        this.sessions = sessions;
        // Read from the fragment's activity when the adapter is built, so the fragment must be
        // attached at that moment.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the event's id, not the position. onItemClick receives this value as its
        // id argument and passes it on as the event id.
        return sessions.get(position).getEvent().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventItemHolder holder;
        final View rowView;

        // On first use a row inflates the layout and caches its child views in a holder stored as
        // the view's tag. A recycled row reads that holder back instead of looking its views up
        // again.
        if (convertView == null) {
            holder = new EventItemHolder();
            rowView = inflater.inflate(R.layout.v3_view_event_item, null);

            holder.header = rowView.findViewById(R.id.linearLayoutEventListItemHeader);
            holder.headerInProgress = rowView.findViewById(R.id.linearLayoutEventListItemHeaderInProgress);
            holder.eventName = (TextView) rowView.findViewById(R.id.textViewEventListItemEventName);
            holder.eventInfo = (TextView) rowView.findViewById(R.id.textViewEventListItemEventInfo);
            holder.statusTextInProgress = (TextView) rowView.findViewById(R.id.textViewEventListItemStatusTextInProgress);
            holder.statusText = (TextView) rowView.findViewById(R.id.textViewEventListItemStatusText);
            holder.eventNumber = (TextView) rowView.findViewById(R.id.textViewEventListItemNum);
            holder.eventNumberInProgress = (TextView) rowView.findViewById(R.id.textViewEventListItemNumInProgress);

            holder.favSwimmerCount = (TextView) rowView.findViewById(R.id.textViewEventListItemFavNum);
            holder.favTeamCount = (TextView) rowView.findViewById(R.id.textViewEventListItemTeamFavNum);

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (EventItemHolder) rowView.getTag();
        }


        EventForSession session = sessions.get(position);
        Event event = session.getEvent();

        // set name
        holder.eventName.setText(event.getName());

        StringBuilder stringBuilder;
        // Starts as the display round name, and the age group and separators below are appended to
        // it. For an event with age group text, the line reads: round name, separator, formatted
        // age group.
        String detailString = Round.getDisplayRoundName(fragment.getActivity(), session.getRoundName());
        final String origAges = event.getAgeGroupForDisplay();

        // An empty age group adds nothing. When the fragment is attached, the separator comes from
        // its resources. When it is not, the fragment's getString would throw, so the same
        // resource is read through MeetMobileApplication.f.
        if ("".equals(origAges)) {
        } else if (fragment.isAdded()) {
            stringBuilder = new StringBuilder(detailString);
            stringBuilder.append(fragment.getString(R.string.separator));
            stringBuilder.append(TimeFormatter.formatAgeGroup(origAges));
            detailString = stringBuilder.toString();
        } else {
            stringBuilder = new StringBuilder(detailString);
            stringBuilder.append(MeetMobileApplication.f.getString(R.string.separator));
            stringBuilder.append(TimeFormatter.formatAgeGroup(origAges));
            detailString = stringBuilder.toString();
        }


        holder.eventNumber.setText(String.valueOf(event.getNumber()));
        holder.eventNumberInProgress.setText(String.valueOf(event.getNumber()));

        // An unrecognized round status shows the plain header with both status texts hidden. Each
        // of the four handled statuses sets the visibility of all four views, because a recycled
        // row may still carry the previous event's settings.
        if (IRoundTable.RoundStatus.asRoundStatus(session.getRoundStatus()) == null) {
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(session.getRoundStatus())
                .equals(IRoundTable.RoundStatus.COMPLETED)) {

            holder.statusText.setText(R.string.status_completed);

            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(session.getRoundStatus())
                .equals(IRoundTable.RoundStatus.IN_PROGRESS)) {

            // In progress swaps to the alternate header and status view. The in-progress status
            // text is never set here, so it shows whatever the layout gives it.
            holder.statusText.setVisibility(View.GONE);
            holder.statusTextInProgress.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);

            holder.headerInProgress.setVisibility(View.VISIBLE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(session.getRoundStatus())
                .equals(IRoundTable.RoundStatus.NOT_STARTED)) {

            // Not started shows the round's start time, formatted with the parent's context.
            holder.statusText.setText(session.getStartTime(parent.getContext()));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        } else if (IRoundTable.RoundStatus.asRoundStatus(session.getRoundStatus())
                .equals(IRoundTable.RoundStatus.PENDING_RESULT)) {

            holder.statusText.setText(R.string.pending_results);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusTextInProgress.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.headerInProgress.setVisibility(View.GONE);
        }
        // A visible status follows the info line, so a separator is appended at the line's end.
        // For a completed round with an age group, the line becomes: round name, separator, age
        // group, separator.
        if (holder.statusText.getVisibility() == View.VISIBLE || holder.statusTextInProgress.getVisibility() == View.VISIBLE) {
            if (fragment.isAdded()) {
                stringBuilder = new StringBuilder(detailString);
                stringBuilder.append(fragment.getString(R.string.separator));
                detailString = stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder(detailString);
                stringBuilder.append(MeetMobileApplication.f.getString(R.string.separator));
                detailString = stringBuilder.toString();
            }
        }

        holder.eventInfo.setText(detailString);

        // The flags record whether any count is shown. A zero count is made INVISIBLE so it keeps
        // its space beside the other count; only when both are zero do both become GONE and free
        // the space. For example, 2 swimmers and 0 teams shows 2 and leaves the team slot blank.
        boolean hideSwimmer = true;
        boolean hideTeam = true;

        if (session.getTrackedSwimmerCount() > 0) {
            holder.favSwimmerCount.setVisibility(View.VISIBLE);
            holder.favSwimmerCount.setText(String.valueOf(session.getTrackedSwimmerCount()));
            hideSwimmer = false;
        } else {
            holder.favSwimmerCount.setVisibility(View.INVISIBLE);
        }

        if (session.getTrackedTeamCount() > 0) {
            holder.favTeamCount.setVisibility(View.VISIBLE);
            holder.favTeamCount.setText(String.valueOf(session.getTrackedTeamCount()));
            hideTeam = false;
        } else {
            holder.favTeamCount.setVisibility(View.INVISIBLE);
        }

        if (hideSwimmer && hideTeam) {
            holder.favSwimmerCount.setVisibility(View.GONE);
            holder.favTeamCount.setVisibility(View.GONE);
        }

        return rowView;
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventForSession session = sessions.get(position);

        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_EVENT_ID", id);
        bundle.putLong("EXTRA_ROUND_ID", session.getRoundId());

        // The details screen is built from the fragment's meetId, the row id (the event id from
        // getItemId) and this session's round id, then pushed through the fragment.
        EventDetailsFragment eventDetailsFragment = EventDetailsFragment.newInstance(fragment.meetId, id,
                session.getRoundId());

        fragment.pushFragment(eventDetailsFragment);
    }
}
